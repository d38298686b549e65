package com.lantador.activityoptions.transition;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Hears the start and end of a scene transition; the transition runs as an Animator or as an
 * Animation, the other argument is null. Every method does nothing, override what is needed.
 */
public class TransitionListenerAdapter {

    public void onTransitionStart(Animator animator, Animation animation, boolean isEnter) {
    }

    public void onTransitionEnd(Animator animator, Animation animation, boolean isEnter) {
    }
}
