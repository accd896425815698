package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * The link-card part of a forwarded message: the link, its description and its picture.
 */
public class AssistantVo implements Serializable {
    private String url;
    private String content;
    private String image;
    /** the source the link comes from (its name and icon), shown under the card */
    private String from;
    private String fromIcon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }
}
