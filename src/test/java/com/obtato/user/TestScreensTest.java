/*
 * Exercises the developer test screens reached from TestActivity: badge counts, buttons that open
 * other screens, sharing and third-party login, the city picker, photo picking with upload
 * progress, a pull-to-refresh list and a list of audio and video players. Most steps find views by
 * their text or class through a depth-first walk of the view tree, then press them and check the
 * toast or the intent started. Static state set on the share library is reset in a finally block,
 * so later tests see its default again.
 */
package com.obtato.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.alipay.PayDemoActivity;
import com.obtato.user.app.ui.ActivityListViewMultiHolder;
import com.obtato.user.app.ui.AddTagActivity;
import com.obtato.user.app.ui.ListActivity;
import com.obtato.user.app.ui.PhotoActivity;
import com.obtato.user.app.ui.ResetPwdActivity;
import com.obtato.user.app.ui.TestActivity;
import com.obtato.user.app.ui.TestPhotoActivity;
import com.obtato.user.app.ui.ViewPagerActivity;
import com.obtato.user.app.ui.WeixinActivity;
import com.obtato.user.app.view.BadgeView;
import com.obtato.user.app.view.CircleProgressBar;
import com.obtato.user.app.view.player.AudioPlayer;
import com.obtato.user.app.view.wheelviews.WheelView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static org.robolectric.Shadows.shadowOf;

/** The test screens. */
public class TestScreensTest extends AppTest {

