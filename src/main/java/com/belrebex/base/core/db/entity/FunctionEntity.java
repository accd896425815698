package com.belrebex.base.core.db.entity;

import com.belrebex.qoffice.biz.function.model.SmallAppVo;

/**
 * A function (app entry) of an organisation's workbench as stored on the device: app id and
 * organisation, name, icon, what opening it does (type 1 a small app, else action), how its
 * unread count is marked, and the small app it opens.
 */
public class FunctionEntity {
    private int appId;
    private long orgId;
    private String appName;
    private String iconUrl;
    private String action;
    private int type;
    private int markType;
    private SmallAppVo smallApp;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public SmallAppVo getSmallApp() {
        return smallApp;
    }

    public void setSmallApp(SmallAppVo smallApp) {
        this.smallApp = smallApp;
    }
}
