package com.belrebex.protocol.orgadminapplycenter;

/**
 * The person an administration request is made for or by: mobile, name and job title.
 */
public class OAApplyUserInfo {
    private String mobile;
    private String name;
    private String job;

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
}
