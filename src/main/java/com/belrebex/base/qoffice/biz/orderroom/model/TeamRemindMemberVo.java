package com.belrebex.base.qoffice.biz.orderroom.model;

import java.io.Serializable;

/**
 * A member of a remind, calendar entry or meeting: user id and name (the "users" a page passes are
 * parsed into these).
 */
public class TeamRemindMemberVo implements Serializable {
    private String uid;
    private String name;

    public TeamRemindMemberVo() {
    }

    public TeamRemindMemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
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
