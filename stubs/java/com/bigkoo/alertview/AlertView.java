/*
 * Stand-in for the AlertView library (com.bigkoo.alertview): instead of the library's own animated
 * views, a plain android.app.Dialog built in code from TextViews. Alert is a centred dialog,
 * ActionSheet a sheet at the bottom of the screen.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * A dialog with a title, a message, destructive and other buttons and a cancel button.
 */
public class AlertView implements Serializable {

    public enum Style {
        ActionSheet, Alert
    }

    private static final int COLOR_BUTTON = Color.parseColor("#007AFF");
    private static final int COLOR_DESTRUCTIVE = Color.parseColor("#FF3B30");
    private static final int COLOR_LINE = Color.parseColor("#DDDDDD");

    private String title;
    private String msg;
    private String cancel;
    private String[] destructive;
    private String[] others;
    private Style style;
    private boolean cancelable;
    private transient Context context;
    private transient OnItemClickListener onItemClickListener;
    private transient Dialog dialog;

    public AlertView() {
    }

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        this.destructive = destructive;
        this.others = others;
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
    }

    /** Whether a tap outside the dialog closes it. */
    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Shows the dialog; an AlertView made without arguments has nothing to show. */
    public void show() {
        if (context == null)
            return;
        if (dialog == null)
            dialog = build();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    private Dialog build() {
        // Being a plain Dialog, this view takes the back key itself. The library draws the alert
        // inside the activity's own window, so there the activity gets the back key and must
        // dismiss the alert itself.
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key closes it; a tap outside only when cancelable.
        d.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(10);

        LinearLayout main = block();
        if (title != null)
            main.addView(text(title, 17, Color.BLACK, true, dp(16)));
        if (msg != null)
            main.addView(text(msg, 14, Color.DKGRAY, false, dp(12)));

        // Alert puts up to two buttons in a row, cancel on the left; more buttons stack, cancel last.
        boolean row = style == Style.Alert && count() + (cancel != null ? 1 : 0) <= 2;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (row && cancel != null)
            addButton(buttons, true, cancel, COLOR_BUTTON, true, -1);
        int position = 0;
        if (destructive != null)
            for (String s : destructive)
                addButton(buttons, row, s, COLOR_DESTRUCTIVE, false, position++);
        if (others != null)
            for (String s : others)
                addButton(buttons, row, s, COLOR_BUTTON, false, position++);
        if (style == Style.Alert && !row && cancel != null)
            addButton(buttons, false, cancel, COLOR_BUTTON, true, -1);
        if (main.getChildCount() > 0 && buttons.getChildCount() > 0)
            main.addView(line(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        main.addView(buttons);
        root.addView(main);

        if (style == Style.ActionSheet && cancel != null) {
            LinearLayout cancelBlock = block();
            addButton(cancelBlock, false, cancel, COLOR_BUTTON, true, -1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = pad;
            root.addView(cancelBlock, lp);
        }
        root.setPadding(pad, pad, pad, pad);
        d.setContentView(root);

        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.CENTER);
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private int count() {
        return (destructive != null ? destructive.length : 0) + (others != null ? others.length : 0);
    }

    private void addButton(LinearLayout parent, boolean row, String label, int color, boolean bold, final int position) {
        if (parent.getChildCount() > 0)
            parent.addView(line(), row ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView button = text(label, 17, color, bold, dp(14));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(AlertView.this, position);
            }
        });
        parent.addView(button, row ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout block() {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        block.setBackground(bg);
        return block;
    }

    private TextView text(String s, int sp, int color, boolean bold, int padding) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        if (bold)
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        return tv;
    }

    private View line() {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        return line;
    }

    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
