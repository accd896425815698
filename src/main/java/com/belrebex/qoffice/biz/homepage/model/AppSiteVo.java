/*
 * Holds an app center site: its id, portal name, and raw config and settings JSON. getConfigO
 * turns config into the nested Config, which carries a theme and a mask flag.
 */
package com.belrebex.qoffice.biz.homepage.model;

import android.text.TextUtils;

import com.belrebex.minisinglesdk.utils.JsonUtils;

public class AppSiteVo {

    /**
     * 应用中心id
     */
    private long siteId;
    /**
     * 门户名称
     */
    private String portalName;
    /**
     * 配置信息
     */
    private String config;

    /**
     * 用户配置信息CenterSettings
     */
    private String settings;

    public String getConfig() {
        return config;
    }

    public Config getConfigO() {
        // TextUtils.isEmpty treats null and "" alike, so both yield a new default Config instead
        // of being parsed.
        if (TextUtils.isEmpty(config)) {
            return new Config();
        }
        return JsonUtils.fromJson(config, Config.class);
    }
    /**
     * Config is a non-static inner class, so each instance belongs to an enclosing AppSiteVo.
     */
    public class Config {
        /**
         * 主题设置
         */
        private ThemeVo theme;
        /**
         * 遮罩层设置
         */
        private boolean mask;

        public ThemeVo getTheme() {
            return theme;
        }

        public void setTheme(ThemeVo theme) {
            this.theme = theme;
        }
        public boolean isMask() {
            return mask;
        }

        /**
         * The parameter maxk is the value stored as mask.
         */
        public void setMask(boolean maxk) {
            this.mask = maxk;
        }
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }


}
