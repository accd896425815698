/*
 * A plain bean with a getter and setter for each of its eight String fields and no other logic.
 * Nothing is validated, and any field not set stays null in whatever is built from the object.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * The session basics a mini-app page receives (getBaseInfo): user, organisation, a token made for
 * timeStamp, and the app version.
 */
public class BaseInfo {
    private String mobile;
    private String orgId;
    private String orgName;
    private String userId;
    /**
     * Stored as text like every other field here, so numeric values reach the page as strings.
     */
    private String timeStamp;
    private String token;
    private String username;
    /**
     * The lowercase spelling is kept as written; it differs in case from the camel-cased names
     * around it.
     */
    private String appversion;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
