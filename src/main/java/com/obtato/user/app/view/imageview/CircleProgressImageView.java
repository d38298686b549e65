/*
 * An ImageView that shows its image centre-cropped and, while progress lies strictly between 0 and
 * 100, paints over it a dark mask, a faint full ring, a white progress arc and the percentage.
 * Progress may be set from any thread because it redraws through postInvalidate; the path is only
 * stored for callers.
 */
package com.obtato.user.app.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for a photo being uploaded: it keeps the photo's local path, and while the upload
 * runs (progress 1..99) it dims the photo and draws a progress ring with the percentage.
 */
public class CircleProgressImageView extends ImageView {
    private String path;
    private int progress = 0;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressImageView(Context context) {
        this(context, null);
    }

    public CircleProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        float density = getResources().getDisplayMetrics().density;
        maskPaint.setColor(0x88000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setPtah(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param progress 0..100; may be called from any thread
     */
    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, e.g. 130 becomes 100, which like 0 shows the plain
        // image.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0 || progress >= 100) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, maskPaint);
        // The ring's radius is a third of the shorter side: a 300 by 300 view gives r = 100 and an
        // oval from 50 to 250.
        float r = Math.min(w, h) / 3f;
        oval.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
        ringPaint.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // The arc starts at the top (-90 degrees) and sweeps clockwise, so progress 25 covers 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on the
        // view.
        canvas.drawText(progress + "%", w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
