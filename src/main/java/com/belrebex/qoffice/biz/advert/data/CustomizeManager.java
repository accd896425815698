package com.belrebex.qoffice.biz.advert.data;

import com.belrebex.base.core.db.entity.CustomizeEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the customize (operations) records the server hands out, stored locally so that screens
 * can show them offline, and answers them by type.
 */
public class CustomizeManager {

    private static final String KEY_CUSTOMIZE = "customize_records";

    /**
     * Replaces the stored records with these.
     */
    public synchronized void saveAll(List<CustomizeEntity> entities) {
        CacheManager2.getInstance().putObject(KEY_CUSTOMIZE, entities == null ? new ArrayList<>() : new ArrayList<>(entities));
    }

    /**
     * All stored records; empty, never null, when none are stored.
     */
    public synchronized List<CustomizeEntity> queryAll() {
        List<CustomizeEntity> list = CacheManager2.getInstance().getObject(KEY_CUSTOMIZE,
                new TypeToken<List<CustomizeEntity>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The stored records of this type, in stored order.
     */
    public List<CustomizeEntity> queryByType(int type) {
        List<CustomizeEntity> result = new ArrayList<>();
        for (CustomizeEntity entity : queryAll()) {
            if (entity != null && entity.getType() == type) {
                result.add(entity);
            }
        }
        return result;
    }
}
