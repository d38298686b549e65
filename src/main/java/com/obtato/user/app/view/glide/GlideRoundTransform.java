/*
 * Centre-crops a bitmap into a bitmap of the requested size, then paints that crop through a
 * shader into a second ARGB_8888 bitmap as a rounded rectangle. Both target bitmaps come from the
 * BitmapPool when it has one, and any intermediate that is not returned goes back to the pool. The
 * id includes the corner radius.
 */
package com.obtato.user.app.view.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation that centre-crops a bitmap to the target size and rounds its corners
 * (4dp).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private float radius;

    public GlideRoundTransform(Context context) {
        super(context);
        // The radius is 4 scaled by the screen density, e.g. 8 pixels at density 2.
        radius = 4 * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // This transformation replaces a centerCrop() set before it, so it crops as well.
        Bitmap recycled = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        // If centerCrop drew into a different bitmap than the pooled one, the pooled one goes back
        // to the pool unused.
        if (recycled != null && recycled != cropped) {
            pool.put(recycled);
        }
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        // The crop goes back to the pool only after drawRoundRect has read it through the shader,
        // and never when it is the caller's own source bitmap.
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }
}
