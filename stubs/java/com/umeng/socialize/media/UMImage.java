/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): an image to share, kept as its URL only.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image given by URL for a share.
 */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** The image's URL (read by tests through ShareAction's last share). */
    public String getUrl() {
        return url;
    }
}
