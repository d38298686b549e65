package com.obtato.user.app.view.imageview;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target that puts a loaded bitmap into an ImageView, for requests made with asBitmap().
 */
public class GlideImageViewTarget extends BitmapImageViewTarget {

    public GlideImageViewTarget(ImageView view) {
        super(view);
    }
}
