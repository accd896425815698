package com.belrebex.base.core.db.entity;

/**
 * The signed-in user's remark (a private note shown with the name) on a member of an organisation.
 */
public class RemarkEntity {
    private Long id;
    private long orgId;
    private long uid;
    private String remark;

    public RemarkEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
