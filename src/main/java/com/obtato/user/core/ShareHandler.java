/*
 * Holds one set of share data (link, title, text, image URL) for an activity and shows a popup
 * with two platform buttons at the bottom of the activity's window. A tap on a button builds a
 * Umeng ShareAction for that platform from the fields as they stand at tap time, and then closes
 * the popup. One shared listener reports success, failure or cancellation in a toast. The usual
 * order is setRes, then shareAtWindowTargetUrl.
 */
package com.obtato.user.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obtato.user.R;
import com.obtato.user.app.view.SharePopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shows the share popup and hands the url, title, text and image to the chosen platform.
 */
public class ShareHandler {

    /**
     * The context for the popup, each ShareAction, the UMImage and every toast.
     */
    private Activity activity;
    private String url;
    private String content;
    private String imageUrl;
    private String title;
    /**
     * Kept as a field so the click listener can close the popup; each call to
     * shareAtWindowTargetUrl replaces it with a new popup.
     */
    private SharePopupWindow sharePopupWindow;

    public ShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so calls can chain, e.g. new ShareHandler(a).setRes(u, c, i,
     * t).shareAtWindowTargetUrl(id). share() reads the fields only when tapped, so a later setRes
     * changes what an open popup sends.
     */
    public ShareHandler setRes(String url, String content, String imageUrl, String title) {
        this.url = url;
        this.content = content;
        this.imageUrl = imageUrl;
        this.title = title;
        return this;
    }

    /**
     * Shows the popup at the bottom of the activity's view with the given id.
     */
    public void shareAtWindowTargetUrl(int anchorViewId) {
        // The listener reads the field, not a local; the field is assigned before the popup is
        // shown, so it is set by the time any click arrives.
        sharePopupWindow = new SharePopupWindow(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks from any other view id match no case and only close the popup.
                switch (view.getId()) {
                    case R.id.img_popup_sina:
                        share(SHARE_MEDIA.SINA);
                        break;
                    case R.id.img_popup_weixin:
                        share(SHARE_MEDIA.WEIXIN);
                        break;
                }
                // Runs after every click, matched or not, so one tap always ends the popup.
                sharePopupWindow.dismiss();
            }
        });
        View anchor = activity.findViewById(anchorViewId);
        // The anchor only supplies the window; Gravity.BOTTOM with zero offsets puts the popup at
        // the bottom edge of that window.
        sharePopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A new ShareAction is built per tap; imageUrl is wrapped in a UMImage bound to the activity.
     */
    private void share(SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(new UMImage(activity, imageUrl))
                .setCallback(umShareListener)
                .share();
    }

    /**
     * A field initializer, so it exists from construction on; one listener serves both platforms,
     * and the platform enum's text starts each toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