    /** Views of the tree under root that are of the class, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> cls) {
        // Pre-order and depth-first, with the root itself included when it matches, so the first
        // element is the outermost match and list indexes follow layout order.
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root)) {
            found.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return found;
    }

    static void click(View root, String text) {
        // contentEquals compares the characters, so styled text still matches. If no TextView
        // matches, get() throws NoSuchElementException, which fails the test with no clear
        // message.
        find(root, TextView.class).stream().filter(v -> text.contentEquals(v.getText())).findFirst().get().performClick();
    }

    private static void click(Activity a, int stringId) {
        click(a.getWindow().getDecorView(), a.getString(stringId));
    }

    @Test
    public void testActivityBadgeButtonsShareAndLogin() throws Exception {
        TestActivity test = launch(TestActivity.class);
        View weixinLogin = test.findViewById(R.id.btn_test_weixinLogion);
        BadgeView badge = find((FrameLayout) weixinLogin.getParent(), BadgeView.class).get(0);
        // The badge starts at 3; one add and two removes should leave 3+1-2=2.
        assertEquals("3", badge.getText().toString());
        click(test, R.string.test_badge_add);
        assertEquals("4", badge.getText().toString());
        click(test, R.string.test_badge_remove);
        click(test, R.string.test_badge_remove);
        assertEquals("2", badge.getText().toString());

        // Each row pairs a button label with the activity it must start; every click is checked
        // against the intent started right after it.
        Object[][] opens = {{R.string.test_add_tag, AddTagActivity.class},
                {R.string.test_video_list, ActivityListViewMultiHolder.class},
                {R.string.test_image_pager, ViewPagerActivity.class}, {R.string.test_list, ListActivity.class},
                {R.string.test_reset_password, ResetPwdActivity.class}, {R.string.test_photo, TestPhotoActivity.class},
                {R.string.test_pay_alipay, PayDemoActivity.class}, {R.string.test_pay_weixin, WeixinActivity.class}};
        for (Object[] open : opens) {
            click(test, (Integer) open[0]);
            assertEquals(((Class<?>) open[1]).getName(), nextStarted().getComponent().getClassName());
        }

        click(test, R.string.test_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.img_popup_weixin).performClick();
        assertFalse(popup.isShowing());
        // The share result arrives as a toast after the popup closes, so it is polled rather than
        // read at once.
        waitUntil(() -> "WEIXIN 分享取消了".equals(lastToast()));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        assertEquals("Obtato", ShareAction.getLastShare().getTitle());
        assertEquals("test", ShareAction.getLastShare().getText());

        weixinLogin.performClick();
        waitUntil(() -> "Authorize cancel".equals(lastToast()));
        // With no authorized data the login is cancelled. Setting a map makes the login succeed,
        // and the toast shows the map's toString. The finally block clears it so the cancelled
        // path holds for any later test.
        UMShareAPI.setAuthorizedData(Collections.singletonMap("openid", "wx-1"));
        try {
            weixinLogin.performClick();
            waitUntil(() -> "{openid=wx-1}".equals(lastToast()));
        } finally {
            UMShareAPI.setAuthorizedData(null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cityPickerToastsTheRegionsOfTheServer() throws Exception {
        TestActivity test = launch(TestActivity.class);
        click(test, R.string.test_select_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The third wheel is the district wheel. It has no width until the server's regions
        // arrive, so measuring with UNSPECIFIED is repeated until its text gives it a size.
        final WheelView areas = find(dialog.getWindow().getDecorView(), WheelView.class).get(2);
        // A wheel measures as wide as its item texts once its regions came.
        waitUntil(() -> {
            areas.measure(UNSPECIFIED, UNSPECIFIED);
            return areas.getMeasuredWidth() > 0;
        });
        // Its rows draw their names: dark text pixels on the light wheel.
        Bitmap drawn = Bitmap.createBitmap(areas.getMeasuredWidth(), areas.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        areas.layout(0, 0, drawn.getWidth(), drawn.getHeight());
        areas.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // A pixel counts as text when it is mostly opaque with red below half, which the light
        // wheel background is not; a wheel with no rows drawn fails this.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> Color.alpha(p) > 128 && Color.red(p) < 128));
        click(dialog.getWindow().getDecorView(), "确定");
        // The toast joins the selected province, city and district with hyphens.
        assertEquals("广东省-广州市-天河区", lastToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void testPhotoPicksShowsAndUploadsWithProgress() throws Exception {
        TestPhotoActivity photo = launch(TestPhotoActivity.class);
        click(photo, R.string.test_select_photo);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择");
        Intent pick = nextStarted();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is asked to allow at most two images.
        assertEquals(2, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));

        // Two pictures chosen: the first is shown and uploaded.
        ArrayList<String> chosen = new ArrayList<>();
        // Real PNG files are written to the cache directory so the screen can decode and upload
        // them as if the picker had returned them.
        for (String name : new String[]{"photo.png", "second.png"}) {
            File file = new File(photo.getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            chosen.add(file.getPath());
        }
        Intent result = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen);
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, result);
        assertNotNull(((BitmapDrawable) ((ImageView) photo.findViewById(R.id.img_testphoto)).getDrawable()).getBitmap());

        // The ring's progress, read after each callback the upload hands to the main thread.
        CircleProgressBar ring = (CircleProgressBar) photo.findViewById(R.id.pro_testphoto);
        // The ring keeps its value in a private field, so reflection is the only way to sample it
        // between callbacks.
        Field progress = CircleProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        int most = 0;
        long end = System.currentTimeMillis() + 10000;
        while (!"完成".equals(lastToast()) && System.currentTimeMillis() < end) {
            // Running tasks one at a time lets the loop see each progress value; idling the looper
            // in one go would run them all and miss the peak of 100. The 10-second limit stops the
            // loop if the finish toast never comes.
            shadowOf(Looper.getMainLooper()).runOneTask();
            most = Math.max(most, progress.getInt(ring));
            Thread.sleep(5);
        }
        assertEquals("完成", lastToast());
        assertEquals(100, most);
        // After finishing, the ring is reset to 0, so the peak must be caught during the run.
        assertEquals(0, progress.getInt(ring));

        // A full down-and-up pair is sent because back handling acts on the release.
        photo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        photo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void listPullsBothWaysEndAtOnce() {
        ListActivity listActivity = launch(ListActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) listActivity.findViewById(R.id.pulllist_listactivity);
        ListView list = pull.getRefreshableView();
        // Position 0 is taken before the data, so the ten rows sit at positions 1 to 10.
        assertEquals(10, rows(list));
        assertEquals("0test", list.getAdapter().getItem(1));
        assertEquals("9test", list.getAdapter().getItem(10));
        drag(pull, 300);
        // The header shows its refreshing text right after the drag. A single idle runs the posted
        // completion and hides it again, so refresh ends at once.
        assertTrue(shows(pull, "正在刷新..."));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(pull, "正在刷新..."));
        // Scrolling near the end is needed for an upward drag to pull from the bottom rather than
        // scroll; the 100 ms idle lets the new position settle first.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(pull, -300);
        assertTrue(shows(pull, "正在加载..."));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(pull, "正在加载..."));
    }

    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // A positive dy starts high at y=50 and drags down (pull from the top). A negative one
        // starts at y=400 and drags up (pull from the bottom). Two moves at half and full
        // distance, 100 ms apart, then a release at the end point.
        int y = dy > 0 ? 50 : 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static boolean shows(View root, String text) {
        // Only visible views count, so a header or footer that is still in the tree but hidden
        // does not match.
        return find(root, TextView.class).stream().anyMatch(v -> v.isShown() && text.contentEquals(v.getText()));
    }

    @Test
    public void audioAndVideoRowsAreSetUpWithTheirUrlsAndVideosPlay() throws Exception {
        String video = "http://video.shop.example/1-1028-1441616403.mp4";
        // Registers a 5000 ms duration for the video URL so the media player shadow can prepare
        // it; only the video is registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<ActivityListViewMultiHolder> screen =
                Robolectric.buildActivity(ActivityListViewMultiHolder.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.listview);
        assertEquals(13, list.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            // Each position is built afresh with no recycled view, so row 0 must carry the audio
            // player and the twelve others the standard video player with the video URL.
            JCVideoPlayer player = find(list.getAdapter().getView(i, null, list), JCVideoPlayer.class).get(0);
            assertEquals(i == 0 ? AudioPlayer.class : JCVideoPlayerStandard.class, player.getClass());
            assertEquals(i == 0 ? "http://audio.shop.example/1080-1469619875.m4a" : video, player.url);
            assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        }

        // The player plays through the ijkplayer stand-in, after asking as it does off Wi-Fi.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After idling, the list has laid out its children, and child 1 is the first video row on
        // screen.
        final JCVideoPlayer player = find(list.getChildAt(1), JCVideoPlayer.class).get(0);
        player.startButton.performClick();
        // Confirms the dialog shown before playback; without pressing its positive button the
        // player never starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        // Pausing the screen must return the playing player to its normal state.
        screen.pause();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void photoActivityShowsTheLoginLayout() {
        assertNotNull(launch(PhotoActivity.class).findViewById(R.id.btn_login_login));
    }
}
