/*
 * Each constant is the inherited url base plus one path under /app/order, so the request methods
 * that use them always pass a whole address and changing the base moves them all together.
 */
package com.obtato.user.api.netXutils.urls;

/**
 * 订单接口地址
 */
public class OrderUrl extends BaseUrl {
    public static final String Url_orderGetList = url + "/app/order/getlist";
    public static final String Url_orderGetInfo = url + "/app/order/getinfo";
    public static final String Url_orderCreate = url + "/app/order/create";
    public static final String Url_orderGoPay = url + "/app/order/gopay";
    public static final String Url_orderComment = url + "/app/order/comment";
    public static final String Url_orderRemind = url + "/app/order/remind";
    public static final String Url_orderTaskOver = url + "/app/order/taskover";
    public static final String Url_orderDel = url + "/app/order/del";
    public static final String Url_orderCancel = url + "/app/order/cancel";
}
