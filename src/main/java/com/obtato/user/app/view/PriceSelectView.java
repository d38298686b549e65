/*
 * Maps values 0..100 linearly onto a track that is inset by one thumb radius inside the padding,
 * so thumbs at either end stay within the view. A touch down chooses a thumb, and moves and the
 * final lift drag it. Each step clamps against the other thumb, redraws and reports both values.
 * The height is fixed by the thumb size, while the width follows the parent.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range slider: two thumbs on one track, each with a value 0..100 and the left one never past
 * the right one. Every move reports both values.
 */
public class PriceSelectView extends View {
    private static final int MAX = 100;
    /**
     * Together with right, this keeps 0 <= left <= right <= MAX. Only moveTo changes either value
     * after construction.
     */
    private int left = 0;
    private int right = MAX;
    /**
     * The thumb being dragged: 0 none, 1 left, 2 right.
     */
    private int dragging = 0;
    private float thumbRadius;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackPro callback;

    public PriceSelectView(Context context) {
        this(context, null);
    }

    public PriceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(Color.parseColor("#F04C5B"));
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    public interface CallBackPro {
        void progress(int left, int right);
    }

    /**
     * The listener hears the starting range at once, so the caller's values match the thumbs.
     */
    public void setOnCallbackProListener(CallBackPro callback) {
        this.callback = callback;
        // The callback is invoked at once, so it must not be null.
        callback.progress(left, right);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb diameter plus 4dp plus padding. At density 2 that is 40 + 8 =
        // 48px before padding.
        int height = (int) (thumbRadius * 2 + 4 * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        // The width is whatever the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float startX() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // For a 300px width with no padding and a 20px radius, the track is 260px long and runs
        // from x 20 to x 280.
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float xOf(int value) {
        // With that track, value 50 sits at 20 + 260 * 50 / 100 = 150.
        return startX() + trackWidth() * value / MAX;
    }

    private int valueAt(float x) {
        float w = trackWidth();
        // Before layout, the track has no length, so every touch maps to 0 rather than dividing by
        // zero.
        if (w <= 0) {
            return 0;
        }
        // The inverse of xOf: x 150 gives (150 - 20) * 100 / 260 = 50. Touches beyond the ends
        // clamp to 0 or 100.
        int v = Math.round((x - startX()) * MAX / w);
        return Math.max(0, Math.min(MAX, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(startX(), cy, startX() + trackWidth(), cy, trackPaint);
        canvas.drawLine(xOf(left), cy, xOf(right), cy, rangePaint);
        drawThumb(canvas, xOf(left), cy);
        drawThumb(canvas, xOf(right), cy);
    }

    private void drawThumb(Canvas canvas, float x, float cy) {
        canvas.drawCircle(x, cy, thumbRadius, thumbPaint);
        // The range paint also outlines the thumb, and is set back to FILL afterwards.
        rangePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, cy, thumbRadius, rangePaint);
        rangePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit together the one with room to move is.
                float dl = Math.abs(x - xOf(left));
                float dr = Math.abs(x - xOf(right));
                // For example, with both thumbs at 100, a touch left of them takes the left thumb,
                // which can move down. The right thumb could not go below 100 there.
                if (dl < dr || (dl == dr && x < xOf(left))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                // Stops a parent such as a scrolling container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(x);
                // Runs after moveTo, so the lift position still moves the thumb before the drag
                // ends.
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        if (dragging == 0) {
            return;
        }
        int v = valueAt(x);
        if (dragging == 1) {
            // Clamped against the other thumb. For example, if right is 40, dragging left to 60
            // leaves left at 40.
            left = Math.min(v, right);
        } else {
            right = Math.max(v, left);
        }
        invalidate();
        if (callback != null) {
            // Reported on every move, even when neither value changed.
            callback.progress(left, right);
        }
    }
}
