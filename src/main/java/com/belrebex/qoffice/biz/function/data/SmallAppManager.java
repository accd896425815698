package com.belrebex.qoffice.biz.function.data;

import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the small apps (mini apps and cards) the user may open, stored locally, and answers them
 * by app id or by name.
 */
public class SmallAppManager {

    private static final String KEY_SMALL_APPS = "small_app_records";

    /**
     * Replaces the stored small apps with these.
     */
    public synchronized void saveAll(List<SmallAppEntity> entities) {
        CacheManager2.getInstance().putObject(KEY_SMALL_APPS, entities == null ? new ArrayList<>() : new ArrayList<>(entities));
    }

    /**
     * All stored small apps; empty, never null, when none are stored.
     */
    public synchronized List<SmallAppEntity> queryAll() {
        List<SmallAppEntity> list = CacheManager2.getInstance().getObject(KEY_SMALL_APPS,
                new TypeToken<List<SmallAppEntity>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The stored small app with this id, or null when the user has none (unknown or no right).
     */
    public SmallAppEntity getByAppId(int appId) {
        for (SmallAppEntity entity : queryAll()) {
            if (entity != null && entity.getAppId() == appId) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Same as {@link #getByAppId(int)}.
     */
    public SmallAppEntity getApp(int appId) {
        return getByAppId(appId);
    }

    /**
     * The stored small apps whose name contains the keyword, ignoring case; all of them for an
     * empty keyword.
     */
    public List<SmallAppEntity> searchByName(String keyword) {
        List<SmallAppEntity> result = new ArrayList<>();
        String key = keyword == null ? "" : keyword.toLowerCase();
        for (SmallAppEntity entity : queryAll()) {
            if (entity == null) {
                continue;
            }
            String name = entity.getAppName() == null ? "" : entity.getAppName().toLowerCase();
            if (name.contains(key)) {
                result.add(entity);
            }
        }
        return result;
    }
}
