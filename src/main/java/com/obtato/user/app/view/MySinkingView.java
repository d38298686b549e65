package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled from the bottom like a glass of water up to a percentage, with a wavy
 * surface and the percentage written in the middle.
 */
public class MySinkingView extends View {
    private int percent;
    private Drawable bgDrawable;
    private int fillColor = Color.GRAY;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();
    private Path wavePath = new Path();

    public MySinkingView(Context context) {
        this(context, null);
    }

    public MySinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
    }

    /**
     * @param percent 0..100, how high the fill rises
     * @param bgDrawableRes drawn under the fill, across the whole circle
     * @param fillColor colour of the fill
     */
    public void setPercent(int percent, int bgDrawableRes, int fillColor) {
        this.percent = Math.max(0, Math.min(100, percent));
        this.bgDrawable = ContextCompat.getDrawable(getContext(), bgDrawableRes);
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f;
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(clipPath);
        if (bgDrawable != null) {
            bgDrawable.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
            bgDrawable.draw(canvas);
        }
        float level = cy + r - 2 * r * percent / 100f;
        float amplitude = percent > 0 && percent < 100 ? r / 12f : 0;
        wavePath.reset();
        wavePath.moveTo(cx - r, level);
        // Two waves across the circle: up over the first half, down over the second.
        wavePath.quadTo(cx - r * 3 / 4f, level - amplitude, cx - r / 2f, level);
        wavePath.quadTo(cx - r / 4f, level + amplitude, cx, level);
        wavePath.quadTo(cx + r / 4f, level - amplitude, cx + r / 2f, level);
        wavePath.quadTo(cx + r * 3 / 4f, level + amplitude, cx + r, level);
        wavePath.lineTo(cx + r, cy + r);
        wavePath.lineTo(cx - r, cy + r);
        wavePath.close();
        fillPaint.setColor(fillColor);
        canvas.drawPath(wavePath, fillPaint);
        canvas.restore();
        textPaint.setTextSize(r / 2.5f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
