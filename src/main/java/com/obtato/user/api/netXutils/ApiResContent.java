package com.obtato.user.api.netXutils;

/**
 * The server's answer envelope: res ("1" is success, any other value is the error code), msg, and
 * the payload extra.
 */
public class ApiResContent<T> {
    private String res;
    private String msg;
    private T extra;

    public ApiResContent() {
    }

    ApiResContent(String res, String msg, T extra) {
        this.res = res;
        this.msg = msg;
        this.extra = extra;
    }

    public boolean isSuccess() {
        return "1".equals(res);
    }

    public String getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public T getExtra() {
        return extra;
    }
}
