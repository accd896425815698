package com.belrebex.core.common;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * The configuration a web page sends through the bridge call "config" (its JSON data), kept per
 * page URL for the life of the process. A page's config is stored once; later sends are ignored
 * by the caller, which checks isLoaded first.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, String> configs = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a config has been saved for url.
     */
    public boolean isLoaded(String url) {
        return !TextUtils.isEmpty(url) && configs.containsKey(url);
    }

    /**
     * Saves data as url's config when subscribed; emits true once stored, or false when url is
     * empty. A null data is stored as "".
     */
    public Observable<Boolean> saveConfig(String data, String url) {
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            configs.put(url, data == null ? "" : data);
            return true;
        });
    }
}
