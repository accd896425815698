package com.belrebex.qoffice.biz.contacts.model;

/**
 * The user's contacts settings, kept in CacheManager2 under "contactsSetting": automatic update (on
 * by default), Wi-Fi only, the member order (1 = by name) and the last update with whether it
 * brought news.
 */
public class ContactsSettingVO {
    private boolean autoUpdate = true;
    private boolean onlyWifiUpdate;
    private int sort;
    private long lastUpdateTime;
    private boolean hasNew;

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isOnlyWifiUpdate() {
        return onlyWifiUpdate;
    }

    public void setOnlyWifiUpdate(boolean onlyWifiUpdate) {
        this.onlyWifiUpdate = onlyWifiUpdate;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
