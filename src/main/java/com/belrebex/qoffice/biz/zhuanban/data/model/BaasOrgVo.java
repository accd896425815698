/*
 * Serializable value holder for an organization's id, name and avatar, plus a group id, group name
 * and department id. It has only getters and setters with no checks, so unset ids stay 0 and unset
 * strings stay null. ZhuanBanViewItem wraps one as an ITEM_ORG row, and nothing here ties the
 * three ids together.
 */
package com.belrebex.qoffice.biz.zhuanban.data.model;

import java.io.Serializable;

public class BaasOrgVo implements Serializable {

    private long orgId;
    private String orgName;
    private String avatar;
    private long groupId;
    private String groupName;
    private long deptId;

    public String getAvatar() {
        return avatar;
    }

    public long getDeptId() {
        return deptId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
