/*
 * Decodes a line image resource, scales it to 14 by 7 dp, and sets it as a view background that
 * repeats horizontally, with the view's height set to match the scaled bitmap.
 * applyTiledBackground relies on scaleBitmap. scaleBitmap returns its input unchanged when no
 * scaling is needed; otherwise it returns a new bitmap and recycles the input.
 */
package com.belrebex.qoffice.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;

public class BitmapTiler {

    public static void applyTiledBackground(View view, Context context) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bg_line);
        int topSpace = DisplayUtils.dip2px(context, 7);
        int width = DisplayUtils.dip2px(context, 14);
        b = BitmapTiler.scaleBitmap(b, width, topSpace);
        BitmapDrawable bmd = new BitmapDrawable(b);
        bmd.setTileModeX(Shader.TileMode.REPEAT);
        bmd.setDither(true);
        // getLayoutParams must be non-null here, and the height becomes the scaled bitmap height,
        // for example 7 dp converted to pixels.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = b.getHeight();
        view.setLayoutParams(params);
        view.setBackgroundDrawable(bmd);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        // This is an exact float check: a 14x7 source with a 14x7 target gives factors 1 and 1, so
        // no copy is made and nothing is recycled.
        if (scaleHeight == 1 && scaleWidht == 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);
        // The source is recycled after copying, so callers must use only the returned bitmap once
        // a resize has happened.
        bitmap.recycle();
        return resizedBitmap;
    }
}
