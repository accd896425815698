/*
 * Carries one person's details to the page. The constructor sets all eleven fields, and there are
 * no setters. Getters exist for eight of them; virtualCellPhone, virtualCode and orgName have no
 * getter here.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * A person as the mini-app page receives it from "selectmembers": uid, name, phone, mail, the
 * virtual number and code, organisation, whether the person is the logged-in user, and department.
 */
public class UserSchema {
    private String uid;
    private String name;
    private String mobile;
    private String email;
    private String virtualCellPhone;
    private String virtualCode;
    private String orgId;
    private String orgName;
    private boolean isLogin;
    /**
     * A long here, while BranchSchema carries department ids as text.
     */
    private long departmentId;
    private String departName;

    /**
     * The arguments must follow the field order exactly. Most of them are Strings, so swapping two
     * still compiles and silently stores values in the wrong fields.
     */
    public UserSchema(String uid, String name, String mobile, String email, String virtualCellPhone,
            String virtualCode, String orgId, String orgName, boolean isLogin, long departmentId, String departName) {
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.virtualCellPhone = virtualCellPhone;
        this.virtualCode = virtualCode;
        this.orgId = orgId;
        this.orgName = orgName;
        this.isLogin = isLogin;
        this.departmentId = departmentId;
        this.departName = departName;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getOrgId() {
        return orgId;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public String getDepartName() {
        return departName;
    }
}
