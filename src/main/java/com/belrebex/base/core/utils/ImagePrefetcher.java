/*
 * Builds the Fresco image pipeline settings from a context, with down-sampling of decoded images
 * turned on and a main disk cache of its own.
 */
package com.belrebex.base.core.utils;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/** Fresco's image pipeline settings for the app: decoded images down-sampled, a disk cache of its own. */
public final class ImagePrefetcher {

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, the disk cache's size cap.
     */
    private static final long DISK_CACHE_BYTES = 100L * 1024 * 1024;

    private ImagePrefetcher() {
    }

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        // The cache lives in an "images" directory under the app's cache directory.
        DiskCacheConfig diskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("images")
                .setMaxCacheSize(DISK_CACHE_BYTES)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCache)
                .build();
    }
}
