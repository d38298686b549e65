/*
 * Sends order requests through httpAccess: listing, detail, creating, paying, commenting and the
 * state changes (remind, finish, delete, cancel). Each call passes the OrderUrl endpoint, the Gson
 * type of the expected payload, the callback, and then request fields as name, value pairs. The
 * state-change and comment calls read no typed payload, so their answers parse as
 * ApiResContent<Object>. Every call after OrderCreate names the order by the order_number it
 * returned.
 */
package com.obtato.user.api.netXutils.ApiImpls;

import com.google.gson.reflect.TypeToken;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.Apis.BaseApi;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.urls.OrderUrl;
import com.obtato.user.model.order.OrderCreate;
import com.obtato.user.model.order.OrderGoPay;
import com.obtato.user.model.order.OrderInfo;
import com.obtato.user.model.order.OrderList;

/**
 * Client for the order endpoints: list, detail, create, pay, comment and the order's state changes.
 */
public class OrderApiImpl implements BaseApi {

    /**
     * type picks which orders to list and page picks which page; both are sent as ints.
     */
    public void OrderGetList(String uuid, int type, int page, NetWorkCallback callback) {
        httpAccess.postAsyn(OrderUrl.Url_orderGetList, new TypeToken<ApiResContent<OrderList>>() {
        }.getType(), callback, "uuid", uuid, "type", type, "page", page);
    }

    /**
     * Fetches one order's details by its number.
     */
    public void OrderGetInfo(String uuid, String orderNumber, NetWorkCallback callback) {
        httpAccess.postAsyn(OrderUrl.Url_orderGetInfo, new TypeToken<ApiResContent<OrderInfo>>() {
        }.getType(), callback, "uuid", uuid, "order_number", orderNumber);
    }

    /**
     * goods is the unit ids, each followed by ';'; payType "1" Alipay, "2" WeChat.
     */
    public void OrderCreate(String uuid, String addressId, String suitId, String goods, String payType, String couponCode, String remark, NetWorkCallback callback) {
        // All seven fields are always sent, including coupon_code and remark, in the order of the
        // parameters.
        httpAccess.postAsyn(OrderUrl.Url_orderCreate, new TypeToken<ApiResContent<OrderCreate>>() {
        }.getType(), callback, "uuid", uuid, "address_id", addressId, "suit_id", suitId, "goods", goods,
                "pay_type", payType, "coupon_code", couponCode, "remark", remark);
    }

    /**
     * Pays an existing order; payType takes the same values as in OrderCreate.
     */
    public void OrderGoPay(String uuid, String orderNumber, String payType, NetWorkCallback callback) {
        httpAccess.postAsyn(OrderUrl.Url_orderGoPay, new TypeToken<ApiResContent<OrderGoPay>>() {
        }.getType(), callback, "uuid", uuid, "order_number", orderNumber, "pay_type", payType);
    }

    public void OrderOrderComment(String uuid, String orderNumber, String content, int suitId, String images, float pretty, float wish, float server, NetWorkCallback callback) {
        // The three scores (pretty, wish, server) are floats, and images is one string.
        httpAccess.postAsyn(OrderUrl.Url_orderComment, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "uuid", uuid, "order_number", orderNumber, "content", content, "suit_id", suitId,
                "images", images, "pretty", pretty, "wish", wish, "server", server);
    }

    /**
     * Sends only the user and order number; the answer's payload is not typed.
     */
    public void OrderRemind(String uuid, String orderNumber, NetWorkCallback callback) {
        httpAccess.postAsyn(OrderUrl.Url_orderRemind, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "uuid", uuid, "order_number", orderNumber);
    }

    /**
     * Marks the order as finished.
     */
    public void OrderTaskOver(String uuid, String orderNumber, NetWorkCallback callback) {
        httpAccess.postAsyn(OrderUrl.Url_orderTaskOver, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "uuid", uuid, "order_number", orderNumber);
    }

    /**
     * Deletes the order.
     */
    public void OrderDel(String uuid, String orderNumber, NetWorkCallback callback) {
        httpAccess.postAsyn(OrderUrl.Url_orderDel, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "uuid", uuid, "order_number", orderNumber);
    }

    /**
     * Cancels the order.
     */
    public void OrderCancel(String uuid, String orderNumber, NetWorkCallback callback) {
        httpAccess.postAsyn(OrderUrl.Url_orderCancel, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "uuid", uuid, "order_number", orderNumber);
    }
}
