package com.belrebex.qoffice.biz.function.data;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench functions of every organisation the user belongs to, stored on the device, looked
 * up by app id within an organisation.
 */
public class FunctionDao {

    private static final String KEY_FUNCTIONS = "function_records";

    /**
     * Replaces the stored functions of orgId with these (the other organisations' stay).
     */
    public synchronized void saveAll(long orgId, List<FunctionEntity> entities) {
        List<FunctionEntity> all = new ArrayList<>();
        for (FunctionEntity entity : loadAll()) {
            if (entity.getOrgId() != orgId) {
                all.add(entity);
            }
        }
        if (entities != null) {
            for (FunctionEntity entity : entities) {
                if (entity != null) {
                    entity.setOrgId(orgId);
                    all.add(entity);
                }
            }
        }
        CacheManager2.getInstance().putObject(KEY_FUNCTIONS, all);
    }

    /**
     * All stored functions; empty, never null, when none are stored.
     */
    public synchronized List<FunctionEntity> loadAll() {
        List<FunctionEntity> list = CacheManager2.getInstance().getObject(KEY_FUNCTIONS,
                new TypeToken<List<FunctionEntity>>() {
                }.getType());
        List<FunctionEntity> result = new ArrayList<>();
        if (list != null) {
            for (FunctionEntity entity : list) {
                if (entity != null) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    /**
     * The stored function appId of orgId, or null when that organisation has none.
     */
    public FunctionEntity query(long appId, long orgId) {
        for (FunctionEntity entity : loadAll()) {
            if (entity.getAppId() == appId && entity.getOrgId() == orgId) {
                return entity;
            }
        }
        return null;
    }

    /** Same as {@link #query(long, long)}. */
    public FunctionEntity findByAppId(long appId, long orgId) {
        return query(appId, orgId);
    }

    /** Same as {@link #query(long, long)}. */
    public FunctionEntity queryFunction(long appId, long orgId) {
        return query(appId, orgId);
    }
}
