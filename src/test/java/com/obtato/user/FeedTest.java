/*
 * Exercises the home feed and the screens it opens, changing the server's data and reading rows
 * back from the live list views. Helpers move a list as a user would: setSelection in touch mode,
 * or a synthetic drag for pull-to-refresh. They then idle the main looper so loads and rebinding
 * happen before each check. row() scrolls a data row into view and maps it to a child view, since
 * a ListView only holds views for visible positions. Paging is judged by data-row counts and by
 * the footer count, which goes from one to two once the last page is reached.
 */
package com.obtato.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.ui.KolDetailActivity;
import com.obtato.user.app.ui.LoginActivity;
import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.MoreCommentActivity;
import com.obtato.user.app.ui.SuitDetailActivity;
import com.obtato.user.app.ui.ViewPagerActivity;
import com.obtato.user.app.view.player.AudioPlayer;
import com.obtato.user.app.view.player.DetialVedioPlayer;
import com.umeng.socialize.ShareAction;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, its votes, sharing, more comments and the image viewer. */
public class FeedTest extends AppTest {

    /**
     * Set by openMain. It is the inner ListView of the pull-to-refresh widget, so its counts
     * include a header and footers.
     */
    private ListView feed;

    /** As under a finger: setSelection scrolls without selecting. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private void openMain() throws Exception {
        MainActivity main = launch(MainActivity.class);
        feed = ((PullToRefreshListView) main.findViewById(R.id.pulllist_home)).getRefreshableView();
        // Waits for the first page to bind, so every test starts with rows present.
        waitUntil(() -> rows(feed) > 0);
    }

    /** Shows the list's last data row, as a user scrolling down does. */
    static void scrollToEnd(ListView list) {
        // Takes the last data row's position as total count minus footers minus one. For example,
        // 10 data rows, 1 header and 1 footer give 12 - 1 - 1 = 10, the last data row, because the
        // header takes position 0.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        // A bounded idle instead of waitUntil: scrolling has no condition to wait on, and 100 ms
        // lets layout and scroll callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void scrollToTop(ListView list) {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags the list down from its top by 300 px and lets go. */
    static void pullDown(PullToRefreshListView pull) {
        // All events share the down time t, each later one 50 ms further on, and all sit at x 100.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {20, 60, 320, 320};
        for (int i = 0; i < actions.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
    }

    /** Lets a request that changes nothing on screen come back. */
    static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 500;
        // waitUntil still idles the looper every 10 ms during the half second, so any callbacks
        // arriving within it run.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The row view of data row i (the list's header is its first child). */
    static View row(ListView list, int i) {
        // Adds the header count to turn a data index into an adapter position; for example, data
        // row 0 is position 1.
        int p = i + list.getHeaderViewsCount();
        // Positions off screen have no child view, so the list is scrolled to p first.
        if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
            list.setSelection(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Child indexes count from the first visible position, not from adapter position 0.
        return list.getChildAt(p - list.getFirstVisiblePosition());
    }

    static int icon(TextView tv) {
        // Reads the left compound drawable. The shadow reports the resource it was created from,
        // which the vote test compares with the like icons.
        Drawable d = tv.getCompoundDrawables()[0];
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * Reads the server's live record, so assertions see the changes the app's requests made.
     */
    private static JsonObject task(int id) {
        return server.byId("tasks", "task_id", id);
    }

    @Test
    public void feedPagesRefreshesAndEndsWithOneFooter() throws Exception {
        openMain();
        // Pages come 10 at a time: 10, then 20, then 25, after which a further scroll only adds
        // the second footer.
        assertEquals(10, rows(feed));
        scrollToEnd(feed);
        waitUntil(() -> rows(feed) == 20);
        scrollToEnd(feed);
        waitUntil(() -> rows(feed) == 25);
        scrollToEnd(feed);
        waitUntil(() -> feed.getFooterViewsCount() == 2);
        // The end asked again adds no second footer.
        scrollToTop(feed);
        scrollToEnd(feed);
        settle();
        assertEquals(2, feed.getFooterViewsCount());

        // Two new questions come first, in rows that showed images: one still unanswered shows no
        // answer, one answered by audio shows its author and no images.
        JsonObject added = task(25).deepCopy();
        // Copies of question 25 take ids 26 and 27 directly in the server's data, and answer 3 is
        // copied onto 27. A refresh then lists 27 at row 0 and 26 at row 1.
        added.addProperty("task_id", 26);
        added.addProperty("desc", "新问题");
        server.db().getAsJsonArray("tasks").add(added);
        JsonObject audio = added.deepCopy();
        audio.addProperty("task_id", 27);
        server.db().getAsJsonArray("tasks").add(audio);
        JsonObject answer = server.byId("answers", "answer_id", 3).deepCopy();
        answer.addProperty("task_id", 27);
        server.db().getAsJsonArray("answers").add(answer);
        scrollToTop(feed);
        pullDown((PullToRefreshListView) feed.getParent());
        waitUntil(() -> "新问题".equals(text(row(feed, 1), R.id.tv_homePage_desc)));
        // A refresh returns to the first page: 10 rows and a single footer again.
        assertEquals(10, rows(feed));
        assertEquals(1, feed.getFooterViewsCount());
        assertEquals("", text(row(feed, 1), R.id.tv_homePage_nickname));
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.lin_homePage_imggroup).getVisibility());
        assertEquals("阿岚", text(row(feed, 0), R.id.tv_homePage_nickname));
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.lin_homePage_imggroup).getVisibility());
    }

