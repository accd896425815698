package com.belrebex.qoffice.biz.friends.model;

import java.io.Serializable;

/**
 * A person known only by uid, name and mobile number (not a friend and not in a shared org).
 */
public class SimpleUser implements Serializable {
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
