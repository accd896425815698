package com.belrebex.qoffice.biz.homepage.model;

/**
 * One entry of the party-building card's left buttons or right tiles (ConfigVo.leftNavs /
 * rightNavs): its name, icon and the address a tap opens.
 */
public class PartyBuildFunctionVo {
    private String appName;
    private String iconUrl;
    private String action;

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
