/*
 * Binds one order per row: each bind looks the row's views up into shared fields, then fills in
 * the time, goods image, suit name and price. The order status, together with the ship or comment
 * status, picks the state label, the badge image and the captions of the two action buttons. The
 * click listeners read the tapped button's caption back and pass it to the matching OrderCallback
 * method with the order number and row position. The captions set during binding therefore also
 * act as the action keys for the listeners.
 */
package com.obtato.user.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;
import com.obtato.user.core.utils.ImageLoadUtils;
import com.obtato.user.model.order.OrderList;

import java.util.ArrayList;

/**
 * 订单列表的adapter
 * 应设置回调,进行相应的事件处理
 */
public class OrderListAdapter extends SpecilAbsAdapter<OrderList.ListEntity> {

    /**
     * Receives every button action. It is set only in the constructor, so a null callback would
     * throw a NullPointerException on the first matched click.
     */
    private OrderCallback callback;

    /**
     * These fields are overwritten by every bindViews call, so they only refer to the row
     * currently being bound. The listeners therefore use the clicked view, not these fields.
     */
    private TextView tv_orderListAdp_time, tv_orderListAdp_state, tv_orderListAdp_goodsname, tv_orderListAdp_price,
            tv_orderListAdp_doleft, tv_orderListAdp_doright, tv_orderListAdp_doOne;
    private ImageView img_orderlistAdp_statebg, img_orderlistAdp_goods;

    /**
     * Each method receives the order number and the row position the row was bound at.
     */
    public interface OrderCallback {
        public void commentOrder(String orderNumber, int position);

        public void backmoney(String orderNumber, int position);

        /**
         * paywhat is filled from the entry's pay type.
         */
        public void pay(String orderNumber, String paywhat, int position);

        public void cancelPay(String ordernumber, int position);

        public void delete(String orderNumber, int position);

        public void lookship(String ordernumber, int position);

        public void notiySend(String ordernumbder, int postion);

        public void confirmReceive(String ordernumber, int position);
    }

