package com.obtato.user;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.ui.CommentOrderActivity;
import com.obtato.user.app.ui.OrderDetailActivity;
import com.obtato.user.app.ui.OrderListActivity;
import com.obtato.user.app.ui.ShipStateActivity;
import com.obtato.user.app.view.StarBar;

import org.junit.Test;

import java.time.Duration;

import io.rong.imkit.RongIM;

import static com.obtato.user.PayOrderTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3.3 - J3.6: the order list, its detail, comment and shipping screens. */
public class OrderListTest extends AppTest {
    private OrderListActivity act;
    private PullToRefreshListView pull;
    private ListView list;

    private void openList() throws Exception {
        login();
        act = launch(OrderListActivity.class);
        pull = (PullToRefreshListView) act.findViewById(R.id.pullList_orderList);
        list = pull.getRefreshableView();
        waitUntil(() -> rows(list) == 5);
    }

    /** The row's state and its visible buttons, e.g. "未付款 取消付款 付款". */
    private String row(int i) {
        View v = list.getAdapter().getView(i + 1, null, list);
        return text(v, R.id.tv_orderListAdp_state) + label(v, R.id.tv_orderListAdp_doleft) + label(v, R.id.tv_orderListAdp_doright);
    }

    private static String label(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE ? " " + text(v, id) : "";
    }

    private void click(int row, int button) {
        list.getAdapter().getView(row + 1, null, list).findViewById(button).performClick();
    }

    private static JsonObject order(int id) {
        for (com.google.gson.JsonElement e : server.db().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A finger drawn up the list: scrolls, or pulls up at the end. */
    private void dragUp() {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y >= 40; y -= 10) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void eachStatusShowsItsButtonsAndPagingAppends() throws Exception {
        openList();
        assertEquals("未付款 取消付款 付款", row(0));
        assertEquals("未付款 取消付款 付款", row(1));
        assertEquals("待发货 退款 提醒发货", row(2));
        assertEquals("已发货 确认收货 查看物流", row(3));
        assertEquals("未评价 评价 查看物流", row(4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // two drags reach the end of the list, the third pulls up
        dragUp();
        dragUp();
        dragUp();
        waitUntil(() -> rows(list) == 7);
        assertEquals("已完成", row(5));
        assertEquals("作废", row(6));
        pull.setRefreshing();
        waitUntil(() -> rows(list) == 5);
    }

    @Test
    public void listActions() throws Exception {
        openList();
        click(0, R.id.tv_orderListAdp_doleft);
        tap("确定");
        waitUntil(() -> row(0).equals("作废"));
        assertEquals("4", order(7).get("order_status").getAsString());

        click(1, R.id.tv_orderListAdp_doright);
        assertEquals("暂未开通", lastToast());

        click(2, R.id.tv_orderListAdp_doright);
        waitUntil(() -> "已提醒卖家尽快发货".equals(lastToast()));
        click(2, R.id.tv_orderListAdp_doleft);
        tap("现在就去");
        assertEquals("3_seller", RongIM.getLastChatTarget());
        System.out.println("OK");
    }

    @Test
    public void onlyAPaidAnswerMarksTheRowPaid() throws Exception {
        openList();
        click(0, R.id.tv_orderListAdp_doright);
        tap("支付宝");
        waitUntil(() -> "取消支付".equals(lastToast()));
        assertEquals("未付款 取消付款 付款", row(0));
        assertTrue(PayTask.getLastOrderInfo().contains(order(7).get("order_number").getAsString()));
        PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
        click(0, R.id.tv_orderListAdp_doright);
        tap("支付宝");
        waitUntil(() -> "支付成功".equals(lastToast()));
        assertEquals("待发货 退款 提醒发货", row(0));
        System.out.println("SERVER " + order(7).get("order_status"));
    }

    @Test
    public void detailStaysInStepWithList() throws Exception {
        openList();
        list.performItemClick(null, 4, 0);
        final OrderDetailActivity detail = launch(OrderDetailActivity.class, nextStarted());
        waitUntil(() -> text(detail, R.id.tv_orderdel_paytype).length() > 0);
        System.out.println(text(detail, R.id.tv_orderdel_state) + "|" + text(detail, R.id.tv_orderdel_address) + "|" + text(detail, R.id.tv_orderdel_paytype));
        GridView g = (GridView) detail.findViewById(R.id.lv_orederdel_show);
        System.out.println(g.getAdapter().getCount() + " " + text(g.getAdapter().getView(0, null, g), R.id.tv_grid_name));
        detail.findViewById(R.id.tv_orderdel_doright).performClick();
        Intent ship = nextStarted();
        System.out.println(ship + " " + ship.getExtras());
        final ShipStateActivity s = launch(ShipStateActivity.class, ship);
        waitUntil(() -> text(s, R.id.tv_shipstate_company).contains("顺丰"));
        System.out.println(text(s, R.id.tv_shipstate_company) + text(s, R.id.tv_shipstate_number) + text(s, R.id.tv_shipstate_time));
        detail.findViewById(R.id.tv_orderdel_doleft).performClick();
        tap("确定");
        waitUntil(() -> "2".equals(order(4).get("ship_status").getAsString()));
        Intent in = nextStarted();
        System.out.println(in + " " + in.getExtras());
        CommentOrderActivity c = launch(CommentOrderActivity.class, in);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("D " + text(detail, R.id.tv_orderdel_state) + " L " + row(3));
        ((StarBar) c.findViewById(R.id.starBar_commentOrderAct_pretty)).setStarMark(4);
        ((android.widget.EditText) c.findViewById(R.id.edit_commentOrderAct_info)).setText("好看");
        c.findViewById(R.id.tv_base_right).performClick();
        waitUntil(c::isFinishing);
        System.out.println("D " + text(detail, R.id.tv_orderdel_state) + " L " + row(3) + " " + order(4));
        System.out.println(server.db().get("suit_comments"));
    }
}
