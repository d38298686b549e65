/*
 * On opening, registers with the WeChat SDK, creates an order through OrderApiImpl, and then makes
 * two more calls in a chain. When creation succeeds, it requests payment for the new order number.
 * When that payment request succeeds, it sends a PayReq to WeChat through openWeiXinActivity. Each
 * step starts only after the previous one succeeds. A failed order creation shows the server
 * message, and a failed payment request does nothing.
 */
package com.obtato.user.app.ui;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.model.order.OrderCreate;
import com.obtato.user.model.order.OrderGoPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinActivity extends BaseActivity {
    String url="http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";


    @Override
    protected void initViews() {
        // registerApp is called on this instance before any request is sent to WeChat.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        new OrderApiImpl().OrderCreate("YOUR_USER_UUID", "1121", "2496", "7178;", "2", "", "",
                new NetWorkCallback<OrderCreate>() {
                    @Override
                    public void apiRequestSuccess(ApiResContent<OrderCreate> apiResponse) {
                        showToastShort(apiResponse.getMsg());
                        apiResponse.getExtra().getInfo();
                        // The order number comes from the creation response and chains the second
                        // request to the order just made.
                        new OrderApiImpl().OrderGoPay("YOUR_USER_UUID", apiResponse.getExtra().getInfo().getOrder_number(), "2", new NetWorkCallback<OrderGoPay>() {
                            @Override
                            public void apiRequestSuccess(ApiResContent<OrderGoPay> apiResponse) {
                                apiResponse.getExtra().getInfo();
                                // Sends the prepay id, nonce, timestamp and signature, given here
                                // as literal strings.
                                openWeiXinActivity("wx20160802154604670d144cbc0738148892", "0ccc4f5a73aa051a073eb3f67fe9b156",
                                        "1470123964", "482D8A665F6F28EA849F8E2320AF12E7");

                            }

                            @Override
                            public void apiRequestFail(String code, String message) {

                            }
                        });
                    }

                    @Override
                    public void apiRequestFail(String code, String message) {
                        showToastShort(message);
                    }
                });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_weixin;
    }

    @Override
    protected void loadData() {

    }
    /**
     * Builds a new IWXAPI on each call, fills a PayReq with the app id, the partner id, the fixed
     * package value "Sign=WXPay" and the four arguments, then hands it to WeChat with sendReq.
     */
    public void openWeiXinActivity(String prepayid,String noncestr,String timestamp,String sign){
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        PayReq request = new PayReq();//调用微信
        request.appId = "YOUR_WEIXIN_APP_ID";
        request.partnerId = "YOUR_PARTNER_ID";
        request.prepayId= prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= noncestr;
        request.timeStamp= timestamp;
        request.sign= sign;
        msgApi.sendReq(request);
    }



}
