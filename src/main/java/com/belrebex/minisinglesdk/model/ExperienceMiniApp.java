/*
 * Plain data holder for an experience-version mini app's id, url, name, version and icon url.
 * Values are set and read through paired accessors with no checks or conversions.
 */
package com.belrebex.minisinglesdk.model;

/**
 * ClassName : ExperienceMiniApp
 * Description : 表示体验版的小程序
 */
public class ExperienceMiniApp {
    /**
     * This is a boxed Integer, so it stays null until setAppId is called, and reading it into an
     * int while null throws.
     */
    private Integer appId;

    /**
     * The address used to open this app version. No format is checked here.
     */
    private String appUrl;

    /**
     * 表示体验版mini app的名称
     */
    private String appName;

    /**
     * 表示体验版mini app 哪个版本的
     */
    private String version;

    /**
     * 表示体验版mini app的icon url
     */
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
