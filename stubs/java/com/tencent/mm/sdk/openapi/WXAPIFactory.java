/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the WeChat app is not installed, so the API it
 * makes says so, and sendReq only keeps the request (getLastSentRequest, for tests) and returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Makes the link to the WeChat app.
 */
public class WXAPIFactory {

    private static PayReq lastSentRequest;

    /** Test hook: the last request given to sendReq, or null. */
    public static PayReq getLastSentRequest() {
        return lastSentRequest;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastSentRequest = req;
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }
        };
    }
}
