/*
 * Tests the order list and the detail, comment and shipping screens reached from it, against the
 * fake server's seeded orders. openList logs in, launches the list and waits for five rows. row
 * renders one adapter row into its state plus its visible button labels. click presses a button on
 * a freshly built view of a row. order reads the server's stored order by id, so a test can check
 * both what the screen shows and what the backend holds. showList sets the shared pull and list
 * fields, and row, click and dragUp all read them, so showList must run first.
 */
package com.obtato.user;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.ui.CommentOrderActivity;
import com.obtato.user.app.ui.LoginActivity;
import com.obtato.user.app.ui.OrderDetailActivity;
import com.obtato.user.app.ui.OrderListActivity;
import com.obtato.user.app.ui.ShipStateActivity;

import org.junit.Test;

import java.time.Duration;

import io.rong.imkit.RongIM;

import static com.obtato.user.PayOrderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list, its detail, comment and shipping screens. */
public class OrderListTest extends AppTest {
    /**
     * Both fields are null until showList sets them.
     */
    private PullToRefreshListView pull;
    private ListView list;

    private void openList() throws Exception {
        login();
        showList(launch(OrderListActivity.class));
    }

    private void showList(OrderListActivity act) throws Exception {
        pull = (PullToRefreshListView) act.findViewById(R.id.pullList_orderList);
        list = pull.getRefreshableView();
        // Five rows is the first page of the demo user's seeded orders; paging later brings the
        // count to seven.
        waitUntil(() -> rows(list) == 5);
    }

    /** The row's state and its visible buttons, e.g. "未付款 取消付款 付款". */
    private String row(int i) {
        // Position i + 1 skips adapter position 0, which holds a header rather than an order, so
        // row(0) is the first order. Each call passes no convertView, so it builds a new view from
        // the adapter's current data.
        View v = list.getAdapter().getView(i + 1, null, list);
        return text(v, R.id.tv_orderListAdp_state) + label(v, R.id.tv_orderListAdp_doleft) + label(v, R.id.tv_orderListAdp_doright);
    }

    private static String label(View v, int id) {
        // A hidden button adds nothing, and each visible one adds a leading space. For example, a
        // completed row with one visible button reads "已完成 删除订单".
        return v.findViewById(id).getVisibility() == View.VISIBLE ? " " + text(v, id) : "";
    }

    private void click(int row, int button) {
        // Uses the same + 1 offset as row, so click(0, …) presses a button of the first order.
        list.getAdapter().getView(row + 1, null, list).findViewById(button).performClick();
    }

