/*
 * Draws a grey full ring with a coloured arc over it, and the whole-number percentage in the
 * centre. The arc's sweep is the clamped progress as a share of maxProgress, starting at the top.
 * The setters only store a value and ask for a redraw. onDraw works out all geometry afresh from
 * the current size and padding, so a resize needs no extra handling.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress rises, with the percentage in its centre.
 */
public class CircleProgressBar extends View {
    private int maxProgress = 100;
    private int progress = 0;
    private Paint ringPaint;
    private Paint textPaint;
    /**
     * Reused and reset on every draw rather than allocated inside onDraw.
     */
    private RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Same as setProgress, for callers off the main thread: the redraw is posted to it.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The smaller inner side is used, so the ring stays a circle in a view that is not square,
        // centred on the longer axis.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the path, so half of it is taken off the radius. With an inner
        // size of 100px and an 8px stroke, r = 50 - 4 = 46 and the outer edge of the stroke lands
        // exactly at 50.
        float r = size / 2f - stroke / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Out-of-range progress is clamped. For example, 150 of 100 draws a full ring and -5 draws
        // no arc.
        int value = Math.max(0, Math.min(progress, maxProgress));
        // A maxProgress of 0 or below gives no arc instead of dividing by zero.
        float sweep = maxProgress > 0 ? 360f * value / maxProgress : 0;
        ringPaint.setColor(Color.parseColor("#F04C5B"));
        // An angle of -90 is the 12 o'clock position, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        // Integer division truncates, so 2 of 3 shows 66%.
        int percent = maxProgress > 0 ? value * 100 / maxProgress : 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs are centred vertically on cy.
        canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
