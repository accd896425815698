package com.belrebex.base.core.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The app's server-side configuration of the logged-in user, as the config manager last stored it
 * (the user's cache key {@link #KEY_CONFIG}, a JSON object): switches by name, the background
 * lock and its minutes, the brand features, the web-login token.
 */
public final class AppConfig {

    public static final String KEY_CONFIG = "app_config";

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private JSONObject config() {
        String json = CacheManager2.getUser().getString(KEY_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                LogUtils.e("AppConfig", "bad config", e);
            }
        }
        return new JSONObject();
    }

    /** Replaces the stored configuration. */
    public void save(JSONObject config) {
        CacheManager2.getUser().putString(KEY_CONFIG, config.toString());
    }

    public boolean getBoolean(String key) {
        return config().optBoolean(key, false);
    }

    public boolean isBackgroundLockEnabled() {
        return getBoolean("backgroundLock");
    }

    /** Minutes in the background after which the lock screen shows (default 5). */
    public long getBackgroundLockMinutes() {
        return config().optLong("backgroundLockMinutes", 5);
    }

    public boolean isBrandEnabled() {
        return getBoolean("brand");
    }

    public String getWebLoginToken() {
        return config().optString("webLoginToken", "");
    }
}
