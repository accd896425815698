package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * The contacts sync's version maps (org id -> version), kept in CacheManager2 so that they outlive
 * a restart: "orgvermap" the versions of the last complete sync, "latestorgvermap" the versions
 * being synced (the server's, staged), "orgactivevermap" the active-user versions. Reads answer a
 * fresh map, never null.
 */
public enum OrgMapStore {
    INSTANCE;

    private static final String KEY_ORG_VERSIONS = "orgvermap";
    private static final String KEY_LATEST_VERSIONS = "latestorgvermap";
    private static final Type MAP_TYPE = new TypeToken<TreeMap<Long, Long>>() {
    }.getType();

    /** The map stored under key; empty when there is none. */
    public synchronized TreeMap<Long, Long> getVersionMap(String key) {
        TreeMap<Long, Long> map = CacheManager2.getInstance().get(key, MAP_TYPE);
        return map == null ? new TreeMap<>() : map;
    }

    /** Stores map under key; null removes it. */
    public synchronized void putVersionMap(String key, Map<Long, Long> map) {
        if (map == null) {
            CacheManager2.getInstance().remove(key);
        } else {
            CacheManager2.getInstance().put(key, new TreeMap<>(map));
        }
    }

    /** The org versions of the last complete sync. */
    public TreeMap<Long, Long> getOrgVersions() {
        return getVersionMap(KEY_ORG_VERSIONS);
    }

    public void setOrgVersions(Map<Long, Long> versions) {
        putVersionMap(KEY_ORG_VERSIONS, versions);
    }

    /** The staged (server) org versions of the sync under way. */
    public TreeMap<Long, Long> getLatestOrgVersions() {
        return getVersionMap(KEY_LATEST_VERSIONS);
    }

    public void setLatestOrgVersions(Map<Long, Long> versions) {
        putVersionMap(KEY_LATEST_VERSIONS, versions);
    }

    /** A copy of the org versions of the last complete sync, to compare a new list version with. */
    public Map<Long, Long> getSnapshot() {
        return getOrgVersions();
    }
}
