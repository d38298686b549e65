/*
 * Checks the launch path: the splash waits about one second, starts MainActivity and finishes
 * itself. The main screen then has four tabs, and its home list fills with a first page of ten
 * rows. The intent the splash fires is fed back into launch so the main screen gets exactly what
 * the splash sent.
 */
package com.obtato.user;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.SendQuestionActivity;
import com.obtato.user.app.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash opens the main screen, whose home tab shows the feed's first page. */
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainScreenWithFeedFirstPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 900 ms is too early and 1100 ms is late enough, so the splash delay must lie in (900,
        // 1100] ms; changing it breaks one of the two assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = launch(MainActivity.class, next);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tablayout_main);
        assertEquals(4, tabs.getTabCount());
        final ListView feed = ((PullToRefreshListView) main.findViewById(R.id.pulllist_home)).getRefreshableView();
        // The feed is filled from the server off the main thread, so the test polls until rows
        // appear before checking the page size.
        waitUntil(() -> rows(feed) > 0);
        assertEquals(10, rows(feed));

        main.findViewById(R.id.tv_main_ask).performClick();
        assertEquals(SendQuestionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
