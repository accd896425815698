package com.belrebex.core.common.jsbridge.model;

/**
 * A picked video as the mini-app page receives it from "selectvideo": file name, size in bytes
 * (as text), local path and the uploaded thumbnail's address.
 */
public class VideoModel {
    private String name;
    private String size;
    private String path;
    private String thumbImgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }
}
