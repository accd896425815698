package com.belrebex.base.core.bean;

/** A company notice sent by the server, cached as "company_notice_bean" until the user reads it. */
public class ServerNotice {
    private String title;
    private String content;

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
