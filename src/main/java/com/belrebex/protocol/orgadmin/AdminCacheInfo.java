package com.belrebex.protocol.orgadmin;

/**
 * One administrator of an organisation as the org-admin service lists it.
 */
public class AdminCacheInfo {
    private String uid;
    private String username;
    private String mobile;
    private java.util.List<Integer> roles;
    private java.util.List<Long> deptIds;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public java.util.List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(java.util.List<Integer> roles) {
        this.roles = roles;
    }

    public java.util.List<Long> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(java.util.List<Long> deptIds) {
        this.deptIds = deptIds;
    }
}
