/*
 * Tests the checkout path. buy logs in, checks two units on suit 101's detail screen and returns
 * the intent the buy button starts. pay opens the pay screen from that intent and waits until the
 * address shown contains the given text. The tests then go through coupons, address choice and
 * payment, and read the fake server's collections to check what was stored. tap and find are
 * static so OrderListTest can reuse them for dialogs.
 */
package com.obtato.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.ui.AddressShowActivity;
import com.obtato.user.app.ui.CouponActivity;
import com.obtato.user.app.ui.OrderListActivity;
import com.obtato.user.app.ui.PayOrderActivity;
import com.obtato.user.app.ui.SuitDetailActivity;
import com.obtato.user.app.view.wheelviews.WheelView;
import com.obtato.user.model.Suit.SuitDetailEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order, coupons and addresses. */
public class PayOrderTest extends AppTest {

    /** Clicks the view showing this text in the dialog shown last. */
    static void tap(String label) {
        // Takes the first match, and throws IndexOutOfBoundsException when no text view in the
        // latest dialog shows the label.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label, TextView.class).get(0).performClick();
    }

    /** Views of this type under v, showing this text unless label is null. */
    static <T extends View> List<T> find(View v, String label, Class<T> type) {
        List<T> out = new ArrayList<>();
        // When label is not null, the cast requires type to be a TextView or a subclass of it.
        if (type.isInstance(v) && (label == null || label.equals(((TextView) v).getText().toString()))) {
            out.add(type.cast(v));
        }
        // The loop condition re-checks instanceof, so a leaf view yields only its own match.
        // Matches come depth first, each parent before its children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) v).getChildAt(i), label, type));
        }
        return out;
    }

    /** The suit detail's buy with units 1001 and 1004 of suit 101 checked: the pay screen's intent. */
    private Intent buy() throws Exception {
        login();
        final SuitDetailActivity suit = launch(SuitDetailActivity.class, new Intent().putExtra("suit_id", 101));
        final GridView units = (GridView) suit.findViewById(R.id.grid_suitdetail);
        // Waits until the adapter exists and holds suit 101's four units.
        waitUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 4);
        // Positions 0 and 3 are units 1001 and 1004.
        units.performItemClick(null, 0, 0);
        units.performItemClick(null, 3, 0);
        suit.findViewById(R.id.img_suitdetail_buy).performClick();
        return nextStarted();
    }

    private static PayOrderActivity pay(Intent intent, final String address) throws Exception {
        final PayOrderActivity pay = launch(PayOrderActivity.class, intent);
        // The pay screen fills the address only after the server answers, so the wait is also the
        // sign that the screen has loaded.
        waitUntil(() -> text(pay, R.id.tv_orderpay_address).contains(address));
        return pay;
    }

    private static JsonObject last(String collection) {
        JsonArray all = server.db().getAsJsonArray(collection);
        // Throws on an empty collection, because size() - 1 is then -1.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void payOrderWithCouponAndOtherAddress() throws Exception {
        final PayOrderActivity pay = pay(buy(), "天河路100号");
        waitUntil(() -> text(pay, R.id.tv_orderpay_coupon_num).equals("你可以使用2张优惠券"));
        assertEquals(2, ((GridView) pay.findViewById(R.id.lv_orederpay_show)).getAdapter().getCount());
        // 357.5 is the two units' total before any coupon.
        assertEquals("总价：￥357.5", text(pay, R.id.tv_orderpay_totalprice));

        pay.findViewById(R.id.tv_orderpay_use_coupon).performClick();
        CouponActivity coupon = launch(CouponActivity.class, nextStarted());
        final ListView coupons = ((PullToRefreshListView) coupon.findViewById(R.id.pullList_couponAct)).getRefreshableView();
        waitUntil(() -> rows(coupons) == 2);
        // Position 2 is the second coupon after the header, OBT20, which applies because 357.5 is
        // over 100. It takes 20 off, giving 337.5, and the full total is then struck through.
        coupons.performItemClick(null, 2, 0);
        waitUntil(() -> text(pay, R.id.tv_orderpay_totalprice_relpay).equals("优惠价：￥337.5"));
        TextView total = (TextView) pay.findViewById(R.id.tv_orderpay_totalprice);
        assertTrue((total.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        pay.findViewById(R.id.tv_orderpay_changeAddress).performClick();
        AddressShowActivity address = launch(AddressShowActivity.class, nextStarted());
        final ListView addresses = (ListView) address.findViewById(R.id.lv_addressShow);
        // The seed holds two addresses for the demo user.
        waitUntil(() -> addresses.getAdapter().getCount() == 2);
        // Position 1 picks the second seeded address, and the pay screen shows it once the address
        // screen returns.
        addresses.performItemClick(null, 1, 1);
        waitUntil(() -> text(pay, R.id.tv_orderpay_address).contains("浙江省 杭州市 西湖区 文三路200号"));

        pay.findViewById(R.id.tv_orderpay_pay).performClick();
        // Choosing WeChat only shows a toast and creates no payment.
        tap("微信");
        assertEquals("暂未开通", lastToast());
        pay.findViewById(R.id.tv_orderpay_pay).performClick();
        tap("支付宝");
        // A cancelled Alipay payment still leaves the order stored and opens the order list.
        waitUntil(() -> "取消支付".equals(lastToast()));
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject order = last("orders");
        // unit_ids lists 1004 before 1001, the reverse of the click order. The stored amount is
        // the discounted 337.5, and the status stays "1" because the payment was cancelled.
        assertEquals("[1004,1001] 337.5 13800000001 1", order.get("unit_ids") + " " + order.get("amount_price").getAsString() + " "
                + order.get("user_mobile").getAsString() + " " + order.get("order_status").getAsString());
    }

    @Test
    public void defaultAddressElseFirstElseNone() throws Exception {
        // buy runs once, and the same intent feeds every pay call below, with the seeded addresses
        // edited in the store between calls.
        Intent intent = buy();
        JsonArray all = server.db().getAsJsonArray("addresses");
        // With only the second address marked default, the screen must pick it over the first.
        all.get(0).getAsJsonObject().addProperty("is_default", "0");
        all.get(1).getAsJsonObject().addProperty("is_default", "1");
        pay(intent, "文三路200号");
        // With no default the first address is used. With none left the screen asks for one, and
        // paying then toasts 请选择收货地址 instead of starting Alipay.
        all.get(1).getAsJsonObject().addProperty("is_default", "0");
        pay(intent, "天河路100号");
        all.remove(1);
        all.remove(0);
        PayOrderActivity pay = pay(intent, "点击设置地址");
        pay.findViewById(R.id.tv_orderpay_pay).performClick();
        tap("支付宝");
        waitUntil(() -> "请选择收货地址".equals(lastToast()));
    }

    @Test
    public void missingGoodsCloseTheScreen() {
        // An empty SuitEntity must make the screen toast and finish at once.
        PayOrderActivity pay = launch(PayOrderActivity.class, new Intent().putExtra("model", new SuitDetailEntity.SuitEntity()));
        assertEquals("物品信息丢失", lastToast());
        assertTrue(pay.isFinishing());
    }

    private static void addCode(CouponActivity coupon, String code) {
        // Opens the add-code dialog from the title bar's right button, types into its only
        // EditText, and confirms.
        coupon.findViewById(R.id.tv_base_right).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), null, EditText.class).get(0).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void couponsListAddAndUseOnlyWhenTheyApply() throws Exception {
        login();
        // ishaveClick true lets a tapped coupon be used. Price 89 is the total that coupons are
        // checked against.
        final CouponActivity coupon = launch(CouponActivity.class, new Intent().putExtra("ishaveClick", true).putExtra("Price", 89f));
        final ListView coupons = ((PullToRefreshListView) coupon.findViewById(R.id.pullList_couponAct)).getRefreshableView();
        waitUntil(() -> rows(coupons) == 2);
        addCode(coupon, "BAD1");
        waitUntil(() -> "优惠券代码无效".equals(lastToast()));
        // The code with spaces around it is still accepted and adds a third row.
        addCode(coupon, " NEW30 ");
        waitUntil(() -> rows(coupons) == 3);
        assertEquals("添加优惠券成功", lastToast());

        // OBT20 needs a total of 100: not on 89, and nothing is sent back
        coupons.performItemClick(null, 2, 0);
        waitUntil(() -> "不可使用".equals(lastToast()));
        assertFalse(coupon.isFinishing());
        // Position 1, OBT10, applies on 89. The screen finishes and broadcasts the code with Price
        // 79, which is 89 minus 10.
        coupons.performItemClick(null, 1, 0);
        waitUntil(coupon::isFinishing);
        // get(0) relies on this being the first broadcast the application sent in this test.
        Intent used = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.obtato.userCouponUse", used.getAction());
        assertEquals(79f, used.getFloatExtra("Price", 0), 0);
        assertEquals("OBT10", used.getStringExtra("Code"));
    }

    private static boolean turn(WheelView wheel, int item) {
        // Returns whether the set took effect, so waitUntil keeps retrying the turn until the
        // wheel holds that item.
        wheel.setCurrentItem(item);
        return wheel.getCurrentItem() == item;
    }

    @Test
    public void addressesAddEditDelete() throws Exception {
        login();
        AddressShowActivity act = launch(AddressShowActivity.class);
        final ListView list = (ListView) act.findViewById(R.id.lv_addressShow);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        act.findViewById(R.id.tv_base_right).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.edit_addressEdit_name)).setText("王五");
        ((EditText) form.findViewById(R.id.edit_addressEdit_mobile)).setText("13700000000");
        ((EditText) form.findViewById(R.id.edit_addressEdit_detail)).setText("春熙路1号");
        // Opens the region picker. Its wheels are filled from the server.
        form.findViewById(R.id.tv_addressEdit_region).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        final List<WheelView> wheels = find(regions.getWindow().getDecorView(), null, WheelView.class);
        // a wheel turns once the server's regions fill it
        waitUntil(() -> turn(wheels.get(0), 2));
        // Wheels 0 and 2 are turned; the middle wheel keeps its first item.
        waitUntil(() -> turn(wheels.get(2), 1));
        tap("确定");
        assertEquals("四川省 成都市 锦江区", text(form.getWindow().getDecorView(), R.id.tv_addressEdit_region));
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        JsonObject added = last("addresses");
        // area_id is read without getAsString, so it prints as a JSON number: 19 for the district
        // picked above.
        assertEquals("王五 13700000000 19 春熙路1号", added.get("get_uname").getAsString() + " " + added.get("mobile").getAsString()
                + " " + added.get("area_id") + " " + added.get("detail").getAsString());

        // Row 1 is the second seeded address. Editing its detail and ticking default must store
        // is_default "1" and leave city_id at 6.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_addressAdp_edit).performClick();
        form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.edit_addressEdit_detail)).setText("文一路9号");
        form.findViewById(R.id.checkbox_addressEdit_default).performClick();
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(list.getAdapter().getView(1, null, list), R.id.tv_addressAdp_address).endsWith("文一路9号"));
        JsonObject edited = server.db().getAsJsonArray("addresses").get(1).getAsJsonObject();
        assertEquals("1 6", edited.get("is_default").getAsString() + " " + edited.get("city_id"));

        // Row 2 is the address added above. Deleting it through "删除" removes that object from the
        // store and broadcasts the AddressDelete action.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_addressAdp_delete).performClick();
        tap("删除");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // contains compares JsonObjects by equality, so the stored copy of the added address must
        // be gone.
        assertFalse(server.db().getAsJsonArray("addresses").contains(added));
        assertEquals("com.obtato.userAddressDelete", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
