package com.belrebex.protocol.contacts;

import java.io.Serializable;

/**
 * An organization a user belongs to, by id and name, as the contacts service lists a user's orgs.
 */
public class OrgIdName implements Serializable {
    private long orgId;
    private String orgName;

    public OrgIdName() {
    }

    public OrgIdName(long orgId, String orgName) {
        this.orgId = orgId;
        this.orgName = orgName;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }
}