    private static JsonObject order(int id) {
        // Scans the live orders array linearly and returns the stored object itself, not a copy,
        // so changes the app makes through the server show up here.
        for (JsonElement e : server.db().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // Returns null when no order has that id, which is how listActions sees that order 7 was
        // deleted.
        return null;
    }

    /** A finger drawn up the list: scrolls, or pulls up at the end. */
    private void dragUp() {
        // All events share the downTime t. Each move's event time is t + 400 - y, so y = 390 is at
        // t + 10 and y = 40 is at t + 360, and the up comes at t + 400. The gesture reads as a
        // steady 360-pixel drag from y 400 to y 40 in 10-pixel steps.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y >= 40; y -= 10) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 40, 0));
        // Idling the main looper for 100 ms lets the list settle, or lets a pull-up load start,
        // before the next drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void eachStatusShowsItsButtonsAndPagingAppends() throws Exception {
        OrderListActivity act = launch(OrderListActivity.class);
        // Without an account the list screen starts the login screen first. After login, the
        // LOGIN_REFRESH broadcast makes this same activity load its rows.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login();
        act.sendBroadcast(new Intent(BaseActivity.LOGIN_REFRESH));
        showList(act);
        // Each order status shows its own pair of buttons. These five rows are the first page, in
        // seed order.
        assertEquals("未付款 取消付款 付款", row(0));
        assertEquals("未付款 取消付款 付款", row(1));
        assertEquals("待发货 退款 提醒发货", row(2));
        assertEquals("已发货 确认收货 查看物流", row(3));
        assertEquals("未评价 评价 查看物流", row(4));
        // Lets pending layout and scroll work finish so the drags start from a settled list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // two drags reach the end of the list, the third pulls up
        dragUp();
        dragUp();
        dragUp();
        // The pull-up appends the next page, a completed order and a void one, giving seven rows.
        waitUntil(() -> rows(list) == 7);
        assertEquals("已完成 删除订单", row(5));
        assertEquals("作废 删除订单", row(6));
        // A pull-down refresh reloads from the first page and replaces the rows, so the count
        // drops back to five.
        pull.setRefreshing();
        waitUntil(() -> rows(list) == 5);
    }

    @Test
    public void listActions() throws Exception {
        openList();
        // On an unpaid row the left button cancels. After confirming, order 7 is stored with
        // status "4" and the row becomes a void row whose right button deletes.
        click(0, R.id.tv_orderListAdp_doleft);
        tap("确定");
        waitUntil(() -> row(0).equals("作废 删除订单"));
        assertEquals("4", order(7).get("order_status").getAsString());
        // Deleting removes the order both from the server and from the list, so the remaining rows
        // shift up by one.
        click(0, R.id.tv_orderListAdp_doright);
        tap("确定");
        waitUntil(() -> rows(list) == 4);
        assertEquals(null, order(7));

        click(0, R.id.tv_orderListAdp_doright);
        assertEquals("暂未开通", lastToast());

        // Row 1 is now the awaiting-shipment order. Its right button sends a shipping reminder,
        // and its left button opens a dialog whose "现在就去" starts a chat with the target 3_seller.
        click(1, R.id.tv_orderListAdp_doright);
        waitUntil(() -> "已提醒卖家尽快发货".equals(lastToast()));
        click(1, R.id.tv_orderListAdp_doleft);
        tap("现在就去");
        assertEquals("3_seller", RongIM.getLastChatTarget());
    }

    @Test
    public void onlyAPaidAnswerMarksTheRowPaid() throws Exception {
        openList();
        click(0, R.id.tv_orderListAdp_doright);
        tap("支付宝");
        waitUntil(() -> "取消支付".equals(lastToast()));
        assertEquals("未付款 取消付款 付款", row(0));
        // The order info handed to PayTask must carry order 7's order number.
        assertTrue(PayTask.getLastOrderInfo().contains("2024050710000007"));
        // The 9000 status is the answer this test expects the app to treat as paid. Any other
        // status, like the cancel before it, leaves the row unchanged.
        PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
        click(0, R.id.tv_orderListAdp_doright);
        tap("支付宝");
        waitUntil(() -> "支付成功".equals(lastToast()));
        assertEquals("待发货 退款 提醒发货", row(0));
        // the row only: no payment reached the server
        assertEquals("1", order(7).get("order_status").getAsString());
    }

    @Test
    public void detailShowsTheOrderAndStaysInStepWithList() throws Exception {
        openList();
        // Position 4 maps to row(3), the shipped order, because of the header offset.
        list.performItemClick(null, 4, 0);
        final OrderDetailActivity detail = launch(OrderDetailActivity.class, nextStarted());
        // The test waits on the pay-type text because that text is filled only once the detail
        // answer has arrived.
        waitUntil(() -> text(detail, R.id.tv_orderdel_paytype).length() > 0);
        assertEquals("已发货", text(detail, R.id.tv_orderdel_state));
        assertEquals("收货人：张小明\n地址：广东省 广州市 天河区 天河路100号\n电话：13800000000", text(detail, R.id.tv_orderdel_address));
        assertEquals("订单号：2024050410000004\n支付方式：支付宝\n订单创建日期：2024-05-04 10:04:00", text(detail, R.id.tv_orderdel_paytype));
        GridView units = (GridView) detail.findViewById(R.id.lv_orederdel_show);
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("连帽卫衣\n￥179\n", text(units.getAdapter().getView(0, null, units), R.id.tv_grid_name));

        // On a shipped order the left button confirms receipt. After "确定", order 4 is stored with
        // ship_status "2" and the detail starts the comment screen.
        detail.findViewById(R.id.tv_orderdel_doleft).performClick();
        tap("确定");
        final Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent is captured through a
        // one-element array.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals("2", order(4).get("ship_status").getAsString());
        Intent comment = started[0];
        assertEquals(CommentOrderActivity.class.getName(), comment.getComponent().getClassName());
        launch(CommentOrderActivity.class, comment);
        // After the comment screen launches, the open detail and the list row must both show the
        // 未评价 state with a 评价 button.
        waitUntil(() -> text(detail, R.id.tv_orderdel_state).equals("未评价"));
        assertEquals("评价", text(detail, R.id.tv_orderdel_doleft));
        assertEquals("未评价 评价 查看物流", row(3));
    }

    /**
     * Sends a down and an up at the same instant, at height 5 and the given x.
     */
    private static void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void commentGivesStarsAndEndsTheOrder() throws Exception {
        openList();
        click(4, R.id.tv_orderListAdp_doleft);
        final CommentOrderActivity c = launch(CommentOrderActivity.class, nextStarted());
        View pretty = c.findViewById(R.id.starBar_commentOrderAct_pretty);
        // The star bar turns a touch's x into a rating. width - 1 gives 5.0 and x = 1 gives 1.0,
        // as the stored comment checks below.
        touch(pretty, pretty.getWidth() - 1);
        touch(c.findViewById(R.id.starBar_commentOrderAct_wish), 1);
        ((EditText) c.findViewById(R.id.edit_commentOrderAct_info)).setText("很合身");
        c.findViewById(R.id.tv_base_right).performClick();
        waitUntil(c::isFinishing);
        // Row 4 is still the same order, and commenting moves it to completed.
        waitUntil(() -> row(4).equals("已完成 删除订单"));
        JsonObject o = order(3);
        // The stored order must have order_status 3 and is_comment 1. In the stored comment,
        // server stays 0.0 because its bar is never touched.
        assertEquals("3 1", o.get("order_status").getAsString() + " " + o.get("is_comment").getAsString());
        JsonArray comments = server.db().getAsJsonArray("suit_comments");
        JsonObject made = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("很合身 101 5.0 1.0 0.0", made.get("content").getAsString() + " " + made.get("suit_id") + " "
                + made.get("pretty") + " " + made.get("wish") + " " + made.get("server"));
    }

    @Test
    public void shippingShowsTheOrdersShipment() throws Exception {
        openList();
        // The shipped row's right button opens the shipping screen for that order.
        click(3, R.id.tv_orderListAdp_doright);
        final ShipStateActivity ship = launch(ShipStateActivity.class, nextStarted());
        // The label "发货时间：" alone is five characters, so a length above 5 means a time has been
        // appended.
        waitUntil(() -> text(ship, R.id.tv_shipstate_time).length() > 5);
        assertEquals("物流公司：顺丰速运", text(ship, R.id.tv_shipstate_company));
        assertEquals("运单编号：SF1004938268", text(ship, R.id.tv_shipstate_number));
        assertEquals("发货时间：2024-05-05 18:00:00", text(ship, R.id.tv_shipstate_time));
    }
}
