/*
 * Carries the values a mini-app screen was launched with, for a cast-screen receiver to open the
 * same app. Each field is written only through its setter and the class declares no getters, so
 * the values leave only when the object is serialized as a whole. Any field left unset keeps its
 * Java default: null for the strings and objects, 0 for appId, false for the flags.
 */
package com.belrebex.qoffice.biz.castscreen.model;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.qoffice.biz.function.model.SmallAppVo;

/**
 * What a cast-screen receiver needs to open the same mini app: the launch values of the
 * mini-app screen (sent as JSON).
 */
public class CastScreenParams {
    private String appIcon;
    private int appId;
    private String appName;
    private String appSecret;
    private boolean disableCache;
    private boolean experience;
    private String param;
    private String relativePath;
    private boolean showHome;
    /**
     * The app's own model of the mini app, kept beside the SDK's SmallAppInfo below; nothing here
     * links either one to the experience flag.
     */
    private SmallAppVo smallApp;
    private SmallAppInfo experienceSmallApp;

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDisableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setExperience(boolean experience) {
        this.experience = experience;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    public void setSmallApp(SmallAppVo smallApp) {
        this.smallApp = smallApp;
    }

    public void setExperienceSmallApp(SmallAppInfo experienceSmallApp) {
        this.experienceSmallApp = experienceSmallApp;
    }
}
