/*
 * Gathers the order actions that several order pages share. Each action that changes an order
 * first shows an AlertView confirm dialog, and only position 0, the single entry of the others
 * array, starts the OrderApiImpl request with the stored uuid. On success the matching
 * OrderListAdapter row is patched by index, and some overloads then call OrderCallback.Complete();
 * on failure a short toast shows the server message. The constructor chosen decides which fields
 * are set, so methods that read adapter or uuid need the three- or four-argument form. Payment is
 * handed to PayUtils.
 */
package com.obtato.user.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.OrderListAdapter;
import com.obtato.user.app.base.Account;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.ui.CommentOrderActivity;
import com.obtato.user.app.ui.ShipStateActivity;
import com.obtato.user.core.utils.PayUtils;

/**
 * 订单处理核心类
 * 所有有关订单的处理，都放这里，以方便所有与订单处理有关的页面调用。
 */
public class OrderHandler {
    /**
     * Context for every dialog, toast and Intent built here, except in payOrderByAllType, which
     * uses its own activity parameter.
     */
    private Activity activity;
    /**
     * Passed to every OrderApiImpl call; it stays null when the one-argument constructor is used.
     */
    private String uuid;
    /**
     * Holds the most recently built dialog; each dialog method overwrites it and also returns it.
     */
    private AlertView alertView;
    /**
     * Rows are read and changed by list index, so any index given to a method must still point at
     * the same order when the server response arrives.
     */
    private OrderListAdapter adapter;

    /**
     * Leaves uuid and adapter null, so this form only suits methods that read neither, such as
     * lookOrderShip, backOrderMoney and the pay methods.
     */
    public OrderHandler(Activity activity){
        this.activity=activity;
    }

    public OrderHandler(Activity activity,String uuid){
        this.activity=activity;
        this.uuid=uuid;
    }

    public OrderHandler(Activity activity, String uuid, OrderListAdapter adapter){
        this.activity=activity;
        this.uuid=uuid;
        this.adapter=adapter;
    }

    /**
     * A dialog passed in here is replaced as soon as any dialog method runs.
     */
    public OrderHandler(Activity activity, String uuid, OrderListAdapter adapter, AlertView alertView){
        this.activity=activity;
        this.uuid=uuid;
        this.adapter=adapter;
        this.alertView=alertView;
    }

