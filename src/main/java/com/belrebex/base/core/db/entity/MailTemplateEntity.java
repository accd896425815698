/*
 * Plain holder for the five values of one mail template, each stored and returned unchanged by its
 * getter and setter pair.
 */
package com.belrebex.base.core.db.entity;

/**
 * Database row for a mail template. MailMapper copies it to and from MailTemplate field by field.
 */
public class MailTemplateEntity {
    /**
     * Primitive long, so it is 0 until set and can never be null.
     */
    private long id;
    private String uid;
    private String name;
    /**
     * Template body as free text; it is null until set, and no length or format is checked here.
     */
    private String content;
    private String remark;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
