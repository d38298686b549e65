/*
 * Opens each payment demo from the test screen. The Alipay demo's result text must show status
 * 6001 after its pay button is pressed. The WeChat demo must create an order on the fake server,
 * send a request whose packageValue is Sign=WXPay, and leave that order unpaid.
 */
package com.obtato.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtato.user.alipay.PayDemoActivity;
import com.obtato.user.app.ui.TestActivity;
import com.obtato.user.app.ui.WeixinActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The two payment demos of the test screen. */
public class PayDemoTest extends AppTest {

    @Test
    public void alipayDemoShowsTheUnpaidStatus() throws Exception {
        TestActivity test = launch(TestActivity.class);
        test.findViewById(R.id.btn_test_pay).performClick();
        final PayDemoActivity demo = launch(PayDemoActivity.class, nextStarted());
        demo.findViewById(R.id.btn_paydemo_pay).performClick();
        // The result text is filled only after the pay call returns, so the test first waits for
        // any text at all.
        waitUntil(() -> text(demo, R.id.tv_paydemo_result).length() > 0);
        // 6001 is the status this setup yields for a payment that was not completed.
        assertEquals("resultStatus=6001", text(demo, R.id.tv_paydemo_result));
    }

    @Test
    public void weixinDemoCreatesAnOrderAndHandsItsPaymentToWeixin() throws Exception {
        TestActivity test = launch(TestActivity.class);
        test.findViewById(R.id.btn_test_payweixin).performClick();
        launch(WeixinActivity.class, nextStarted());
        // the demo orders with the fixed test account, address, suit and unit that the seed has
        waitUntil(() -> WXAPIFactory.getLastSentRequest() != null);
        assertEquals("下单成功", lastToast());
        assertEquals("Sign=WXPay", WXAPIFactory.getLastSentRequest().packageValue);
        JsonArray orders = server.db().getAsJsonArray("orders");
        // The newest entry in the orders store is the order the demo just placed.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The numbers are printed as JSON with get(), so unit_ids appears as [7178]. pay_type is
        // read as a string and must be 2.
        assertEquals("3 2496 [7178] 2", order.get("user_id") + " " + order.get("suit_id") + " " + order.get("unit_ids") + " "
                + order.get("pay_type").getAsString());
        // WeChat is not installed: the order stays unpaid
        assertEquals("1", order.get("order_status").getAsString());
    }
}
