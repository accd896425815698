package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * One picture (or video, shown by its cover picture) of a work-circle post.
 */
public class ImageVO implements Serializable {
    private String url;
    private boolean video;

    public ImageVO() {
    }

    public ImageVO(String url, boolean video) {
        this.url = url;
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return video;
    }
}
