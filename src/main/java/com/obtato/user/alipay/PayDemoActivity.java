/*
 * Screen that runs one Alipay payment for a fixed order and shows the status it returns. A button
 * click starts a worker thread that calls PayTask.pay. The raw answer comes back to the activity's
 * handler as a message, where PayResult pulls out resultStatus. The status is then written to the
 * result text and shown in a toast. Only the layout, the title and the listener are set up, and no
 * data is loaded.
 */
package com.obtato.user.alipay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 支付宝支付测试: pays a fixed demo order through PayTask and shows the result status.
 */
public class PayDemoActivity extends BaseActivity {

    /**
     * Tags the pay-result message, so the handler acts on that message only.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * A fixed demo order in the pay string's form.
     */
    private static final String DEMO_ORDER = "partner=\"2088000000000000\"&seller_id=\"demo@example.com\""
            + "&out_trade_no=\"DEMO0001\"&subject=\"测试商品\"&body=\"测试商品详情\"&total_fee=\"0.01\""
            + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
            + "&it_b_pay=\"30m\"&sign=\"demo\"&sign_type=\"RSA\"";

    /**
     * Both views are bound by xUtils view injection from the ids in the annotations.
     */
    @ViewInject(R.id.btn_paydemo_pay)
    private Button btn_pay;
    @ViewInject(R.id.tv_paydemo_result)
    private TextView tv_result;

    /**
     * Shows the pay result on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == SDK_PAY_FLAG) {
                // Only resultStatus is read from the answer; if no resultStatus field matches, it
                // stays null.
                String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                tv_result.setText("resultStatus=" + resultStatus);
                showToastShort(resultStatus);
            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.activity_pay_demo;
    }

    @Override
    protected void initViews() {
        // The title is the Chinese for "Alipay payment".
        setActivtytitle("支付宝支付");
        showBack();
    }

    @Override
    protected void setListener() {
        // Each click starts a new payment thread, so repeated clicks run payments side by side.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * The screen has no data to fetch; everything happens on the click.
     */
    @Override
    protected void loadData() {
    }

    /**
     * PayTask.pay blocks, so it runs on a worker thread.
     */
    private void pay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The call blocks this worker thread until the payment screen returns the raw
                // answer string.
                String result = new PayTask(PayDemoActivity.this).pay(DEMO_ORDER, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The handler was built on the main thread along with the activity, so the view is
                // updated there and not on the worker thread.
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
