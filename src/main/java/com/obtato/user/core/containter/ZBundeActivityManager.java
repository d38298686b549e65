/*
 * Launches target activities with shared-view scene transitions through the ActivityOptions compat
 * library, and drives the target's enter and exit animations. Before starting an activity, it
 * registers a ZBundleCallback on the ZBundle that hides or shows the shared source views by result
 * code. startTargetAnim hooks view-animation events and reports RESULT_INVISIABLE when an entering
 * animation starts. During an exit it reports RESULT_VISIABEL once the animation ratio reaches the
 * threshold, or at the end if the threshold never came. It reports these through ZBundleCore.
 */
package com.obtato.user.core.containter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.lantador.activityoptions.ActivityCompatICS;
import com.lantador.activityoptions.ActivityOptionsCompatICS;
import com.lantador.activityoptions.anim.SceneFade;
import com.lantador.activityoptions.anim.ViewAnimationListenerAdapter;
import com.lantador.activityoptions.transition.TransitionCompat;
import com.lantador.activityoptions.transition.TransitionListenerAdapter;
import com.obtato.user.app.ui.TestActivity;

/**
 * 包含Activity动画的ZBundle
 */
public class ZBundeActivityManager implements ZBundleInterface {
    @Override
    public void goPayActivity(ZBundle zBundle) {

    }

    @Override
    public void goViewPagerActivity(ZBundle zBundle, Intent intent, Pair<View, Integer>... views) {
        // goViewPagerActivity and goKolDelActivity differ only in the intent the caller supplies.
        startTargetActivity(zBundle, intent, views);
    }

    @Override
    public void goKolDelActivity(ZBundle zBundle, Intent intent, Pair<View, Integer>... views) {
        startTargetActivity(zBundle, intent, views);
    }

    /**
     * 用'ActivityOptions'对Actity进行启动
     */
    private void startTargetActivity(final ZBundle zBundle, Intent intent, final Pair<View, Integer>[] views) {
        //启动核心类注册监听事件
        zBundle.setCallback(new ZBundleCallback() {
            // Only RESULT_INVISIABLE hides the views; RESULT_VISIABEL, RESULT_OK and RESULT_FAILED
            // all make them visible again.
            @Override
            public void onComplete(int code, Bundle bundle) {
                if (code == ZBundleConfig.RESULT_INVISIABLE) {
                    setVisiable(views, View.INVISIBLE);
                } else {
                    setVisiable(views, View.VISIBLE);
                }
            }
        });
        // Each pair links a source view to an integer, and these pairs define the shared elements
        // of the scene transition.
        ActivityOptionsCompatICS options = ActivityOptionsCompatICS.makeSceneTransitionAnimation(zBundle.getUi(), views);
        ActivityCompatICS.startActivity(zBundle.getUi(), intent, options.toBundle());
        //如果需要这个Activity不需要走回调构架就调用一下方法
        ZBundleCore.getInstance().goNostartActivity(zBundle, TestActivity.class);
    }

    private void setVisiable(Pair<View, Integer>[] views, int visibility) {
        // An empty array changes nothing; every pair must hold a non-null view.
        for (int i = 0; i < views.length; i++) {
            Pair<View, Integer> elment = views[i];
            View view = elment.first;
            view.setVisibility(visibility);
        }
    }


    @Override
    public void startTargetAnim(final ZBundle zBundle, final float loadViewShow, int layout) {
        TransitionCompat.addViewAnimListener(new ViewAnimationListenerAdapter() {
            // Belongs to this listener instance, so the visible result is sent at most once per
            // registered listener.
            boolean isShowed = false;

            @Override
            public void onViewAnimationStart(View view, Animator animation) {
                super.onViewAnimationStart(view, animation);
                // The shared views are hidden as soon as the entering animation begins, so only
                // the animated copies are seen.
                if (TransitionCompat.isEnter) {
                    ZBundleCore.getInstance().onCompleteNoremove(ZBundleConfig.RESULT_INVISIABLE, zBundle);
                }
            }

            @Override
            public void onViewAnimationUpdate(View view, ValueAnimator animator, float ratio) {
                super.onViewAnimationUpdate(view, animator, ratio);
                // With loadViewShow 0.6, an update at ratio 0.5 sends nothing, 0.6 sends
                // RESULT_VISIABEL and sets the flag, and later updates skip the check.
                if (!TransitionCompat.isEnter && ratio >= loadViewShow && !isShowed) {
                    ZBundleCore.getInstance().onCompleteNoremove(ZBundleConfig.RESULT_VISIABEL, zBundle);
                    isShowed = true;
                }
            }

            @Override
            public void onViewAnimationEnd(View view, Animator animation) {
                super.onViewAnimationEnd(view, animation);
                // Fallback for when no update reached the threshold, for example when loadViewShow
                // is above 1. Unlike the update path, it calls onComplete rather than
                // onCompleteNoremove.
                if (!TransitionCompat.isEnter && (!isShowed)) {
                    ZBundleCore.getInstance().onComplete(ZBundleConfig.RESULT_VISIABEL, zBundle);
                    isShowed = true;
                }

            }
        });

        // 监听过渡动画
        TransitionCompat.addListener(new TransitionListenerAdapter() {

            // Only calls the adapter's default, so the transition end adds no behavior of its own.
            @Override
            public void onTransitionEnd(Animator animator, Animation animation, boolean isEnter) {
                super.onTransitionEnd(animator, animation, isEnter);
            }

        });

        // The fade, zero start delay, interpolator and 800 ms duration must all be set before
        // startTransition, which runs the animation on the given layout.
        TransitionCompat.setEnterTransition(new SceneFade(zBundle.getUi()));
        TransitionCompat.setAnimStartDelay(0);
        TransitionCompat.setTimeInterpolator(new AccelerateDecelerateInterpolator());
        TransitionCompat.setAnimDuration(800);
        TransitionCompat.startTransition(zBundle.getUi(), layout);
    }
}
