package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a work-circle post: its pictures and videos.
 */
public class FeedBaseVO implements Serializable {
    private List<ImageVO> images;

    public FeedBaseVO() {
    }

    public FeedBaseVO(List<ImageVO> images) {
        this.images = images;
    }

    public List<ImageVO> getImages() {
        return images;
    }
}
