package com.belrebex.qoffice.biz.homepage.model;

/**
 * The left background picture of the party-building card (ConfigVo.leftBg): the image shown and
 * the address a tap on it opens.
 */
public class LeftBg {
    private String cover;
    private String url;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
