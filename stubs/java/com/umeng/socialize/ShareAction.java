/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): no platform is reached; share() keeps the
 * share as the last one (getLastShare, for tests) and answers onCancel, as when the user backs out of
 * the platform, unless a test made shares succeed (setShareSucceeds).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * A share to one platform, built by chained calls.
 */
public class ShareAction {

    private static ShareAction lastShare;
    private static boolean shareSucceeds;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    /** Test hook: the last share() made, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    /** Test hook: whether later shares answer onResult (true) or onCancel (false, the default). */
    public static void setShareSucceeds(boolean succeeds) {
        shareSucceeds = succeeds;
    }

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        lastShare = this;
        final boolean succeeds = shareSucceeds;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (succeeds)
                    callback.onResult(platform);
                else
                    callback.onCancel(platform);
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /** The shared image's URL, or null without an image. */
    public String getImageUrl() {
        return media == null ? null : media.getUrl();
    }
}
