package com.belrebex.base.core.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Sizes and images of the portal's news rows: dp conversion, the screen width, a height kept to
 * an aspect ratio, a view's size, and a picture loaded into a SimpleDraweeView.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    public static int dp2px(float dp) {
        return DisplayUtils.dp2px(dp);
    }

    public static int dip2px(float dp) {
        return DisplayUtils.dip2px(dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    /**
     * The height that keeps the ratio height:width at the given width: 180:345 at 690px gives 360.
     */
    public static int calcHeight(int ratioHeight, int ratioWidth, int width) {
        return ratioWidth == 0 ? 0 : width * ratioHeight / ratioWidth;
    }

    /**
     * Sets the view's layout width and height in px; a view without layout params is left alone.
     */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** Same as {@link #setViewSize}. */
    public static void setImageViewSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    /**
     * Loads the picture at url; an empty url clears the view.
     */
    public static void setImageUrl(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }
}
