/*
 * Carries six plain fields through getters and setters; no value is checked or derived, so callers
 * may fill and read them in any order.
 */
package com.belrebex.protocol.orgjoinapply;

/**
 * A request to join an organisation: the department applied for, who applies and why.
 */
public class JoinOrgApplyInfo {
    /**
     * An unset department id reads as 0, the default of a long field.
     */
    private long deptId;
    /**
     * The String fields start as null, not empty, until their setters run.
     */
    private String deptName;
    private String mobile;
    private String name;
    private String job;
    private String desc;

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