    /**
     * The layoutId argument is ignored, and item_orderlist is always inflated. The context is also
     * stored in the inherited field that image loading reads.
     */
    public OrderListAdapter(int layoutId, ArrayList<OrderList.ListEntity> data, Context context, OrderCallback callback) {
        super(R.layout.item_orderlist, data, context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void showData(ViewHolder vHolder, final OrderList.ListEntity data, final int position) {
        // This must run before any setText call, or the fields would still point at the previously
        // bound row.
        bindViews(vHolder);
        tv_orderListAdp_time.setText(data.getCreate_time());
        ImageLoadUtils.loadListimg(context, data.getSuit_img(), img_orderlistAdp_goods);
        tv_orderListAdp_goodsname.setText(data.getSuit_name());
        tv_orderListAdp_price.setText("￥" + data.getAmount_price());

        // A completed or void order hides the left button. Restoring both buttons here stops that
        // hidden state from carrying over into the branches below.
        tv_orderListAdp_doleft.setVisibility(View.VISIBLE);
        tv_orderListAdp_doright.setVisibility(View.VISIBLE);
        tv_orderListAdp_doOne.setVisibility(View.GONE);

        // Status "1" means unpaid: the left button cancels payment and the right one pays. A null
        // status would throw at this equals call.
        if (data.getOrder_status().equals("1")) {
            tv_orderListAdp_state.setText("未付款");
            img_orderlistAdp_statebg.setImageResource(R.mipmap.bg_orderstate_red);

            tv_orderListAdp_doleft.setText("取消付款");
            tv_orderListAdp_doright.setText("付款");
        } else if (data.getOrder_status().equals("2")) {
            img_orderlistAdp_statebg.setImageResource(R.mipmap.bg_orderstate_blue);

            // For any ship status other than "0" or "1", the state text and both captions keep
            // whatever the views already held.
            switch (data.getShip_status()) { //配送状态 0待发货  1已发货
                case "0":
                    tv_orderListAdp_state.setText("待发货");
                    tv_orderListAdp_doleft.setText("退款");
                    tv_orderListAdp_doright.setText("提醒发货");
                    break;
                case "1":
                    tv_orderListAdp_state.setText("已发货");
                    tv_orderListAdp_doleft.setText("确认收货");
                    tv_orderListAdp_doright.setText("查看物流");
                    break;

            }

        } else if (data.getOrder_status().equals("3")) {
            // Status "3" gets a green badge. The buttons then depend on whether the order has been
            // commented.
            img_orderlistAdp_statebg.setImageResource(R.mipmap.bg_orderstate_green);

            // Any value other than "0" counts as commented: only 删除订单 is offered.
            if (data.getIs_comment().equals("0")) {
                tv_orderListAdp_doOne.setVisibility(View.GONE);
                tv_orderListAdp_state.setText("未评价");
                tv_orderListAdp_doleft.setText("评价");
                tv_orderListAdp_doright.setText("查看物流");
            } else {
                tv_orderListAdp_state.setText("已完成");
                tv_orderListAdp_doleft.setVisibility(View.GONE);
                tv_orderListAdp_doright.setText("删除订单");
            }

        } else if (data.getOrder_status().equals("4")) {
            // Status "4" and every unrecognised status share the same void display, which offers
            // only deletion on the right button.
            tv_orderListAdp_state.setText("作废");
            img_orderlistAdp_statebg.setImageResource(R.mipmap.bg_oredrstate_yellow);
            tv_orderListAdp_doleft.setVisibility(View.GONE);
            tv_orderListAdp_doright.setText("删除订单");

        } else {
            // This branch covers all unknown codes. For example, "5" ends up showing 作废 with a
            // delete button.
            tv_orderListAdp_state.setText("作废");
            img_orderlistAdp_statebg.setImageResource(R.mipmap.bg_oredrstate_yellow);
            tv_orderListAdp_doleft.setVisibility(View.GONE);
            tv_orderListAdp_doright.setText("删除订单");
        }

        // The listener dispatches on the caption text, so each case label must match a caption set
        // above exactly. Any other caption does nothing.
        tv_orderListAdp_doleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                switch (tv.getText().toString()) {
                    case "评价":
                        callback.commentOrder(data.getOrder_number(), position);
                        break;
                    case "退款":
                        callback.backmoney(data.getOrder_number(), position);
                        break;
                    case "确认收货":
                        callback.confirmReceive(data.getOrder_number(), position);
                        break;
                    case "取消付款":
                        callback.cancelPay(data.getOrder_number(), position);
                        break;
                }
            }
        });


        // Only the 付款 case also passes the entry's pay type. The other cases pass just the order
        // number and position.
        tv_orderListAdp_doright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                switch (tv.getText().toString()) {
                    case "付款":
                        callback.pay(data.getOrder_number(), data.getPay_type(), position);
                        break;
                    case "查看物流":
                        callback.lookship(data.getOrder_number(), position);
                        break;
                    case "提醒发货":
                        callback.notiySend(data.getOrder_number(), position);
                        break;
                    case "删除订单":
                        callback.delete(data.getOrder_number(), position);
                        break;
                }
            }
        });
    }

    /**
     * Looks up the nine row views once per bind and stores them in the shared fields that showData
     * fills.
     */
    private void bindViews(ViewHolder viewHolder) {
        tv_orderListAdp_time = (TextView) viewHolder.getView(R.id.tv_orderListAdp_time);
        img_orderlistAdp_statebg = (ImageView) viewHolder.getView(R.id.img_orderlistAdp_statebg);
        tv_orderListAdp_state = (TextView) viewHolder.getView(R.id.tv_orderListAdp_state);
        img_orderlistAdp_goods = (ImageView) viewHolder.getView(R.id.img_orderlistAdp_goods);
        tv_orderListAdp_goodsname = (TextView) viewHolder.getView(R.id.tv_orderListAdp_goodsname);
        tv_orderListAdp_price = (TextView) viewHolder.getView(R.id.tv_orderListAdp_price);
        tv_orderListAdp_doleft = (TextView) viewHolder.getView(R.id.tv_orderListAdp_doleft);
        tv_orderListAdp_doright = (TextView) viewHolder.getView(R.id.tv_orderListAdp_doright);
        tv_orderListAdp_doOne = (TextView) viewHolder.getView(R.id.tv_orderListAdp_doOne);

    }
}
