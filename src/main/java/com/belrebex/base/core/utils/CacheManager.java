package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The storage that mini-app pages keep through the bridge (setStorage, getStorage, removeStorage,
 * clearStorage), and the list of mini apps the user opened recently. Page storage is either global
 * (one store for the device) or the signed-in user's own; values are strings.
 */
public final class CacheManager {

    /**
     * At most this many recent apps are kept per user and organisation.
     */
    static final int MAX_RECENT_APPS = 20;

    private static final String GLOBAL_FILE = "mini_storage_global";
    private static final String USER_FILE_PREFIX = "mini_storage_user_";

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(boolean isGlobal) {
        Context context = AppContext.getContext();
        if (context == null) {
            throw new IllegalStateException("CacheManager used before AppContext.init");
        }
        String name = isGlobal ? GLOBAL_FILE : USER_FILE_PREFIX + AccountManager.getInstance().getUid();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The value stored under key, or "" when there is none.
     */
    public String getValue(String key, boolean isGlobal) {
        return prefs(isGlobal).getString(key, "");
    }

    /**
     * Every key and value of the store.
     */
    public Map<String, String> getAll(boolean isGlobal) {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(isGlobal).getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    /**
     * Stores value under key; a null value is stored as "".
     */
    public void put(String key, String value, boolean isGlobal) {
        prefs(isGlobal).edit().putString(key, value == null ? "" : value).apply();
    }

    public void remove(String key, boolean isGlobal) {
        prefs(isGlobal).edit().remove(key).apply();
    }

    /**
     * Empties the store.
     */
    public void clear(boolean isGlobal) {
        prefs(isGlobal).edit().clear().apply();
    }

    /**
     * Puts appId first in the recent apps of user uid in organisation orgId (once; the oldest
     * beyond {@link #MAX_RECENT_APPS} are dropped). App id 0 (not known yet) is ignored.
     */
    public void saveRecentApp(long orgId, int appId, String uid) {
        if (appId == 0 || TextUtils.isEmpty(uid)) {
            return;
        }
        String key = "recent_mini_apps_" + uid + "_" + orgId;
        synchronized (this) {
            List<Integer> ids = CacheManager2.getInstance().get(key, new TypeToken<List<Integer>>() {
            }.getType());
            List<Integer> recent = new ArrayList<>();
            recent.add(appId);
            if (ids != null) {
                for (Integer id : ids) {
                    if (id != null && id != appId && recent.size() < MAX_RECENT_APPS) {
                        recent.add(id);
                    }
                }
            }
            CacheManager2.getInstance().put(key, recent);
        }
    }
}
