package com.lantador.activityoptions.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * Enter transition of a scene: fades the target activity's content in.
 */
public class SceneFade {

    private final Activity activity;

    public SceneFade(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hides the content until the animation starts.
     */
    public void prepare() {
        getContent().setAlpha(0f);
    }

    /**
     * The animator fading the content from transparent to opaque.
     */
    public Animator createAnimator() {
        return ObjectAnimator.ofFloat(getContent(), View.ALPHA, 0f, 1f);
    }

    private View getContent() {
        return activity.findViewById(android.R.id.content);
    }
}
