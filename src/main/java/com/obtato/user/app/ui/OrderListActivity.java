/*
 * Shows the current user's orders in a pull-to-refresh list, loading them page by page from the
 * order API into a shared adapter. Buttons on each row call back into this screen, which hands
 * each action to an OrderHandler; loadData builds that handler with the same adapter and dialog. A
 * successful payment updates the row's status locally. Pull-down resets to page 1 and replaces the
 * list, and pull-up appends the next page. Broadcasts sent after commenting or confirming receipt
 * patch the affected row, and tapping a row opens the order detail screen with its index.
 */
package com.obtato.user.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigkoo.alertview.AlertView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.R;
import com.obtato.user.api.netXutils.ApiImpls.OrderApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.adapter.OrderListAdapter;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.view.StarBar;
import com.obtato.user.core.OrderHandler;
import com.obtato.user.core.utils.PayUtils;
import com.obtato.user.core.utils.PulltoRefreshListUtils;
import com.obtato.user.model.order.OrderList;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/*
*  功能:我的订单
*
* */
public class OrderListActivity extends BaseActivity
{
    @ViewInject(R.id.pullList_orderList)
    private PullToRefreshListView pullList;// 下拉刷新列表
    @ViewInject(R.id.starBar_Orderlist_pretty)
    private StarBar startbar;
    /**
     * Next page to request: it starts at 1, advances after each non-empty response, and returns to
     * 1 on pull-down or on an empty response.
     */
    private int page = 1;// 页数
    private OrderHandler orderHandler;
    /**
     * Static, so every instance of this screen shares it, and a later initViews replaces the
     * instance that earlier screens and their OrderHandler refer to.
     */
    public static OrderListAdapter adapter = null;
    private String seller_id;

    @Override
    protected int bindLayout()
    {
        return R.layout.activity_order_list;
    }


