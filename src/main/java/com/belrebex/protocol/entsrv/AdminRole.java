/*
 * A plain holder for one organisation's role codes and department ids, with no packing code of its
 * own. The list getters return the stored lists, and both stay null until they are set.
 */
package com.belrebex.protocol.entsrv;

/**
 * The signed-in user's administrator roles in one organisation (AccountManager's admin roles by org).
 */
public class AdminRole implements java.io.Serializable {
    private long orgId;
    private java.util.List<Integer> roles;
    private java.util.List<Long> deptIds;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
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
