package com.obtato.user.api.netXutils;

/**
 * Answer of one API request, called on the main thread: the server's envelope, or a failure to get one.
 */
public interface NetWorkCallback<T> {

    void apiRequestSuccess(ApiResContent<T> apiResponse);

    /**
     * The request got no usable answer: code is the HTTP status, or "-1" when there was none.
     */
    void apiRequestFail(String code, String message);
}
