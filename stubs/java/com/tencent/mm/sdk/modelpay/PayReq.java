/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the pay request the app fills in; nothing sends it.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * A WeChat Pay request.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
