/*
 * Plain holder for the six values of one mail contact, each stored and returned unchanged by its
 * getter and setter pair, with no checks or conversion.
 */
package com.belrebex.base.core.db.entity;

/**
 * Database row for a mail contact. MailMapper copies it to and from MailContact field by field.
 */
public class MailContactEntity {
    /**
     * Primitive long, so a new instance reads 0 here until it is set and can never hold null.
     */
    private long id;
    private String uid;
    private String name;
    /**
     * Email and mobile are free text; nothing here checks their format or requires either to be
     * present, and both stay null until set.
     */
    private String email;
    private String mobile;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
