/*
 * Builds a settings row in code. A weighted title TextView takes the leftover width, a value
 * TextView sits to its right, and a small drawn chevron comes last. The title and the first value
 * come from XML. After that, only the value text can be read or changed, and the click listener is
 * set on the whole row.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title on the left, a value text on the right and an arrow after it. In XML,
 * android:text gives the title and android:hint the first value text.
 */
public class SettingItemView extends LinearLayout {
    private TextView titleText;
    private TextView rightText;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * density));
        // The 15dp side padding applies only when neither side padding is set in XML, so a layout
        // that sets either side keeps its own.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int pad = (int) (15 * density);
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        }
        // Sorted by attribute id, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        // Indexes 0 and 1 follow the order of the attribute array. getText returns null for an
        // attribute the XML leaves out, which shows as empty text.
        CharSequence title = a.getText(0);
        CharSequence value = a.getText(1);
        a.recycle();

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setText(title);
        // Zero width with weight 1 lets the title fill whatever the value text and arrow leave
        // over, which pushes them to the right edge.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightText = new TextView(context);
        rightText.setTextColor(Color.parseColor("#999999"));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setText(value);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams arrowParams = new LayoutParams((int) (8 * density), (int) (14 * density));
        arrowParams.leftMargin = (int) (8 * density);
        addView(new ArrowView(context), arrowParams);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public CharSequence getRightText() {
        return rightText.getText();
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * A grey chevron pointing right.
     */
    private static class ArrowView extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path path = new Path();

        ArrowView(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#BBBBBB"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The points are inset by the stroke width so the round caps and joins stay inside the
            // 8dp by 14dp bounds. The path runs from top left to the right middle and back to
            // bottom left.
            float s = paint.getStrokeWidth();
            path.reset();
            path.moveTo(s, s);
            path.lineTo(getWidth() - s, getHeight() / 2f);
            path.lineTo(s, getHeight() - s);
            canvas.drawPath(path, paint);
        }
    }
}
