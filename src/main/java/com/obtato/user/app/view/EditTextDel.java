/*
 * Keeps one drawable made in code in the right compound-drawable slot, and only while the field is
 * focused and holds text. Every text or focus change re-checks that condition through
 * updateDelIcon. The touch handler treats a finger lifted over the right drawable area as a
 * request to clear. Clearing the text runs the same text callback, which then removes the icon
 * again.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear mark at its right end, shown while it has focus and text; tapping the
 * mark empties the field.
 */
public class EditTextDel extends EditText {
    /**
     * The slot's content is compared against this one instance by identity to tell whether the
     * icon is showing.
     */
    private Drawable delDrawable;

    public EditTextDel(Context context) {
        this(context, null);
    }

    public EditTextDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        delDrawable = new DelDrawable();
        // setCompoundDrawables uses the bounds a drawable already has, and DelDrawable has no
        // intrinsic size, so 18dp bounds are set here.
        delDrawable.setBounds(0, 0, size, size);
        updateDelIcon();
    }

    private void updateDelIcon() {
        // Only called once the constructor has made the drawable; TextView calls the overrides
        // below earlier, during its own construction.
        if (delDrawable == null) {
            return;
        }
        boolean show = isFocused() && length() > 0;
        // The array holds the left, top, right and bottom drawables in that order. Index 2 is the
        // icon's slot, and the other three slots are passed back unchanged.
        Drawable[] ds = getCompoundDrawables();
        // The drawables are set only when the shown state differs from the wanted state, so typing
        // into a field that already shows the icon does not reset them.
        if ((ds[2] == delDrawable) != show) {
            setCompoundDrawables(ds[0], ds[1], show ? delDrawable : null, ds[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDelIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap must land between the start of the right compound area (width minus total right
        // padding) and the inner edge of the right padding. The vertical position is not checked.
        // Only ACTION_UP is caught, so down and move events still reach the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == delDrawable
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // This fires onTextChanged, which hides the icon because the length is now 0.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A grey disc with a white cross.
     */
    private static class DelDrawable extends Drawable {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // With the 18dp bounds, r is 9dp. The cross's arms then reach 0.4 * 9 = 3.6dp from the
            // centre, with a stroke of r / 4.
            float r = Math.min(b.width(), b.height()) / 2f;
            // drawLine ignores the paint style and uses the stroke width, so FILL serves both the
            // disc and the cross.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#BBBBBB"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 4f);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because everything outside the disc is transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
