package com.belrebex.qoffice.biz.function.model;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;

import java.io.Serializable;

/**
 * One function (app entry) of the workbench: its id, name, icon and what opening it does. type 1
 * is a small app (smallAppInfo says which); other types open action (a page address or route).
 * markType says how its unread count is shown (1 a number, 2 a dot).
 */
public class FunctionDetail implements Serializable {
    private int appId;
    private String appName;
    private String iconUrl;
    private String action;
    private int type;
    private int markType;
    private SmallAppInfo smallAppInfo;
    /** the small app as the mini-app screen takes it (type 1) */
    private SmallAppVo smallApp;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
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

    public SmallAppInfo getSmallAppInfo() {
        return smallAppInfo;
    }

    public void setSmallAppInfo(SmallAppInfo smallAppInfo) {
        this.smallAppInfo = smallAppInfo;
    }

    public SmallAppVo getSmallApp() {
        return smallApp;
    }

    public void setSmallApp(SmallAppVo smallApp) {
        this.smallApp = smallApp;
    }
}
