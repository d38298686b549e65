/*
 * Shows one order, read from the list adapter that OrderListActivity holds statically, at the row
 * given by the position extra. initState turns the row's order, ship and comment statuses into a
 * status label and up to two action buttons. The click handlers switch on those button texts and
 * pass each action to an OrderHandler built in loadData. loadData also fetches the order's full
 * details, which fill the address, the payment text and the grid of bought items, and records
 * seller_id. Comment and receipt results, arriving as activity results or broadcasts, update the
 * shared adapter row so that the list and this screen agree.
 */
package com.obtato.user.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.OrderListAdapter;
import com.obtato.user.app.adapter.SuitDetailGridAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.MyGridView;
import com.obtato.user.core.OrderHandler;
import com.obtato.user.core.utils.PayUtils;
import com.obtato.user.model.Suit.SuitDetailEntity;
import com.obtato.user.model.order.OrderInfo;
import com.obtato.user.model.order.OrderList;

import java.util.ArrayList;

/**
 * 订单 --子页面 --详情
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Index into the shared adapter. It is also passed to OrderHandler so that it updates the same
     * row.
     */
    private int position;//当前操作位置
    private String ordernum;//订单号
    private OrderListAdapter adapter;
    /**
     * Null until the order details arrive, and the refund action passes it on as it is.
     */
    private String seller_id;

    // 布局View
    private TextView tv_orderdel_state;
    private TextView tv_orderdel_address;
    private MyGridView gv_orederdel_show;
    private TextView tv_orderdel_paytype;
    //----------
    private TextView tv_orderdel_doOne;
    private TextView tv_orderdel_doleft;  //左边按钮
    private TextView tv_orderdel_doright; //右边按钮
    //显示数据
    private SuitDetailGridAdapter suitDetailGridAdapter;
    /**
     * Collects the items of the fetched order before they are handed to the grid adapter.
     */
    private ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity> datas = new ArrayList<>();

    // 订单操作工具
    private OrderHandler orderHandler;

    //初始化布局View
    private void bindViews() {
        tv_orderdel_state    = (TextView) findViewById(R.id.tv_orderdel_state);
        tv_orderdel_address  = (TextView) findViewById(R.id.tv_orderdel_address);
        gv_orederdel_show    = (MyGridView) findViewById(R.id.lv_orederdel_show);
        tv_orderdel_paytype  = (TextView) findViewById(R.id.tv_orderdel_paytype);
        tv_orderdel_doOne    = (TextView) findViewById(R.id.tv_orderdel_doOne);
        tv_orderdel_doleft   = (TextView) findViewById(R.id.tv_orderdel_doleft);
        tv_orderdel_doright  = (TextView) findViewById(R.id.tv_orderdel_doright);
    }

    @Override
    protected void initVariables() {
        // This is the list screen's static adapter, so that list must still hold a row at position
        // when this screen opens. Edits made to its rows here also show in the list.
        adapter = OrderListActivity.adapter;
        position = getIntent().getIntExtra("position", 0);
        // position defaults to 0 when the extra is missing, which selects the first row.
        ordernum = adapter.get(position).getOrder_number();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        setActivtytitle("订单详情");
        showBack();
        bindViews();

        //初始化适配器
        suitDetailGridAdapter = new SuitDetailGridAdapter(getBaseContext(), 0, new ArrayList<SuitDetailEntity.SuitEntity.UnitListEntity>(), false);
        gv_orederdel_show.setAdapter(suitDetailGridAdapter);

        //切换状态
        initState(adapter.get(position));
    }

    @Override
    protected void setListener() {
        //左按钮监听
        tv_orderdel_doleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // The cases match the texts initState puts on the buttons, so a label changed
                // there must be changed here too. A text with no matching case does nothing.
                switch (tv.getText().toString()) {
                    // 退款
                    case "退款":
                        alertView = orderHandler.backOrderMoney(ordernum, seller_id, getAccount());
                        break;
                    // 确认收货
                    case "确认收货":
                        alertView = orderHandler.confirmReceiveOrder(ordernum, position);
                        break;
                    // 取消付款
                    case "取消付款":
                        // Cancelling closes this screen once the handler reports that it is
                        // complete.
                        alertView = orderHandler.cancelOrder(ordernum, position, new OrderHandler.OrderCallback() {
                            @Override
                            public void Complete() {
                                finish();
                            }
                        });
                        break;
                    //评价
                    case "评价":
                        orderHandler.commentOrderComment(ordernum, position);
                        break;
                }
            }
        });
        //右按钮监听
        tv_orderdel_doright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                switch (tv.getText().toString()) {
                    // 付款
                    case "付款":
                        // The current alertView is passed in and the one returned replaces it. The
                        // pay type comes from the list row, not from the fetched details.
                        alertView = orderHandler.payOrder(alertView, ordernum, adapter.get(position).getPay_type(), new PayUtils.PayCallback() {
                            @Override
                            public void success(String resultInfo, String resultStatus) {
                                // Only result status "9000" changes the row. It is then marked
                                // with order status "2", the paid state in initState, the list is
                                // refreshed and this screen goes back. Any other status changes
                                // nothing.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    adapter.get(position).setOrder_status("2");
                                    adapter.notifyDataSetChanged();
                                    back();
                                }
                            }
                        });
                        break;
                    // 查看物流
                    case "查看物流":
                        orderHandler.lookOrderShip(ordernum);
                        break;
                    // 提醒发货
                    case "提醒发货":
                        orderHandler.notiySendOrder(ordernum, position);
                        break;
                    // 删除订单
                    case "删除订单":
                        alertView = orderHandler.deleteOrder(ordernum, position, new OrderHandler.OrderCallback() {
                            @Override
                            public void Complete() {
                                finish();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * 初始化切换状态
     */
    private void initState(OrderList.ListEntity data) {
        // Each call first resets all three buttons. A row moving from a state that hides the left
        // button to one that uses it therefore shows both buttons again.
        tv_orderdel_doOne.setVisibility(View.GONE);
        tv_orderdel_doleft.setVisibility(View.VISIBLE);
        tv_orderdel_doright.setVisibility(View.VISIBLE);
        if (data.getOrder_status().equals("1")) {//待付款
            tv_orderdel_state.setBackgroundResource(R.mipmap.bg_orderstate_red);
            tv_orderdel_state.setText("未付款");
            tv_orderdel_doleft.setText("取消付款");
            tv_orderdel_doright.setText("付款");
        } else if (data.getOrder_status().equals("2")) { //已付款
            tv_orderdel_state.setBackgroundResource(R.mipmap.bg_orderstate_blue);
            // Ship status values other than "0" and "1" match no case, so the label text and
            // button texts stay as they were before this call.
            switch (data.getShip_status()) {
                case "0"://待发货
                    tv_orderdel_state.setText("待发货");
                    tv_orderdel_doleft.setText("退款");
                    tv_orderdel_doright.setText("提醒发货");
                    break;
                case "1"://已发货
                    tv_orderdel_state.setText("已发货");
                    tv_orderdel_doleft.setText("确认收货");
                    tv_orderdel_doright.setText("查看物流");
                    break;
            }
        } else if (data.getOrder_status().equals("3")) {//待評價 已完成
            tv_orderdel_state.setBackgroundResource(R.mipmap.bg_orderstate_green);
            // Status "3" covers both awaiting review and completed, and is_comment decides which.
            // "0" offers review and tracking, and any other value offers only deletion.
            if (data.getIs_comment().equals("0")) {//未評價
                tv_orderdel_state.setText("未评价");
                tv_orderdel_doleft.setText("评价");
                tv_orderdel_doright.setText("查看物流");
            } else {                               //已完成
                tv_orderdel_state.setText("已完成");
                tv_orderdel_doleft.setVisibility(View.GONE);
                tv_orderdel_doright.setText("删除订单");
            }
        } else if (data.getOrder_status().equals("4")) {//作废
            tv_orderdel_state.setBackgroundResource(R.mipmap.bg_oredrstate_yellow);
            tv_orderdel_state.setText("作废");
            tv_orderdel_doleft.setVisibility(View.GONE);
            tv_orderdel_doright.setText("删除订单");
        } else {//作废
            tv_orderdel_state.setText("作废");
            tv_orderdel_state.setBackgroundResource(R.mipmap.bg_oredrstate_yellow);
            tv_orderdel_doleft.setVisibility(View.GONE);
            tv_orderdel_doright.setText("删除订单");
        }
    }

    @Override
    protected void loadData() {
        // Built here with the current alertView, and every button action goes through it.
        orderHandler = new OrderHandler(this, getUUId(), adapter, alertView);
        //请求更多数据
        new OrderApiImpl().OrderGetInfo(getUUId(), ordernum, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    OrderInfo orderInfo = (OrderInfo) apiResponse.getExtra();
                    // Kept as a string for the refund request.
                    seller_id = orderInfo.getInfo().getSeller_id() + "";
                    initSetData(orderInfo.getInfo());
                }
            }
        });
    }

    /**
     * 设置更多数据显示
     */
    private void initSetData(OrderInfo.InfoEntity info) {
        // The receiver, address and phone are joined with newlines into one text view.
        String uname = "收货人：" + info.getGet_uname();
        String address = "\n地址：" + info.getUser_address();
        String phone = "\n电话：" + info.getUser_mobile();
        tv_orderdel_address.setText(uname + address + phone);

        String orderId = "订单号：" + info.getOrder_number();
        String PayType ;
        // Only "1" is shown as Alipay, and every other value, unknown ones included, is shown as
        // WeChat Pay.
        if(info.getPay_type().equals("1")){
             PayType = "\n支付方式：支付宝";
        }else{
             PayType = "\n支付方式：微信";
        }
        String time = "\n订单创建日期：" + info.getCreate_time();
        tv_orderdel_paytype.setText(orderId + PayType + time);

        initBuyGoods(info);
    }

    /**
     * 初始化装配商品信息
     */
    private void initBuyGoods(OrderInfo.InfoEntity info) {
        // Each order unit is copied into the grid's entity type, keeping only the name, cover
        // image and price.
        for (int i = 0; i < info.getUnit_list().size(); i++) {
            //设置显示数据
            SuitDetailEntity.SuitEntity.UnitListEntity ue = new SuitDetailEntity.SuitEntity.UnitListEntity();
            ue.setUnit_name(info.getUnit_list().get(i).getSuit_unit_name());
            ue.setImg(info.getUnit_list().get(i).getSuit_cover_img());
            ue.setPrice(info.getUnit_list().get(i).getPrice());
            datas.add(ue);
        }
        suitDetailGridAdapter.addAll(datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries COMMENT_ORDER true marks the row as reviewed, with status
        // "3" and is_comment "1". This path refreshes the list but, unlike the broadcast path,
        // does not call initState, so this screen's buttons stay as they were.
        if (resultCode == RESULT_OK) {
            boolean res = data.getBooleanExtra("COMMENT_ORDER", false);
            if (res) {
                int position = data.getIntExtra("COMMENT_ORDER_POSITION", 0);
                adapter.get(position).setOrder_status("3");
                adapter.get(position).setIs_comment("1");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setInentFliter(IntentFilter inentFliter) {
        // Registers the two order broadcasts that handlerIntenter handles.
        inentFliter.addAction("com.obtato.user.OrderCommentComplete");
        inentFliter.addAction("com.obtato.user.OrderConfirmReceive");
    }

    @Override
    public void handlerIntenter(Context context, Intent intent) {
        if (intent.getAction().equals("com.obtato.user.OrderCommentComplete")) {
            boolean res = intent.getBooleanExtra("COMMENT_ORDER", false);
            if (res) {
                // A broadcast without a position updates row 0.
                int position = intent.getIntExtra("COMMENT_ORDER_POSITION", 0);
                adapter.get(position).setOrder_status("3");
                adapter.get(position).setIs_comment("1");
                adapter.notifyDataSetChanged();
                initState(adapter.get(position));
            }
        } else if (intent.getAction().equals("com.obtato.user.OrderConfirmReceive")) {
            // A confirmed receipt marks the row completed but not reviewed, so initState shows the
            // review and tracking buttons.
            int position = intent.getIntExtra("COMMENT_ORDER_POSITION", 0);
            adapter.get(position).setOrder_status("3");
            adapter.get(position).setIs_comment("0");
            adapter.notifyDataSetChanged();
            initState(adapter.get(position));
        }

    }
}
