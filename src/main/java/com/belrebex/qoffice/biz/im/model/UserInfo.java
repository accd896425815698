package com.belrebex.qoffice.biz.im.model;

/**
 * One member as a chat screen lists them (ChatView.getUserInfoMap): uid and name.
 */
public class UserInfo {
    private String uid;
    private String name;

    public UserInfo() {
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
}
