package com.belrebex.router.service;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Contract for sharing an image or a link with a thumbnail bitmap. The timeLine flag is passed on
 * each call.
 */
public interface ShareService {
    void shareImage(Context context, boolean timeLine, Bitmap bitmap);

    void shareLink(Context context, boolean timeLine, String title, String description, Bitmap bitmap, String url);
}
