/*
 * Checks standalone views and helpers by building them directly on the Robolectric application
 * context. It covers the page transformer's scale at given positions, ToggleView's callback on
 * each tap, the intro pager's last page opening the main screen, and VpSwipeRefreshLayout's
 * spinner end offset.
 */
package com.obtato.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.ViewPagerActivity;
import com.obtato.user.app.view.ToggleView;
import com.obtato.user.app.view.listview.VpSwipeRefreshLayout;
import com.obtato.user.core.utils.ScalePageTransformer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts nothing in the app places yet, where they compute something. */
public class PartsTest extends AppTest {

    @Test
    public void scalePageTransformerScalesByDistanceFromTheCentre() {
        View page = new View(RuntimeEnvironment.getApplication());
        // Each pair is a page position and its expected scale. The centred page at 0 gets 1.2,
        // half a page off gets 0.9, and three pages off gets 0.6.
        float[][] cases = {{0f, 1.2f}, {-0.5f, 0.9f}, {3f, 0.6f}};
        for (float[] c : cases) {
            new ScalePageTransformer().transformPage(page, c[0]);
            // The 1e-5 tolerance absorbs float rounding in the scale arithmetic.
            assertEquals(c[1], page.getScaleX(), 1e-5f);
            assertEquals(c[1], page.getScaleY(), 1e-5f);
        }
    }

    @Test
    public void toggleViewReportsEachFlip() {
        ToggleView toggle = new ToggleView(RuntimeEnvironment.getApplication());
        // The toggle is laid out and drawn at 200×60 before any touch, so the taps below land at
        // its centre, (100, 30).
        toggle.layout(0, 0, 200, 60);
        toggle.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)));
        final List<Boolean> heard = new ArrayList<>();
        toggle.setOnCallbackProListener(new ToggleView.CallBackPro() {
            @Override
            public void backres(boolean isOn) {
                heard.add(isOn);
            }
        });
        // Each pass sends a lone ACTION_UP with no down. The two taps must flip the toggle on and
        // then off, and report each flip once.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 30, 0));
        }
        assertEquals("[true, false]", heard.toString());
    }

    @Test
    public void lastLocalImageOpensTheMainScreen() {
        ViewPagerActivity pager = launch(ViewPagerActivity.class);
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.vp_viewpager);
        // The intro pager holds four pages.
        assertEquals(4, viewPager.getAdapter().getCount());
        // Jumps straight to the last page without animation. Exactly one image there has a click
        // listener.
        viewPager.setCurrentItem(3, false);
        // Idling lets the pager create and attach the views of the page it jumped to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<ImageView> tappable = new ArrayList<>();
        for (ImageView image : TestScreensTest.find(viewPager, ImageView.class)) {
            if (image.hasOnClickListeners()) {
                tappable.add(image);
            }
        }
        assertEquals(1, tappable.size());
        tappable.get(0).performClick();
        // Tapping that image must start MainActivity and finish the pager.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void swipeRefreshSpinnerStopsAtTheSetTop() {
        VpSwipeRefreshLayout swipe = new VpSwipeRefreshLayout(RuntimeEnvironment.getApplication(), null);
        swipe.setCircleTop(56);
        swipe.setRefreshing(true);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // After setCircleTop(56), the end offset must be 100 dp in pixels. The int cast truncates,
        // so a density of 1.5 gives 150.
        assertEquals((int) (100 * density), swipe.getProgressViewEndOffset());
    }
}
