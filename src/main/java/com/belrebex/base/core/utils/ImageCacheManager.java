package com.belrebex.base.core.utils;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Keeps decoded images out of memory while the app is in the background, so that pictures of a
 * locked app are not kept in memory: the in-memory caches are cleared when the app leaves, and
 * images load again from disk when it returns.
 */
public final class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    private boolean cleared;

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onAppBackground() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
        cleared = true;
    }

    /** Back in front: images load again from the disk cache as views ask for them. */
    public synchronized void onAppForeground() {
        cleared = false;
    }

    public synchronized boolean isCleared() {
        return cleared;
    }
}
