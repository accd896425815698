package com.belrebex.qoffice.biz.im.model;

/**
 * The payload of a rich-text message: its title and its text.
 */
public class TextVo {
    private String title;
    private String content;

    public TextVo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
