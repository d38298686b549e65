package com.obtato.user.app.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for a ViewPager, one per page, with the current page marked in another colour.
 */
public class CircleIndicator extends View {

    /**
     * Where the row of dots sits across the view.
     */
    public enum Gravity {
        LEFT, CENTER, RIGHT
    }

    /**
     * How the current page is marked: INSIDE, a smaller dot inside the page's dot that slides
     * along while paging; OUTSIDE, a full dot over the page's dot that slides along; SOLO, a full
     * dot that jumps once a page is selected.
     */
    public enum Mode {
        INSIDE, OUTSIDE, SOLO
    }

    private ViewPager viewPager;
    private float radius = 10;
    private float margin = 10;
    private Gravity gravity = Gravity.CENTER;
    private Mode mode = Mode.SOLO;
    private int background = Color.WHITE;
    private int selectedBackground = Color.GRAY;
    /**
     * Position of the mark in pages, with the fraction while scrolling.
     */
    private float markPosition;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorMargin(float margin) {
        this.margin = margin;
        invalidate();
    }

    public void setIndicatorRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setIndicatorLayoutGravity(Gravity gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setIndicatorMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setIndicatorSelectedBackground(int color) {
        this.selectedBackground = color;
        invalidate();
    }

    public void setIndicatorBackground(int color) {
        this.background = color;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        markPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mode != Mode.SOLO) {
                    markPosition = position + positionOffset;
                    invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mode == Mode.SOLO) {
                    markPosition = position;
                    invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + margin;
        float total = count * 2 * radius + (count - 1) * margin;
        float start;
        if (gravity == Gravity.LEFT) {
            start = getPaddingLeft();
        } else if (gravity == Gravity.RIGHT) {
            start = getWidth() - getPaddingRight() - total;
        } else {
            start = (getWidth() - total) / 2f;
        }
        float cy = getHeight() / 2f;
        paint.setColor(background);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + radius + i * step, cy, radius, paint);
        }
        paint.setColor(selectedBackground);
        float markRadius = mode == Mode.INSIDE ? radius / 2f : radius;
        canvas.drawCircle(start + radius + markPosition * step, cy, markRadius, paint);
    }
}
