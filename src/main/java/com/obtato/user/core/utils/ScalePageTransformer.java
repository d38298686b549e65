/*
 * Scales each ViewPager page by its offset from the center: 1.2 when centered, shrinking linearly
 * to 0.6 one page away.
 */
package com.obtato.user.core.utils;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewpager缩放
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * 最小缩放
     */
    public static final float MIN_SCALE = 0.6f;
    /**
     * 最大缩放
     */
    public static final float MAX_SCALE = 1.2f;


    @Override
    public void transformPage(View view, float position) {
        // Clamping keeps every page more than one page away at the minimum scale.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE);

        // For example, position -0.5 gives tempScale 0.5 and a scale of 0.6 + 0.5 × 0.6 = 0.9.
        float scaleValue = MIN_SCALE + tempScale * slope;

        view.setScaleX(scaleValue);

        view.setScaleY(scaleValue);

        // Before KitKat, the parent is asked to lay out again after the scale changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            view.getParent().requestLayout();
        }
    }
}
