/*
 * Wraps Glide requests for two kinds of image: circular avatars that fall back to the myhead
 * drawable, and list images that fall back to bg_login_new. Each kind has an application-context
 * form, a caller-context form and an asBitmap form with the alpha_in fade. The other forms call
 * dontAnimate, so the image replaces the placeholder without a transition. Every circle transform
 * is built with the application context, whichever context starts the request.
 */
package com.obtato.user.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obtato.user.R;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.view.glide.CircleTransform;
import com.obtato.user.app.view.glide.GlideRoundTransform;
import com.obtato.user.app.view.imageview.GlideImageViewTarget;

public class ImageLoadUtils {
    /**加载圆形头像
     */
     static public void loadHeadImg(String url, ImageView img){
        // The request starts from the application context, so it follows the application lifecycle
        // rather than a screen's and is not paused when a screen stops.
        Glide.with(BaseApplication.getAppContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.myhead)
                .error(R.mipmap.myhead)
                .transform(new CircleTransform(BaseApplication.getAppContext()))
                .into(img);
    }
    /**加载圆形头像(指定context)
     */
    static public void loadHeadImg(Context c, String url, ImageView img){
        // Same as the single-context form, except Glide ties the load to c, so an activity context
        // pauses and clears it with that activity.
        Glide.with(c)
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.myhead)
                .error(R.mipmap.myhead)
                .transform(new CircleTransform(BaseApplication.getAppContext()))
                .into(img);
    }

    //加载圆形头像，带渐显动画
    static public void loadHeadImgDef(Context c, String url, ImageView img){
        // asBitmap loads a single static bitmap, and the result is delivered through
        // GlideImageViewTarget instead of being set on img directly.
        Glide.with(c)
                .load(url)
                .asBitmap()
                .transform(new CircleTransform(BaseApplication.getAppContext()))
                .placeholder(R.mipmap.myhead)
                .animate(R.anim.alpha_in)
                .error(R.mipmap.myhead)
                .into(new GlideImageViewTarget(img));
    }

    /**加载列表图片
     */
    static public void loadListimg(String url, ImageView img){
        // DiskCacheStrategy.ALL keeps both the downloaded source and the center-cropped result on
        // disk, so later loads at other sizes can reuse the source.
        Glide.with(BaseApplication.getAppContext())
                .load(url)
                .dontAnimate()
                .placeholder(R.mipmap.bg_login_new)
                .error(R.mipmap.bg_login_new)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存全尺寸
                .centerCrop()
                .into(img);
    }

    /**加载列表图片(指定context)
     */
    static public void loadListimg(Context c,String url, ImageView img){
        Glide.with(c)
                .load(url)
                .placeholder(R.mipmap.bg_login_new)
                .error(R.mipmap.bg_login_new)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存全尺寸
                .dontAnimate()
                .centerCrop()
                .into(img);
    }

    //加载列表图片，带渐显动画
    static public void loadListimgDef(Context c, String url, ImageView img){
        // Fading counterpart of loadListimg(Context, ...), with the same cache and crop settings.
        Glide.with(c)
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.bg_login_new)
                .error(R.mipmap.bg_login_new)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.alpha_in)
                .centerCrop()
                .into(new GlideImageViewTarget(img));
    }

    //有圆滑边框
    static public void loadRoundImg(Context c,String url, ImageView img){
        // Rounded-corner variant of the list load: it crops to the view and applies
        // GlideRoundTransform built from c.
        Glide.with(c)
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.bg_login_new)
                .error(R.mipmap.bg_login_new)
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存全尺寸
                .centerCrop()
                .transform(new GlideRoundTransform(c))
                .into(img);
    }


}
