package com.belrebex.core.common.jsbridge.model;

/**
 * The current organisation as a mini-app page receives it (getCurrentOrgInfo).
 */
public class OrgInfo {
    private String orgId;
    private String orgName;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
