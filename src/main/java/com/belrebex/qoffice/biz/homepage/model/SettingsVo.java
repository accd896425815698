/*
 * A setting entry with a name, an action string, its own id, a related id and an integer type, all
 * plain fields that read null or zero until set.
 */
package com.belrebex.qoffice.biz.homepage.model;

public class SettingsVo {

    private String name;
    private String action;
    private long id;
    /**
     * Kept apart from id; nothing in this class relates the two.
     */
    private long relateId;
    private int type;

    public String getAction() {
        return action;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getRelateId() {
        return relateId;
    }

    public int getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelateId(long relateId) {
        this.relateId = relateId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
