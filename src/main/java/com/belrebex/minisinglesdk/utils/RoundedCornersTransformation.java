/*
 * Glide transformation that center-crops an image to the requested size and then redraws the
 * result with rounded corners. transform runs CenterCrop first and passes its output to
 * roundCorners; the radius is given in dp and converted to pixels once in the constructor.
 */
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop {
    /**
     * Corner radius in pixels; the one-argument constructor uses 4 dp.
     */
    private final float radius;

    public RoundedCornersTransformation(Context context) {
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int corner) {
        radius = CommonUtils.dpToPx(corner);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}

    /**
     * Paints a rounded rectangle covering src, filled through a clamped BitmapShader of src, into
     * a same-size ARGB_8888 bitmap from the pool, or a new one when the pool returns null.
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap src) {
        if (src == null) {
            return null;
        }
        Bitmap result = pool.get(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(src,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, src.getWidth(), src.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return roundCorners(pool , super.transform(pool , source, outWidth, outHeight));
    }
}
