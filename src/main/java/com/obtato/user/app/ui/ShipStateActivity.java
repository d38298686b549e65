package com.obtato.user.app.ui;

import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.model.order.OrderInfo;

import org.xutils.view.annotation.ViewInject;

/**
 * 物流信息: shipping company, number and time of the order "ordernum", from the order's info.
 */
public class ShipStateActivity extends BaseActivity {

    @ViewInject(R.id.tv_shipstate_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_shipstate_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_shipstate_time)
    private TextView tv_time;
    private String ordernum;

    @Override
    protected void initVariables() {
        // The value is null if the extra is missing, and it is sent to the server as is.
        ordernum = getIntent().getStringExtra("ordernum");
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_ship_state;
    }

    @Override
    protected void initViews() {
        setActivtytitle("物流信息");
        showBack();
    }

    @Override
    protected void loadData() {
        // Shows the shipping company, number and time for one order. The order number comes from
        // the "ordernum" extra, and the request goes through OrderApiImpl with the user's uuid. On
        // success the three labels are filled; otherwise the server message is toasted.
        new OrderApiImpl().OrderGetInfo(getUUId(), ordernum, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    // getExtra is cast to OrderInfo, and the shipping fields sit in its info
                    // entity.
                    OrderInfo.InfoEntity info = ((OrderInfo) apiResponse.getExtra()).getInfo();
                    // Each label is a fixed Chinese prefix followed by the value, as returned.
                    tv_company.setText("物流公司：" + info.getShip_company());
                    tv_number.setText("运单编号：" + info.getShip_number());
                    tv_time.setText("发货时间：" + info.getShip_time());
                } else {
                    showToastShort(apiResponse.getMsg());
                }
            }
        });
    }
}
