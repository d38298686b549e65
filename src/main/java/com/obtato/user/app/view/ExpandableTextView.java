/*
 * Lays out the full text with a StaticLayout at a known inner width. If that gives more than three
 * lines, the view shows either the whole text followed by the shrink toggle, or the first three
 * lines cut to fit an ellipsis and the expand toggle. applyState always rebuilds the shown text
 * from origText, so the shortened form is never measured again. The width comes from
 * updateForRecyclerView when it is positive. Otherwise it comes from the view itself once
 * onSizeChanged reports a new width.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that shows long text cut to a few lines ending in "展开"; a click shows it all with
 * "收起" at the end, and another click cuts it again. The state survives list recycling through
 * updateForRecyclerView.
 */
public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "…";
    private static final String TO_EXPAND = " 展开";
    private static final String TO_SHRINK = " 收起";
    private static final int TOGGLE_COLOR = Color.parseColor("#4A90E2");

    /**
     * The full text. What is actually shown is always derived from it.
     */
    private CharSequence origText = "";
    /**
     * A value of 0 or below means the view's own width is used instead.
     */
    private int layoutWidth;
    private int expandState = STATE_SHRINK;
    /**
     * Set by applyState. It decides both clickability and whether toggle does anything.
     */
    private boolean overflow;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // setOnClickListener makes the view clickable, so this undoes that until applyState finds
        // text that overflows.
        setClickable(false);
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * Shows text in the given state. A width of 0 means the row is not laid out yet; the text is
     * then cut once the view knows its own width.
     */
    public void updateForRecyclerView(String text, int width, int state) {
        // A null text is shown as empty.
        origText = text == null ? "" : text;
        layoutWidth = width;
        expandState = state;
        applyState();
    }

    private void toggle() {
        // Text of three lines or fewer ignores clicks and never notifies the listener.
        if (!overflow) {
            return;
        }
        expandState = expandState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        applyState();
        if (expandListener != null) {
            if (expandState == STATE_EXPAND) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only needed when the caller gave no width. The call is posted so setText runs after the
        // current layout pass rather than inside it.
        if (layoutWidth <= 0 && w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    applyState();
                }
            });
        }
    }

    private void applyState() {
        int width = layoutWidth > 0 ? layoutWidth : getWidth();
        // StaticLayout takes the text width, so padding is removed first.
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before the view has any width, the text is shown uncut and clicks are ignored.
        if (available <= 0) {
            overflow = false;
            setText(origText);
            setClickable(false);
            return;
        }
        TextPaint paint = getPaint();
        Layout layout = makeLayout(origText, paint, available);
        // The count comes from the uncut text. A five-line text overflows, while exactly three
        // lines is shown as it is.
        overflow = layout.getLineCount() > MAX_LINES_ON_SHRINK;
        setClickable(overflow);
        if (!overflow) {
            setText(origText);
        } else if (expandState == STATE_EXPAND) {
            setText(withToggle(origText, TO_SHRINK));
        } else {
            // Index 2 is the third and last line shown while shrunk.
            int lastLine = MAX_LINES_ON_SHRINK - 1;
            int start = layout.getLineStart(lastLine);
            int end = layout.getLineEnd(lastLine);
            // Drops characters from the last shown line until it, the ellipsis and the toggle fit.
            float suffixWidth = paint.measureText(ELLIPSIS + TO_EXPAND);
            // A trailing newline is also dropped, so the ellipsis stays on that line rather than
            // starting a fourth one.
            while (end > start && (origText.charAt(end - 1) == '\n'
                    || paint.measureText(origText, start, end) + suffixWidth > available)) {
                end--;
            }
            setText(withToggle(origText.subSequence(0, end) + ELLIPSIS, TO_EXPAND));
        }
    }

    private CharSequence withToggle(CharSequence text, String toggle) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int start = sb.length();
        sb.append(toggle);
        sb.setSpan(new ForegroundColorSpan(TOGGLE_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private Layout makeLayout(CharSequence text, TextPaint paint, int width) {
        // Uses the TextView's own spacing and font padding, so the line count matches what the
        // TextView itself would draw.
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
