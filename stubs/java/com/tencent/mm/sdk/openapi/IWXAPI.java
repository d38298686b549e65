/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the calls the app makes to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The link to the WeChat app.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