    private static void showToastShort(Activity activity, String s) {
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * No refund request is sent; choosing "现在就去" only opens a chat with the seller through
     * AccountDataRepo, and "先缓缓" just closes the dialog.
     */
    public AlertView backOrderMoney(final String ordernumber, final String seller_id, final Account account){
        alertView = new AlertView("提醒", "退款需要和商家商量？", "先缓缓", new String[]{"现在就去"}, null, this.activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    //与商家聊天
                    AccountDataRepo.instance.chatWithSeller(account,seller_id,activity);
                }}});
        alertView.setCancelable(true).show();
        return alertView;
    }

    /**
     * suit_id is read from the adapter row, so position must be a valid adapter index; the same
     * position is passed on as the "position" extra.
     */
    public void commentOrderComment(String ordernumber,int position){
        Intent intent = new Intent(activity, CommentOrderActivity.class);
        intent.putExtra("ordernumber", ordernumber);
        intent.putExtra("suit_id", adapter.get(position).getSuit_id());
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * The order number goes under the key "ordernum", not "ordernumber" as in commentOrderComment,
     * so ShipStateActivity must read that key.
     */
    public void lookOrderShip(String ordernumber){
        Intent intent = new Intent(activity, ShipStateActivity.class);
        intent.putExtra("ordernum",ordernumber);
        activity.startActivity(intent);
    }

    /**
     * Sends a delivery reminder for the order; the toast shows the server's msg whether or not
     * isSuccess() is true.
     */
    public void notiySendOrder(String ordernumber,final int index){
        new OrderApiImpl().OrderRemind(uuid, ordernumber, new NetWorkCallback() {
            @Override
            public void apiRequestFail(String code, String message) {
                showToastShort(activity, message);
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    showToastShort(activity, apiResponse.getMsg());
                }else {
                    showToastShort(activity,apiResponse.getMsg());
                }}
        });
    }

    /**
     * After the server confirms receipt, it marks the row shipped and sends the user straight to
     * the comment screen for the same order.
     */
    public AlertView confirmReceiveOrder(final String ordernumber, final int index){
        alertView = new AlertView("提醒", "确认收货？", "取消", new String[]{"确定"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    new OrderApiImpl().OrderTaskOver(uuid, ordernumber, new NetWorkCallback() {
                        @Override
                        public void apiRequestFail(String code, String message) {
                            showToastShort(activity, message);
                        }

                        @Override
                        public void apiRequestSuccess(ApiResContent apiResponse) {
                            if (apiResponse.isSuccess()) {
                                // The ship_status becomes "2" before commentOrderComment runs, so
                                // the row already shows the new status when the comment screen
                                // opens.
                                adapter.get(index).setShip_status("2");
                                commentOrderComment(ordernumber, index);
                            } else {
                                showToastShort(activity, apiResponse.getMsg());
                            }}});}}}).setCancelable(true);
        alertView.show();
        return alertView;
    }

    /**
     * On success the row at index is removed, which shifts every later row down by one; for
     * example, after removing index 2 the old index 3 becomes 2.
     */
    public AlertView deleteOrder(final String ordernumber, final int index){
        alertView = new AlertView("提醒", "你确认删除该订单吗？", "取消", new String[]{"确定"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    new OrderApiImpl().OrderDel(uuid, ordernumber, new NetWorkCallback() {
                        @Override
                        public void apiRequestFail(String code, String message) {
                            showToastShort(activity, message);
                        }

                        @Override
                        public void apiRequestSuccess(ApiResContent apiResponse) {
                            if (apiResponse.isSuccess()) {
                                adapter.remove(index);
                            } else {
                                showToastShort(activity, apiResponse.getMsg());
                            }}});}}}).setCancelable(true);
        alertView.show();
        return alertView;
    }

    /**
     * Same flow as the two-argument deleteOrder, but Complete() runs only after the row is
     * removed, so the callback sees the shortened list.
     */
    public AlertView deleteOrder(final String ordernumber, final int index,final OrderCallback orderCallback){
        alertView = new AlertView("提醒", "你确认删除该订单吗？", "取消", new String[]{"确定"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    new OrderApiImpl().OrderDel(uuid, ordernumber, new NetWorkCallback() {
                        @Override
                        public void apiRequestFail(String code, String message) {
                            showToastShort(activity, message);
                        }

                        @Override
                        public void apiRequestSuccess(ApiResContent apiResponse) {
                            if (apiResponse.isSuccess()) {
                                adapter.remove(index);
                                orderCallback.Complete();
                            } else {
                                showToastShort(activity, apiResponse.getMsg());
                            }}});}}}).setCancelable(true);
        alertView.show();
        return alertView;
    }


    /**
     * On success it sets order_status to "4" and redraws the list; a response with isSuccess()
     * false shows no toast.
     */
    public AlertView cancelOrder(final String ordernumber, final int index){
        alertView = new AlertView("提醒", "你确认取消支付吗？", "取消", new String[]{"确定"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    new OrderApiImpl().OrderCancel(uuid
                            , ordernumber, new NetWorkCallback() {
                                @Override
                                public void apiRequestFail(String code, String message) {
                                    showToastShort(activity, message);
                                }

                                @Override
                                public void apiRequestSuccess(ApiResContent apiResponse) {
                                    if (apiResponse.isSuccess()) {
                                        adapter.get(index).setOrder_status("4");
                                        // notifyDataSetChanged is needed because setOrder_status
                                        // only changes the model object and does not refresh the
                                        // visible row.
                                        adapter.notifyDataSetChanged();}}});}}}).setCancelable(true);
        alertView.show();
        return alertView;
    }

    /**
     * Same flow as the two-argument cancelOrder, with Complete() run after the list is redrawn.
     */
    public AlertView cancelOrder(final String ordernumber, final int index,final OrderCallback callback){
        alertView = new AlertView("提醒", "你确认取消支付吗？", "取消", new String[]{"确定"}, null, activity, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    new OrderApiImpl().OrderCancel(uuid
                            , ordernumber, new NetWorkCallback() {
                                @Override
                                public void apiRequestFail(String code, String message) {
                                    showToastShort(activity, message);
                                }

                                @Override
                                public void apiRequestSuccess(ApiResContent apiResponse) {
                                    if (apiResponse.isSuccess()) {
                                        adapter.get(index).setOrder_status("4");
                                        adapter.notifyDataSetChanged();callback.Complete();
                                    }}});}}}).setCancelable(true);
        alertView.show();
        return alertView;
    }

    /**
     * A new PayUtils wraps payCallback for each call, and whatever AlertView startPay returns is
     * passed back to the caller.
     */
    public AlertView payOrder(AlertView alertView,String ordernumber,String pay_type,PayUtils.PayCallback payCallback){
        PayUtils payUtils = new PayUtils(payCallback);
        return payUtils.startPay(alertView, activity, ordernumber, pay_type);
    }

    /**
     * Uses the activity argument, not the field, so the pay flow can run from a page other than
     * the one this handler was built with.
     */
    public void payOrderByAllType(Activity activity,String ordernumber,String pay_type,PayUtils.PayCallback payCallback){
        PayUtils payUtils = new PayUtils(payCallback);
        payUtils.startPayHaveType(activity,ordernumber,pay_type);
    }


    /**
     * Called only by the deleteOrder and cancelOrder overloads that take it, and only after a
     * successful response has updated the adapter.
     */
    public interface OrderCallback{
        void Complete();
    }

}
