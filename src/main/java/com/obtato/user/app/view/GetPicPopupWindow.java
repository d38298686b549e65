/*
 * Full-screen popup with take-photo, pick-photo and cancel buttons, all wired to one
 * caller-supplied click listener that must tell them apart by view id. It dims the screen behind
 * the menu and closes itself when a tap ends above the menu panel.
 */
package com.obtato.user.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obtato.user.R;

public class GetPicPopupWindow extends PopupWindow {
    private Button take_photo,pick_photo,cancel;
    private View mMenuView;
    public GetPicPopupWindow(Activity context, View.OnClickListener itemsOnClick){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_getpic, null);
        take_photo = (Button) mMenuView.findViewById(R.id.btn_popupgetpic_take_photo);
        pick_photo = (Button) mMenuView.findViewById(R.id.btn_popupgetpic_pick_photo);
        cancel = (Button) mMenuView.findViewById(R.id.btn_popupgetpic_cancel);
        take_photo.setOnClickListener(itemsOnClick);
        pick_photo.setOnClickListener(itemsOnClick);
        cancel.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events, so with a background set the back key
        // can dismiss it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.animon);
        // Semi-transparent black, alpha 0xb0 of 0xff, fills the area around the menu.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Tapping above the menu panel dismisses the popup
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top and the event's y are both in mMenuView's coordinates because
                // the listener sits on mMenuView. A tap ending at y 120 above a panel top of 400
                // dismisses the popup.
                int height = mMenuView.findViewById(R.id.rel_popup_getpic).getTop();
                int y= (int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Every touch that reaches the root is consumed so that its DOWN is claimed and
                // the matching UP is delivered here. Touches on the buttons are handled by the
                // buttons first.
                return true;
            }
        });

    }

}
