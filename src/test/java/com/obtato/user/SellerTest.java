/*
 * Robolectric tests cover the messages tab of MainActivity, the seller detail screen with like,
 * share, chat and a drag down to the seller's suit grid, an unknown seller, a logged-out user, and
 * the collection screen of liked sellers and favourite suits. swipe plays a drag as a series of
 * touch events with main-looper time between them, which the pull-to-refresh lists and the drag
 * layout need; click taps a row by its list position. Tests seed or read the server's JSON data
 * through server.db() and check both the screen and that data.
 */
package com.obtato.user;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.ui.CollectionActivity;
import com.obtato.user.app.ui.KolDetailActivity;
import com.obtato.user.app.ui.LoginActivity;
import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.SuitDetailActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages tab, seller detail, collection. */
public class SellerTest extends AppTest {

    /** A finger drag on v from (x0, y0) to (x1, y1), in v's coordinates; then animations settle. */
    static void swipe(View v, float x0, float y0, float x1, float y1) {
        // All events share downTime t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        // Sends 12 events: i 0 is DOWN at the start, i 1 to 10 are MOVEs at fractions 0.1 to 1.0,
        // and i 11 is UP at the end, since f is capped at 1. Example: dragging from y 20 to 300,
        // step 3 is at 20 + 280 * 0.3 = 104.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
            // Spaces the events 20 ms apart and runs the work they post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A further second lets scroll-back or settle animations finish before the caller checks
        // positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Clicks the list row at a list position (header counted), as a tap on it does. */
    static void click(ListView list, int position) {
        // getChildAt takes an on-screen index, so the first visible position is subtracted; the
        // row must be on screen, or null is passed as the view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    private static String icon(View v, int id) {
        // Names the resource the ImageView's drawable was created from, which the shadow records,
        // so the tests can compare icons by name.
        return v.getResources().getResourceEntryName(shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void messagesTabPagesAcesRefreshesAndOpensSeller() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(1).select();
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pulllist_message);
        final ListView list = pull.getRefreshableView();
        // Waits for the first load; with the test data it gives 3 rows.
        waitUntil(() -> rows(list) > 0);
        assertEquals(3, rows(list));
        assertEquals("林一", text(list.getChildAt(1), R.id.tv_message_name));

        // Selecting past the last row reaches the end. With nothing more to load, the footer count
        // becomes 2 and the rows stay at 3.
        list.setSelection(rows(list));
        waitUntil(() -> list.getFooterViewsCount() == 2);
        assertEquals(3, rows(list));

        swipe(pull, 100, 20, 100, 300); // back to the top
        swipe(pull, 100, 20, 100, 300); // pull down
        // After the pull-down refresh the extra footer is gone and the same 3 rows remain.
        waitUntil(() -> list.getFooterViewsCount() == 1);
        assertEquals(3, rows(list));

        // Position 2 is the second data row, seller 2.
        click(list, 2);
        Intent next = nextStarted();
        assertEquals(KolDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("seller_id", 0));
    }

    @Test
    public void sellerDetailLikesSharesChatsAndDragsToSuits() throws Exception {
        login();
        final KolDetailActivity kol = launch(KolDetailActivity.class, new Intent().putExtra("seller_id", 1));
        waitUntil(() -> text(kol, R.id.tv_koldetail_nickname).length() > 0);
        assertEquals("林一", text(kol, R.id.tv_koldetail_nickname));
        assertEquals("来自上海市静安区的天秤座", text(kol, R.id.tv_koldetail_address));
        assertEquals("简约•通勤•轻奢", text(kol, R.id.tv_koldetail_tag));
        assertEquals("已实名认证", text(kol, R.id.tv_koldetail_security));
        // percent is read from the sinking view by reflection; seller 1 is expected to show 72.
        assertEquals(72, (int) ReflectionHelpers.getField(kol.findViewById(R.id.sinkingView_two), "percent"));
        // love_have shows that the logged-in user already likes seller 1.
        assertEquals("love_have", icon(kol.getWindow().getDecorView(), R.id.img_koldetail_love));

        final View root = kol.getWindow().getDecorView();
        kol.findViewById(R.id.img_koldetail_love).performClick();
        waitUntil(() -> "love".equals(icon(root, R.id.img_koldetail_love)));
        // The first user in the server data is the logged-in one. Unliking empties its likes, and
        // liking again puts seller 1 back.
        JsonObject demo = server.db().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(0, demo.getAsJsonArray("likes").size());
        kol.findViewById(R.id.img_koldetail_love).performClick();
        waitUntil(() -> "love_have".equals(icon(root, R.id.img_koldetail_love)));
        assertEquals(1, demo.getAsJsonArray("likes").get(0).getAsInt());

        kol.findViewById(R.id.img_koldetail_buy).performClick();
        // The buy button opens a popup; its weixin choice records a share whose URL begins with
        // seller 1's share path and whose text is the security label.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_popup_weixin).performClick();
        assertTrue(ShareAction.getLastShare().getTargetUrl().startsWith(server.url() + "/share/seller/1"));
        assertEquals("已实名认证", ShareAction.getLastShare().getText());

        kol.findViewById(R.id.img_koldetail_phone).performClick();
        // Chat opens on the seller id with the _seller suffix.
        assertEquals("1_seller", RongIM.getLastChatTarget());

        ((ViewGroup) kol.findViewById(R.id.first)).getChildAt(0).scrollTo(0, 10000);
        // With the first page's scroll child scrolled to its bottom, dragging up from near the
        // bottom to a third of the height moves the layout to the second page, whose top becomes
        // 0.
        View drag = kol.findViewById(R.id.draglayout);
        swipe(drag, 100, drag.getHeight() - 10, 100, drag.getHeight() / 3f);
        assertEquals(0, kol.findViewById(R.id.second).getTop());
        final GridView grid = (GridView) kol.findViewById(R.id.custGridview_koltwofragment);
        // The grid is fully loaded once its footer shows the all-loaded text; item 1 opens suit
        // 102.
        waitUntil(() -> "已加载全部数据".equals(text(grid, R.id.tv_footview)));
        assertEquals("通勤简约套装", text(grid.getChildAt(0), R.id.tv_suitgrid_desc));
        assertEquals("¥945.5", text(grid.getChildAt(0), R.id.tv_suitgrid_price));
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent next = nextStarted();
        assertEquals(SuitDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("suit_id", 0));

        // Dragging back down returns the layout to the first page.
        swipe(drag, 100, drag.getHeight() / 3f, 100, drag.getHeight() - 10);
        assertEquals(0, kol.findViewById(R.id.first).getTop());
    }

    @Test
    public void unknownSellerShowsServerMessageAndNothingToShare() throws Exception {
        // Seller 99 is not in the data: the server's message is shown as a toast, the nickname
        // stays empty and no share popup opens.
        KolDetailActivity kol = launch(KolDetailActivity.class, new Intent().putExtra("seller_id", 99));
        kol.findViewById(R.id.img_koldetail_buy).performClick();
        waitUntil(() -> "达人不存在".equals(lastToast()));
        assertEquals("", text(kol, R.id.tv_koldetail_nickname));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void sellerLikeAndChatNeedLogin() throws Exception {
        // Logged out, the love icon shows not-liked, and both like and chat start LoginActivity
        // instead of acting.
        final KolDetailActivity kol = launch(KolDetailActivity.class, new Intent().putExtra("seller_id", 2));
        waitUntil(() -> text(kol, R.id.tv_koldetail_nickname).length() > 0);
        assertEquals("love", icon(kol.getWindow().getDecorView(), R.id.img_koldetail_love));
        kol.findViewById(R.id.img_koldetail_love).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        kol.findViewById(R.id.img_koldetail_phone).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Chat did not open on seller 2.
        assertFalse("2_seller".equals(RongIM.getLastChatTarget()));

        // After the login the seller's suits are listed once more, each once. The grid settles
        // first: under the login screen a device lays the page out no more.
        final ListAdapter suits = ((WrapperListAdapter) ((GridView) kol.findViewById(R.id.custGridview_koltwofragment)).getAdapter()).getWrappedAdapter();
        // The count comes from the adapter inside the grid's wrapper, so only suits are counted; 2
        // are loaded before the login.
        waitUntil(() -> suits.getCount() == 2);
        FeedTest.settle();
        // A count of 2 after the reload, not 4, shows the suits were replaced and not added twice.
        waitUntil(loginOnScreen(login)::isFinishing);
        waitUntil(() -> suits.getCount() > 0);
        FeedTest.settle();
        assertEquals(2, suits.getCount());
    }

    @Test
    public void collectionPagesLikedSellersAndShowsFavouriteSuits() throws Exception {
        JsonArray sellers = server.db().getAsJsonArray("sellers");
        JsonArray likes = server.db().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("likes");
        // Adds ten copies of the second seller with ids 4 to 13, and the user likes each one, so
        // the liked list runs past one page of 10.
        for (int id = 4; id <= 13; id++) {
            // deepCopy makes each added seller its own object, so setting seller_id does not
            // change the others.
            JsonObject seller = sellers.get(1).getAsJsonObject().deepCopy();
            seller.addProperty("seller_id", id);
            sellers.add(seller);
            likes.add(id);
        }
        login();
        CollectionActivity collection = launch(CollectionActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) collection.findViewById(R.id.pullList_llikekolfragment);
        final ListView list = pull.getRefreshableView();
        waitUntil(() -> rows(list) > 0);
        assertEquals(10, rows(list));
        assertEquals("林一", text(list.getChildAt(1), R.id.tv_collectKolAdapter_nickname));
        assertEquals("简约•通勤•轻奢", text(list.getChildAt(1), R.id.tv_collectKolAdapter_tag));
        // Selects the end and idles, then drags up twice: first to reach the end, then as the
        // pull-up that loads the next page, giving 11 rows.
        list.setSelection(rows(list));
        shadowOf(Looper.getMainLooper()).idle();
        swipe(pull, 100, pull.getHeight() - 20, 100, 20); // to the end
        swipe(pull, 100, pull.getHeight() - 20, 100, 20); // pull up
        waitUntil(() -> rows(list) > 10);
        assertEquals(11, rows(list));
        // Position 1, the first data row, opens seller 1.
        click(list, 1);
        assertEquals(1, nextStarted().getIntExtra("seller_id", 0));

        ((TabLayout) collection.findViewById(R.id.tablayout_activityCollection)).getTabAt(1).select();
        // The second tab's grid lists one favourite suit, which opens suit 103.
        final GridView grid = (GridView) collection.findViewById(R.id.grid_likegoodsfragment);
        waitUntil(() -> grid.getChildCount() > 0);
        assertEquals(1, grid.getCount());
        assertEquals("约会甜美套装", text(grid.getChildAt(0), R.id.tv_suitgrid_desc));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertEquals(SuitDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("suit_id", 0));
    }
}
