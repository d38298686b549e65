/*
 * Drives an order payment through Alipay. A payment-type check or an action sheet leads to aliPay,
 * which asks the order API for a signed order string. payAli then hands that string to the Alipay
 * SDK on a worker thread, and mHandler brings the raw result back to the thread that built this
 * object, where it goes to the PayCallback and then to a toast. The activity field is set by each
 * start method and read later by the handler, so results toast on the activity from the most
 * recent start call.
 */
package com.obtato.user.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obtato.user.alipay.PayResult;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.model.order.OrderGoPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付控制类
 */

public class PayUtils {
    /**
     * Receives every Alipay result; it may be null, in which case only the toast appears.
     */
    private PayCallback payCallback;
    public PayUtils(PayCallback payCallback){
        this.payCallback = payCallback;
    }

    /**
     * Becomes true after the first startPay call with type "1", and from then on the sheet is not
     * built again.
     */
    private boolean ishaveset = false;

    private Activity activity;

    /**
     * PayTask.pay waits for the Alipay flow to end and returns its result string, so it runs on a
     * fresh thread and posts the result to mHandler instead of returning it.
     */
    private void payAli(final String s, Activity activity) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(s, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Message code that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PayUtils, so build
     * PayUtils on the main thread if the toasts and callbacks must run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // The callback runs for every status, before the toast and independently of
                    // it.
                    if(payCallback != null){
                        payCallback.success(resultInfo,resultStatus);
                    }
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToastShort(activity, "支付成功");
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        // 8000 gives a result-pending toast and 6001 a cancelled toast; any other
                        // status, including null, falls through to the failure toast.
                        showToastShort(activity, "支付结果确认中");
                    } else if(TextUtils.equals(resultStatus, "6001")) {
                        showToastShort(activity, "取消支付");
                    } else {
                        showToastShort(activity, "支付失败");
                    }
                    break;
                }
            }
        };
    };

    /**
     * Only pay_type "1" shows the sheet; any other value shows a toast and returns alertView
     * unchanged, and a null pay_type throws NullPointerException.
     */
    public AlertView startPay(AlertView alertView, Activity activity, final String ordernum, String pay_type){
        this.activity = activity;
        if(pay_type.equals("1")){
            //开启支付弹窗 1为支付宝  2为微信
            //支付宝
            LogUtil.e("pay_type",pay_type);
            // The sheet is built only once per PayUtils, and later calls show the alertView passed
            // in. Callers must therefore pass back the view this method returned. That sheet's
            // listener keeps the order number and activity from the first call.
            if (!ishaveset){
                alertView = new AlertView("选择支付方式", null, "取消", null, new String[]{"支付宝"}, activity, AlertView.Style.ActionSheet, new OnItemClickListener(){
                    @Override
                    public void onItemClick(Object o,int position){
                        // The sheet has a single item, so position 0 is the only choice handled;
                        // cancel does nothing here.
                        switch (position){
                            case 0:
                                //支付宝
                                aliPay(activity,ordernum);
                                showToastShort(activity,"正在调起支付宝支付");
                                break;
                        }
                    }
                }).setCancelable(true);
            }

            ishaveset = true;
            alertView.show();
        } else {
            showToastShort(activity,"暂未开通");
        }

        return alertView;
    }

    //直接支付
    public void startPayHaveType(Activity activity, final String ordernum, String pay_type){
        // Skips the sheet: "1" pays through Alipay at once, "2" only shows a toast, and other
        // values do nothing; pay_type must not be null.
        this.activity = activity;
        if(pay_type.equals("1")){
            //1为支付宝  2为微信
            //支付宝
                                aliPay(activity,ordernum);
                                showToastShort(activity,"正在调起支付宝支付");

        }else if(pay_type.equals("2")){
            //微信支付暂未开通
            showToastShort(activity,"暂未开通");
        }

    }

    /**
     * This does nothing without a logged-in account. A failed request shows its message.
     */
    private void weixinPay(final Activity activity,String ordernum){
        if(BaseApplication.getInstance().getAccount() != null){
            String uuid = BaseApplication.UUID;
            LogUtil.e("TAG",uuid+"--->"+null);
            OrderApiImpl orderApi = new OrderApiImpl();
            // Type "2" asks the server for the WeChat prepay fields.
            orderApi.OrderGoPay(uuid, ordernum, "2", new NetWorkCallback<OrderGoPay>() {
                @Override
                public void apiRequestFail(String errorCode, String errorInfo) {
                    showToastShort(activity, errorInfo);
                }
                @Override
                public void apiRequestSuccess(ApiResContent<OrderGoPay> apiResponse) {
                    if(apiResponse.isSuccess()){
                        OrderGoPay.InfoEntity info = apiResponse.getExtra().getInfo();
                        LogUtil.e(""+info.toString());
                        openWeiXinActivity(activity,info.getPrepay_id(),info.getNonce_str(),info.getTimestamp(),info.getSign());//微信支付
                    } else {
                        showToastShort(activity, apiResponse.getMsg());
                    }
                }
            });
        }


    }


    //微信调取
    public void openWeiXinActivity(Context context, String prepayId, String nonceStr, String timeStamp, String sign)
    {
        // Combines the server's prepay id, nonce, timestamp and sign with the fixed app id,
        // partner id and "Sign=WXPay" package value; sendReq hands the request over and returns no
        // payment result here.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        PayReq request = new PayReq();

        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId= prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr= nonceStr;
        request.timeStamp= timeStamp;
        request.sign= sign;
        api.sendReq(request);
        LogUtil.e("WEIXIN",request.appId+"\n"+request.partnerId+"\n"+request.prepayId+"\n"+request.packageValue+"\n"+request.nonceStr+"\n"+request.timeStamp+"\n"+request.sign);

    }

    //支付宝支付
    private void aliPay(final Activity activity, final String ordernum) {
        // Without a logged-in account nothing happens, not even a toast.
        if(BaseApplication.getInstance().getAccount() != null){
            String uuid = BaseApplication.UUID;
            LogUtil.e("TAG",uuid+"--->"+null);
            OrderApiImpl orderApi = new OrderApiImpl();
            orderApi.OrderGoPay(uuid, ordernum, "1", new NetWorkCallback<OrderGoPay>() {
                @Override
                public void apiRequestFail(String errorCode, String errorInfo) {
                    showToastShort(activity, errorInfo);
                }
                @Override
                public void apiRequestSuccess(ApiResContent<OrderGoPay> apiResponse) {
                    if(apiResponse.isSuccess()){
                        // The order string from the server goes to the SDK unchanged; a failed
                        // request or an unsuccessful response only shows its message as a toast.
                        String str = apiResponse.getExtra().getInfo().getStr();
                        payAli(str,activity);
                    } else {
                        showToastShort(activity, apiResponse.getMsg());
                    }
                }
            });

        }

    }

    private static void showToastShort(Activity activity, String content){
        Toast.makeText(activity,content,Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on mHandler's thread with the raw result text and status code, for success, pending,
     * cancel and failure alike.
     */
    public interface PayCallback{//回调结果
        void success(String resultInfo,String resultStatus);
    }
    /**
     * Registers the app id first, then returns true only if WeChat is installed and also reports a
     * supported API.
     */
    private boolean isWXAppInstalledAndSupported (Activity activity){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity,null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

}