    @Override
    protected void initViews()
    {
        setActivtytitle("订单列表");
        showBack();
        startbar.setStarMark(3);
        // 设置上下拉刷新
        PulltoRefreshListUtils.initPullListSetBoth(pullList);
        // Each row callback passes the order number and row position. Where a handler method
        // returns a dialog, it is stored in alertView, so that field holds the dialog built most
        // recently.
        adapter = new OrderListAdapter(0, new ArrayList<OrderList.ListEntity>(), this, new OrderListAdapter.OrderCallback()
        {
            @Override
            public void pay(String ordernumber, String pay_type, int position)
            {
                alertView = orderHandler.payOrder(alertView, ordernumber, pay_type, new PayUtils.PayCallback()
                {
                    @Override
                    public void success(String resultInfo, String resultStatus)
                    {
                        if (TextUtils.equals(resultStatus, "9000")) // 支付成功
                        {
                            // Only status "9000" changes the row, setting its order_status to "2"
                            // in place instead of reloading. Any other status leaves the row as it
                            // was.
                            adapter.get(position).setOrder_status("2");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void cancelPay(String ordernumber, int position)
            {
                alertView = orderHandler.cancelOrder(ordernumber, position);
            }

            @Override
            public void delete(String ordernumber, int position)
            {
                alertView = orderHandler.deleteOrder(ordernumber, position);
            }

            @Override
            public void notiySend(String ordernumber, int position)
            {
                orderHandler.notiySendOrder(ordernumber, position);
            }

            @Override
            public void backmoney(String ordernumber, int position)
            {
                // The seller id is read from the row at this position, so the position must still
                // index the same order in the adapter.
                alertView = orderHandler.backOrderMoney(ordernumber, adapter.get(position).getSeller_id(), getAccount());
            }

            @Override
            public void commentOrder(String ordernumber, int position)
            {
                orderHandler.commentOrderComment(ordernumber, position);
            }

            @Override
            public void lookship(String ordernumber, int position)
            {
                orderHandler.lookOrderShip(ordernumber);
            }

            @Override
            public void confirmReceive(String ordernumber, int position)
            {
                alertView = orderHandler.confirmReceiveOrder(ordernumber, position);
            }


        });
        pullList.setAdapter(adapter);
    }

    @Override
    protected void setListener()
    {
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                // Positions reported by the pull-to-refresh list count its leading header row, so
                // one is subtracted to get the adapter index. The detail screen receives only this
                // index.
                intent.putExtra("position", position - 1);
                nextActivity(intent);
            }
        });

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Resetting to page 1 makes the next successful response clear the adapter before
                // adding, which replaces the whole list.
                page = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-up keeps the current page counter, so the response is appended after the
                // rows already shown.
                getOrderList();
            }
        });

    }


    @Override
    protected void loadData()
    {
        // OrderHandler is handed this dialog, so one is created first if none exists yet. The
        // handler also takes the adapter built in initViews, so this must run after initViews or
        // it receives null.
        if (alertView == null)
            alertView = new AlertView();
        orderHandler = new OrderHandler(this, getUUId(), adapter, alertView);
        getOrderList();

    }

    /*
    * 功能:获取订单列表
    *
    * */
    private void getOrderList() {
        // Without a user id, no request is sent and the login screen opens instead.
        if (getUUId() == null)
        nextActivity(LoginActivity.class);
        else{
        new OrderApiImpl().OrderGetList(getUUId(), 0, page, new NetWorkCallback()
        {
            @Override
            public void apiRequestFail(String code, String message)
            {
                pullList.onRefreshComplete();
            }

            @Override
            public void apiRequestSuccess(ApiResContent apiResponse)
            {
                // The refresh is completed before the result is checked, so the spinner stops
                // whether or not the response reports success.
                pullList.onRefreshComplete();
                if (apiResponse.isSuccess())
                {
                    OrderList orderList = (OrderList) apiResponse.getExtra();
                    // An empty page resets page to 1 and leaves the adapter untouched, so the next
                    // pull-up reloads page 1 and clears the list. For example, after pages 1 and 2
                    // load, page is 3; if page 3 comes back empty, page becomes 1.
                    if (orderList.getList().size()<= 0) // 没有更多数据
                    {
                        page = 1;
                    }
                    else {
                        if (page == 1)
                            adapter.clear();
                        if (orderList.getList().size() > 0)
                            adapter.addAll(orderList.getList());
                        page++;
                    }
                }
            }
        });
    }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Reloads with the current page counter without resetting it, so once pages are loaded
        // this fetches the following page and appends it.
        getOrderList();
    }

    @Override
    public void setInentFliter(IntentFilter inentFliter)
    {
        inentFliter.addAction("com.obtato.user.OrderCommentComplete");
        inentFliter.addAction("com.obtato.user.OrderConfirmReceive");
    }

    @Override
    public void handlerIntenter(Context context, Intent intent)
    {
        if (isLoginRefresh(intent))
            getOrderList();
        else if (intent.getAction().equals("com.obtato.user.OrderCommentComplete"))
        {
            // Only a true COMMENT_ORDER extra changes the row, setting status "3" and is_comment
            // "1". The position defaults to 0 when the extra is missing, so the first row would be
            // changed.
            boolean res = intent.getBooleanExtra("COMMENT_ORDER",false);
            if (res)
            {
                int position = intent.getIntExtra("COMMENT_ORDER_POSITION",0);
                adapter.get(position).setOrder_status("3");
                adapter.get(position).setIs_comment("1");
                adapter.notifyDataSetChanged();
            }
        }
        else if (intent.getAction().equals("com.obtato.user.OrderConfirmReceive"))
        {
            // Confirming receipt sets the row to status "3" with is_comment "0", so it can still
            // be commented. As above, a missing position extra targets row 0.
            int position = intent.getIntExtra("COMMENT_ORDER_POSITION",0);
            adapter.get(position).setOrder_status("3");
            adapter.get(position).setIs_comment("0");
            adapter.notifyDataSetChanged();
        }
    }

}
