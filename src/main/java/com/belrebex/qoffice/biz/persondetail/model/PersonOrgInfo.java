package com.belrebex.qoffice.biz.persondetail.model;

import java.io.Serializable;

/**
 * One organization a person shown on the detail page belongs to. localData is true when the org's
 * members are in the local contacts store (one of the signed-in user's own orgs), so the users can
 * be read locally; otherwise they are asked of the server. Two infos are equal when their org ids
 * are.
 */
public class PersonOrgInfo implements Serializable {
    private long orgId;
    private String orgName;
    private boolean localData;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public boolean isLocalData() {
        return localData;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PersonOrgInfo)) {
            return false;
        }
        return orgId == ((PersonOrgInfo) o).orgId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(orgId);
    }
}
