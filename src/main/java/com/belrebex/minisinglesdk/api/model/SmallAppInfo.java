/*
 * Serializable description of a mini app: package download data (URL, md5, diff package URL, diff
 * and decrypt flags), identity and display data, subscription and permission flags, and a nested
 * ConfigBean with action folder lists and URLs. Some fields are private behind getters and
 * setters, while others are public and read or written directly, so both kinds of access appear on
 * the same object.
 */
package com.belrebex.minisinglesdk.api.model;

import com.belrebex.minisinglesdk.myminipopfunction.model.Folder;

import java.io.Serializable;
import java.util.ArrayList;

public class SmallAppInfo implements Serializable {
    private String appUrl;
    private String md5;
    private String developerName;
    private boolean diff;
    private boolean decrypt;
    private String diffPkgUrl;
    private int appId;
    private String appSecret;
    private String iconUrl;
    private String appName;
    private String version;
    /**
     * Separate from ConfigBean.introduce; setting one never changes the other.
     */
    public String introduce;
    private String gmtModified;
    public String param;
    private int id;
    public boolean isShowMenu;
    public boolean subscribed;//是否已订阅
    public boolean showSubscribed;//是否显示已订阅状态
    public String pluginColor;
    /**
     * Independent of ConfigBean.kefuTel; the two values can differ.
     */
    public String kefuTel;
    public boolean hasPermission;//是否有权限
    private ConfigBean config;
    public boolean isExperience;//是否是体验版
    public boolean fromFragment;//是否是从fragment打开
    public String versionId;//版本ID
    public String categoryName;
    /**
     * Stays null until assigned, because no list is created here.
     */
    public ArrayList<String> tags;//标签集合
    public boolean disableCache;//禁用webcache
    public boolean cardExperience;
    public String relativePath;
    /**
     * The only field given an explicit starting value; the others keep Java defaults of null,
     * false or 0.
     */
    public int naviStyle = 0;


    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * getDevelopName and getDeveloperName both read the same developerName field, and
     * setDevelopName and setDeveloperName both write it, so either spelling works.
     */
    public String getDevelopName() {
        return developerName;
    }

    public String getDeveloperName() { return developerName; }

    public String getDiffPkgUrl() {
        return diffPkgUrl;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the categoryName String, not a boolean; the field is also public and can be read
     * directly.
     */
    public String isCategoryName() {
        return categoryName;
    }

    public boolean isDecrypt() {
        return decrypt;
    }

    public boolean isDiff() {
        return diff;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    /**
     * Shares its name with the public isShowMenu field; Java keeps field and method names apart,
     * so both exist and hold the same value.
     */
    public boolean isShowMenu() {
        return isShowMenu;
    }

    public boolean isShowSubscribed() {
        return showSubscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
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

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setDecrypt(boolean decrypt) {
        this.decrypt = decrypt;
    }

    public void setDevelopName(String developerName) {
        this.developerName = developerName;
    }

    public void setDeveloperName(String developerName) { this.developerName = developerName; }

    public void setDiff(boolean diff) {
        this.diff = diff;
    }

    public void setDiffPkgUrl(String diffPkgUrl) {
        this.diffPkgUrl = diffPkgUrl;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * The parameter is named showMenu, so it does not shadow the isShowMenu field and no this. is
     * needed.
     */
    public void setShowMenu(boolean showMenu) {
        isShowMenu = showMenu;
    }

    public void setShowSubscribed(boolean showSubscribed) {
        this.showSubscribed = showSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Being static, it holds no reference to the enclosing SmallAppInfo. Serializing a non-null
     * action list also needs its Folder elements to be serializable.
     */
    public static class ConfigBean implements Serializable {
        private int actionFlags;
        private String adminUrl;
        private String componentSymbol;
        private ArrayList<Folder> customActionConfigs;
        private String introduce;
        private String kefuTel;
        private ArrayList<Folder> systemActionConfigs;
        private int updateMode;
        private String webUrl;

        public int getActionFlags() {
            return actionFlags;
        }

        public String getAdminUrl() {
            return adminUrl;
        }

        public String getComponentSymbol() {
            return componentSymbol;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this config;
         * the list setters likewise keep the list they are given.
         */
        public ArrayList<Folder> getCustomActionConfigs() {
            return customActionConfigs;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getKefuTel() {
            return kefuTel;
        }

        public ArrayList<Folder> getSystemActionConfigs() {
            return systemActionConfigs;
        }

        public int getUpdateMode() {
            return updateMode;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setActionFlags(int actionFlags) {
            this.actionFlags = actionFlags;
        }

        public void setAdminUrl(String adminUrl) {
            this.adminUrl = adminUrl;
        }

        public void setComponentSymbol(String componentSymbol) {
            this.componentSymbol = componentSymbol;
        }

        public void setCustomActionConfigs(
                ArrayList<Folder> customActionConfigs) {
            this.customActionConfigs = customActionConfigs;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setKefuTel(String kefuTel) {
            this.kefuTel = kefuTel;
        }

        public void setSystemActionConfigs(
                ArrayList<Folder> systemActionConfigs) {
            this.systemActionConfigs = systemActionConfigs;
        }

        public void setUpdateMode(int updateMode) {
            this.updateMode = updateMode;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }

}
