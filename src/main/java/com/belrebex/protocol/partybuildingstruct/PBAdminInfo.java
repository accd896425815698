package com.belrebex.protocol.partybuildingstruct;

/**
 * The user's administrator info in a party-building organisation: the org and its party-building
 * counterpart (both keys of the "party_admin_" cache) and the roles held.
 */
public class PBAdminInfo implements java.io.Serializable {
    private long orgId;
    private long orgIdPB;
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
