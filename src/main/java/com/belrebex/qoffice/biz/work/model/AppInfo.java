package com.belrebex.qoffice.biz.work.model;

import java.io.Serializable;

/**
 * An app (function) as the push side knows it: its id, name, icon and what opening it does.
 */
public class AppInfo implements Serializable {
    private int appId;
    private String appName;
    private String iconUrl;
    private String action;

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
}
