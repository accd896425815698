package com.belrebex.minisinglesdk.widget.media.manager;

import android.media.MediaPlayer;

import com.belrebex.minisinglesdk.widget.myimageview.volley.image.ImageLoader;

/**
 * Process-wide holder of the media helpers shared by the SDK's views: the image loader with its
 * memory cache, and the player of the media being played.
 */
public class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();

    private ImageLoader imageLoader;
    private MediaPlayer player;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Created on first use, then shared.
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    /**
     * Null while nothing is playing.
     */
    public MediaPlayer getPlayer() {
        return player;
    }
}
