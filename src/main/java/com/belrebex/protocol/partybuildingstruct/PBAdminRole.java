/*
 * Holds the same three fields as PBAdminInfo, with plain getters and setters and no checks.
 */
package com.belrebex.protocol.partybuildingstruct;

/**
 * The signed-in user's administrator role in a party-building organisation, cached per org as
 * "party_admin_<orgId>".
 */
public class PBAdminRole implements java.io.Serializable {
    private long orgId;
    private long orgIdPB;
    /**
     * setRoles keeps the caller's list itself, so later changes to that list show through
     * getRoles; it is null until set.
     */
    private java.util.List<Integer> roles;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getOrgIdPB() {
        return orgIdPB;
    }

    public void setOrgIdPB(long orgIdPB) {
        this.orgIdPB = orgIdPB;
    }

    public java.util.List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(java.util.List<Integer> roles) {
        this.roles = roles;
    }
}
