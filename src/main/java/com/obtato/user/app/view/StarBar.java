/*
 * Draws five grey star outlines and fills them from the left up to a mark between 0 and 5,
 * clipping each star at the mark's fraction. setStarMark clamps the mark and, in integer mode,
 * rounds it up. Touch events turn an x position into a mark through markAt and pass it to the same
 * setter. Star size is 24dp unless the measured space is smaller. Drawing and hit testing use the
 * same fitted size, so a touch lands on the star drawn there.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5. Touching or dragging along it sets the mark;
 * with integer marks on, a part star counts as a whole one.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private float starMark = 0;
    private boolean integerMark = false;
    private float starSize;
    private float starGap;
    private Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 24 * density;
        starGap = 6 * density;
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fillPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        mark = Math.max(0, Math.min(STAR_COUNT, mark));
        // With ceil, a mark of 2.1 becomes 3 in integer mode. setIntegerMark does not re-round a
        // mark that is already set.
        starMark = integerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is five stars and four gaps plus padding. At density 2 that is 5*48 +
        // 4*12 = 288px wide and 48px tall, before padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The side of one star, fitted to the space the view got.
     */
    private float size() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * starGap) / STAR_COUNT;
        // The size is never larger than 24dp and never negative, so a view laid out too small
        // shrinks its stars instead of overlapping them.
        return Math.max(0, Math.min(starSize, Math.min(byHeight, byWidth)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = size();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starGap);
            makeStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            // This is the fraction of star i to fill. With mark 3.4, stars 0 to 2 get 1, star 3
            // gets 0.4 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void makeStar(float left, float top, float size) {
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This stops a scrolling parent from taking the drag, so horizontal moves keep
                // adjusting the mark.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: the down sets the mark too
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setStarMark(markAt(event.getX()));
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float markAt(float x) {
        float size = size();
        // With no room to draw, every touch reads as 0.
        if (size <= 0) {
            return 0;
        }
        float pos = x - getPaddingLeft();
        // Each star plus the gap after it spans size + starGap. A touch in the gap after star i
        // gives inStar above 1, which is clamped to a full mark of i+1.
        int index = (int) Math.floor(pos / (size + starGap));
        if (index < 0) {
            return 0;
        }
        if (index >= STAR_COUNT) {
            return STAR_COUNT;
        }
        float inStar = (pos - index * (size + starGap)) / size;
        return index + Math.max(0, Math.min(1, inStar));
    }
}
