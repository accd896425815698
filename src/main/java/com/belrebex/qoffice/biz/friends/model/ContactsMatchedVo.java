package com.belrebex.qoffice.biz.friends.model;

/**
 * A phone contact that matched a registered user: the user's uid with the contact's name and
 * number.
 */
public class ContactsMatchedVo {
    private String uid;
    private String name;
    private String mobile;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
