package com.lantador.activityoptions.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Hears the animation of each shared view; every method does nothing, override what is needed.
 */
public class ViewAnimationListenerAdapter {

    public void onViewAnimationStart(View view, Animator animation) {
    }

    /**
     * @param ratio progress of the animation, 0 at the start and 1 at the end
     */
    public void onViewAnimationUpdate(View view, ValueAnimator animator, float ratio) {
    }

    public void onViewAnimationEnd(View view, Animator animation) {
    }
}
