package com.obtato.user.app.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obtato.user.R;

/**
 * A full-screen dimmed popup with a share panel at the bottom. Taps on the platform buttons
 * (img_popup_sina, img_popup_weixin) go to the caller's listener, which tells them apart by id;
 * cancel or a tap above the panel closes it.
 */
public class SharePopupWindow extends PopupWindow {
    private View menuView;

    public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        menuView = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        menuView.findViewById(R.id.img_popup_sina).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.img_popup_weixin).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.tv_popup_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.animon);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = menuView.findViewById(R.id.lin_popup_share).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
