/*
 * A Robolectric test of the shared-view transition. ZBundeActivityManager starts ViewPagerActivity
 * from TestActivity with options naming the target view id, then startTargetAnim plays the entry
 * animation on the launched target. A listener added through TransitionCompat records the
 * callbacks in order and reads the source view's visibility at the first update. After the looper
 * runs, the test checks the end state, then checks that completing the bundle through ZBundleCore
 * shows the source view again.
 */
package com.obtato.user;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.view.View;

import com.lantador.activityoptions.ActivityOptionsCompatICS;
import com.lantador.activityoptions.anim.ViewAnimationListenerAdapter;
import com.lantador.activityoptions.transition.TransitionCompat;
import com.obtato.user.app.ui.TestActivity;
import com.obtato.user.app.ui.ViewPagerActivity;
import com.obtato.user.core.containter.ZBundeActivityManager;
import com.obtato.user.core.containter.ZBundle;
import com.obtato.user.core.containter.ZBundleConfig;
import com.obtato.user.core.containter.ZBundleCore;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen opens its target with a shared-view scene transition through ZBundeActivityManager. */
public class SceneTransitionTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void targetEntersFromTheSharedViewWhileTheSourceViewHides() {
        TestActivity test = launch(TestActivity.class);
        View shared = test.findViewById(R.id.btn_test);
        ZBundeActivityManager manager = new ZBundeActivityManager();
        // Pairs the source button with the target id vp_viewpager; the started intent's options
        // bundle must list exactly that id.
        manager.goViewPagerActivity(new ZBundle(test), new Intent(test, ViewPagerActivity.class),
                Pair.create(shared, R.id.vp_viewpager));
        Intent started = nextStarted();
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new int[]{R.id.vp_viewpager}, ActivityOptionsCompatICS.getIds(
                started.getBundleExtra(ActivityOptionsCompatICS.KEY_OPTIONS)));

        ViewPagerActivity target = launch(ViewPagerActivity.class, started);
        final List<String> heard = new ArrayList<>();
        // A one-element array, so the anonymous listener can write to it.
        final int[] visibleAtStart = new int[1];
        TransitionCompat.addViewAnimListener(new ViewAnimationListenerAdapter() {
            @Override
            public void onViewAnimationStart(View view, Animator animation) {
                heard.add("start");
            }

            @Override
            public void onViewAnimationUpdate(View view, ValueAnimator animator, float ratio) {
                // A size of 1 means only start has been recorded, so this is the first update;
                // visibility is read here to prove the source view was hidden from the start of
                // the animation.
                if (heard.size() == 1) {
                    visibleAtStart[0] = shared.getVisibility();
                }
                // An update at ratio 1 is logged as "1", so a full run ends with "1" then "end".
                heard.add(ratio == 1f ? "1" : "ratio");
            }

            @Override
            public void onViewAnimationEnd(View view, Animator animation) {
                heard.add("end");
            }
        });
        ZBundle targetBundle = new ZBundle(target);
        manager.startTargetAnim(targetBundle, 0.5f, R.id.vp_viewpager);
        // Moves the main looper clock on by 1000 ms so the animation runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals("start", heard.get(0));
        assertTrue(heard.contains("ratio"));
        assertEquals("1", heard.get(heard.size() - 2));
        assertEquals("end", heard.get(heard.size() - 1));
        assertEquals(View.INVISIBLE, visibleAtStart[0]);
        // When the animation ends the target content is fully opaque, while the source view stays
        // invisible until the bundle completes.
        assertEquals(1f, target.findViewById(android.R.id.content).getAlpha(), 0f);
        assertEquals(View.INVISIBLE, shared.getVisibility());

        // Completing with RESULT_OK through the ZBundleCore singleton brings the source view back
        // to VISIBLE.
        ZBundleCore.getInstance().onComplete(ZBundleConfig.RESULT_OK, targetBundle);
        assertEquals(View.VISIBLE, shared.getVisibility());
    }
}
