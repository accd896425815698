/*
 * A mutable bean of three String fields, each with a plain getter and setter. Nothing is checked,
 * and any field not set stays null.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * The signed-in user as a mini-app page receives it (getLoginUserInfo).
 */
public class LoginUserInfo {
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
