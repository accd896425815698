/*
 * Describes a mini app: identity, category, icon, creator, version, status and timestamps, plus a
 * list of ItemsBean entries, each of which may carry a ConfigBean of strings. The one derived
 * value is getDownloadUrl, which looks only at the first entry and returns its config's url, or
 * null otherwise. ItemsBean and ConfigBean are static nested classes, so their instances are built
 * without any enclosing SmallAppInfoVo and can be filled field by field.
 */
package com.belrebex.qoffice.biz.homepage.model;

import com.belrebex.minisinglesdk.utils.CollectionUtils;

import java.util.List;

public class SmallAppInfoVo {

    /**
     * appId and id are independent ints, and ItemsBean has its own id and baasAppId; this file
     * never compares them.
     */
    private int appId;
    private String appName;
    private int id;
    private long createId;
    private int appCategory;
    private String description;
    private String iconUrl;
    private int mobileResourceType;
    private String createName;
    /**
     * Separate from the version on each ItemsBean; nothing in this file keeps them in step.
     */
    private int version;
    private int status;
    private int flags;
    /**
     * Creation and modification times are kept as strings and are not parsed in this class.
     */
    private String gmtCreate;
    private String gmtModified;

    /**
     * Order matters here, because getDownloadUrl reads only index 0.
     */
    private List<ItemsBean> items;

    public int getAppCategory() {
        return appCategory;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public long getCreateId() {
        return createId;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Walks items[0].config.url and returns null at the first missing link. Example: with items
     * holding A (config null) and then B (config with url set), the result is null because B is
     * never examined; if A's config exists but its url is null, the result is also null.
     */
    public String getDownloadUrl() {
        String downloadUrl = null;
        // Checked before get(0), which would throw IndexOutOfBoundsException on an empty list.
        if (CollectionUtils.isNotEmpty(items)) {
            ItemsBean itemsBean = items.get(0);
            if (itemsBean.getConfig() != null) {
                // Only url is used; apkUrl, iosUrl and callbackUrl on the same config are not read
                // here.
                downloadUrl = itemsBean.getConfig().getUrl();
            }
        }
        return downloadUrl;
    }

    public int getFlags() {
        return flags;
    }

    public String getGmtCreate() {
        return gmtCreate;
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

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getMobileResourceType() {
        return mobileResourceType;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public void setAppCategory(int appCategory) {
        this.appCategory = appCategory;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setMobileResourceType(int mobileResourceType) {
        this.mobileResourceType = mobileResourceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One entry of the app's items: integer id, resource, target and version fields plus an
     * optional config; nothing here checks their values.
     */
    public static class ItemsBean {

        private int id;
        private int baasAppId;
        private int versionId;
        private int resourceType;
        private int version;
        private int targetType;
        private int versionType;

        /**
         * May be null; getDownloadUrl tests it before reading the url.
         */
        private ConfigBean config;

        public int getBaasAppId() {
            return baasAppId;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public int getId() {
            return id;
        }

        public int getResourceType() {
            return resourceType;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getVersion() {
            return version;
        }

        public int getVersionId() {
            return versionId;
        }

        public int getVersionType() {
            return versionType;
        }

        public void setBaasAppId(int baasAppId) {
            this.baasAppId = baasAppId;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVersionId(int versionId) {
            this.versionId = versionId;
        }

        public void setVersionType(int versionType) {
            this.versionType = versionType;
        }

        /**
         * Five plain string fields; only url is read in this file, by getDownloadUrl.
         */
        public static class ConfigBean {

            private String apkUrl;
            private String description;
            private String iosUrl;
            private String callbackUrl;
            private String url;

            public String getApkUrl() {
                return apkUrl;
            }

            public String getCallbackUrl() {
                return callbackUrl;
            }

            public String getDescription() {
                return description;
            }

            public String getIosUrl() {
                return iosUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setApkUrl(String apkUrl) {
                this.apkUrl = apkUrl;
            }

            public void setCallbackUrl(String callbackUrl) {
                this.callbackUrl = callbackUrl;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setIosUrl(String iosUrl) {
                this.iosUrl = iosUrl;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
