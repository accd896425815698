/*
 * Describes a recorded video as a Serializable bean with plain getters and setters and no logic.
 * VedioMessageVo turns it into JSON with JsonUtils.toJson and stores that as the message's extra.
 */
package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A recorded video: the local video file and its cover picture, their URLs once uploaded, the
 * duration (s), the size (bytes) and the frame size (px).
 */
public class VedioVo implements Serializable {
    /**
     * A fixed serialization id keeps objects written before a compatible field change readable
     * afterwards.
     */
    private static final long serialVersionUID = 1L;

    private String vedioPath;
    private String vedioUrl;
    private String picturePath;
    private String pictureUrl;
    private int duration;
    /**
     * A long, so that sizes over 2^31-1 bytes, about 2 GB, still fit.
     */
    private long size;
    private int width;
    private int height;

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