    @Test
    public void votesChangeCountAndIconOnlyWhenServerAgrees() throws Exception {
        openMain();
        // Without a session, tapping like opens the login screen and leaves the server's count at
        // 25.
        row(feed, 0).findViewById(R.id.tv_homePage_like).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(25, task(25).get("like_num").getAsInt());

        login();
        openMain();
        final TextView like = (TextView) row(feed, 0).findViewById(R.id.tv_homePage_like);
        // The count changes only once the server answers. It still reads 25 right after the click,
        // and the view stays disabled until the reply.
        like.performClick();
        assertEquals("25", like.getText().toString());
        waitUntil(like::isEnabled);
        assertEquals("26", like.getText().toString());
        assertEquals(R.mipmap.like_yes, icon(like));
        assertEquals(26, task(25).get("like_num").getAsInt());
        // Undo.
        like.performClick();
        waitUntil(like::isEnabled);
        assertEquals("25", like.getText().toString());
        assertEquals(R.mipmap.like_no, icon(like));
        // Undo removes the vote from the question's likes array, leaving it empty.
        assertEquals(0, task(25).getAsJsonArray("likes").size());

        // Liked elsewhere meanwhile: the server refuses, and nothing changes.
        task(25).getAsJsonArray("likes").add(1);
        like.performClick();
        waitUntil(like::isEnabled);
        assertEquals("25", like.getText().toString());
        assertEquals(R.mipmap.like_no, icon(like));
    }

    @Test
    public void shareHandsServerShareToChosenPlatform() throws Exception {
        openMain();
        row(feed, 0).findViewById(R.id.tv_homePage_share).performClick();
        // The popup may appear only after a request, so it is awaited rather than read at once.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.img_popup_weixin).performClick();
        // getLastShare returns the last share built. Its target, title and image must match the
        // server's share data for question 25.
        ShareAction share = ShareAction.getLastShare();
        assertEquals("WEIXIN", share.getPlatform().name());
        assertEquals(server.url() + "/share/task/25", share.getTargetUrl());
        assertEquals("周末约会穿什么好看？", share.getTitle());
        assertEquals(server.url() + "/img/purple.png", share.getImageUrl());
        // The cancellation toast appears only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN 分享取消了", lastToast());
    }

    @Test
    public void moreCommentsShowAnswerRowsPageAndOpenSuitAndSeller() throws Exception {
        openMain();
        // Position 1 is data row 0 because of the header. Both the row click and the look-more
        // link pass task_id 25.
        feed.performItemClick(row(feed, 0), 1, 0);
        Intent intent = nextStarted();
        assertEquals(25, intent.getIntExtra("task_id", 0));
        row(feed, 0).findViewById(R.id.tv_homePage_lookmore).performClick();
        assertEquals(25, nextStarted().getIntExtra("task_id", 0));
        MoreCommentActivity more = launch(MoreCommentActivity.class, intent);
        assertEquals("周末约会穿什么好看？", text(more, R.id.tv_moreComment_title));
        PullToRefreshListView pull = (PullToRefreshListView) more.findViewById(R.id.pulllist_moreComment);
        final ListView list = pull.getRefreshableView();
        // The first page holds 10 answers, and rows 0 to 3 cover the four answer types in turn.
        waitUntil(() -> rows(list) == 10);
        // suit, img, audio, video
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lin_moreComment_imggroup).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.img_moreComment_singleimg).getVisibility());
        assertTrue(row(list, 2).findViewById(R.id.audioSurface) instanceof AudioPlayer);
        assertTrue(row(list, 3).findViewById(R.id.vedioSurface) instanceof DetialVedioPlayer);
        // Each player's URL is fetched and must answer 200, so the media is really served.
        assertEquals(200, status(((AudioPlayer) row(list, 2).findViewById(R.id.audioSurface)).url));
        assertEquals(200, status(((DetialVedioPlayer) row(list, 3).findViewById(R.id.vedioSurface)).url));

        // Clicking data row 1 (position 2) opens suit 103. Tapping the audio player's header then
        // opens seller 3.
        list.performItemClick(row(list, 1), 2, 0);
        Intent suit = nextStarted();
        assertEquals(SuitDetailActivity.class.getName(), suit.getComponent().getClassName());
        assertEquals(103, suit.getIntExtra("suit_id", 0));
        ((AudioPlayer) row(list, 2).findViewById(R.id.audioSurface)).getHeader().performClick();
        Intent seller = nextStarted();
        assertEquals(KolDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals(3, seller.getIntExtra("seller_id", 0));

        scrollToEnd(list);
        // The answers run to 12: a second page of 2, then the end footer. A later refresh goes
        // back to 10 rows and one footer.
        waitUntil(() -> rows(list) == 12);
        scrollToEnd(list);
        waitUntil(() -> list.getFooterViewsCount() == 2);
        scrollToTop(list);
        scrollToEnd(list);
        settle();
        assertEquals(2, list.getFooterViewsCount());
        scrollToTop(list);
        pullDown(pull);
        waitUntil(() -> rows(list) == 10 && list.getFooterViewsCount() == 1);
    }

    @Test
    public void feedImageOpensViewerAtItsIndex() throws Exception {
        openMain();
        ViewGroup images = (ViewGroup) row(feed, 0).findViewById(R.id.lin_homePage_imggroup);
        // Tapping the second image opens the viewer holding all three images, starting at index 1.
        images.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(ViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        ViewPagerActivity viewer = launch(ViewPagerActivity.class, intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
