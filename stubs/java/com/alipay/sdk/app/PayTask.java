/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app): no Alipay is reached; pay() keeps the order
 * (getLastOrderInfo, for tests) and answers at once as an unpaid, cancelled payment, unless a test set
 * the next answer (setNextResult).
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order string signed by the server.
 */
public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static String nextResult;
    private static String lastOrderInfo;

    /** Test hook: the answer of the next pay() only, e.g. "resultStatus={9000};memo={};result={...}". */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    /** Test hook: the order string of the last pay(), or null. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    public PayTask(Activity activity) {
    }

    public synchronized String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String result = nextResult != null ? nextResult : CANCELLED;
        nextResult = null;
        return result;
    }
}
