/*
 * Serializable description of a group inside an organization, holding its group id, name,
 * organization id, leader uid and department id. The selection fragment builds these from a tapped
 * branch or leader and posts them in a selection event, and ZhuanBanViewItem shows one as an
 * ITEM_ZHUANBAN row.
 */
package com.belrebex.qoffice.biz.zhuanban.data.model;

import java.io.Serializable;

public class ZBOrgVo implements Serializable {
    private long groupId;
    private String name;
    private long orgId;
    private long leaderUid;
    private long deptId;

    /**
     * Identity is groupId alone, so objects that differ only in name, orgId, leaderUid or deptId
     * are equal. Every instance left at the default groupId of 0 equals every other such instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || ZBOrgVo.class != o.getClass())
            return false;

        ZBOrgVo zbOrgVo = (ZBOrgVo) o;

        return groupId == zbOrgVo.groupId;
    }

    public long getDeptId() {
        return deptId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getLeaderUid() {
        return leaderUid;
    }

    public String getName() {
        return name;
    }

    public long getOrgId() {
        return orgId;
    }

    @Override
    public int hashCode() {
        return (int) (groupId ^ groupId >>> 32);
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setLeaderUid(long leaderUid) {
        this.leaderUid = leaderUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
