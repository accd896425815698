/*
 * Process-wide wrapper over five SharedPreferences files: a selectable "named" file, a custom
 * file, and fixed files for the floating window, URL cache and WebView. Each ensure method opens
 * its file lazily through MiniSdk's context on first use and caches the instance in a field.
 * Getters return a default when a key is absent, and every write goes through apply.
 * selectCustomPrefs switches which file the named-file methods use.
 */
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.minisinglesdk.config.MiniSdk;

import java.util.Map;

public class PrefsManager {

    private SharedPreferences namedPrefs; // 命名的 SharedPreferences
    private SharedPreferences customPrefs; // 自定义的 SharedPreferences
    private SharedPreferences floatPrefs; // 悬浮窗的 SharedPreferences
    private SharedPreferences urlPrefs; // URL 缓存的 SharedPreferences
    private SharedPreferences webViewPrefs; // WebView 的 SharedPreferences

    /**
     * Changed only by selectCustomPrefs, which drops the cached instance whenever the name
     * changes.
     */
    private String namedPrefsName = ""; // 命名的 SharedPreferences 名称
    private String customPrefsName = ""; // 自定义的 SharedPreferences 名称
    private String floatPrefsName = "my_custom_float"; // 悬浮窗 SharedPreferences 名称
    private String urlPrefsName = "my_url"; // URL 缓存 SharedPreferences 名称
    private String webViewPrefsName = "X5_WebView"; // WebView SharedPreferences 名称

    private PrefsManager() {}

    // 确保命名的 SharedPreferences 实例存在
    private void ensureNamedPrefs() {
        // Opened from the current namedPrefsName, so after selectCustomPrefs clears the field, the
        // next call opens the newly chosen file.
        if (namedPrefs == null) {
            namedPrefs = MiniSdk.getContext().getSharedPreferences(namedPrefsName, Context.MODE_PRIVATE);
        }
    }

    // 确保悬浮窗的 SharedPreferences 实例存在
    private void ensureFloatPrefs() {
        if (floatPrefs == null) {
            floatPrefs = MiniSdk.getContext().getSharedPreferences(floatPrefsName, Context.MODE_PRIVATE);
        }
    }

    // 确保自定义的 SharedPreferences 实例存在
    private void ensureCustomPrefs() {
        if (customPrefs == null) {
            customPrefs = MiniSdk.getContext().getSharedPreferences(customPrefsName, Context.MODE_PRIVATE);
        }
    }

    // 确保 URL 缓存的 SharedPreferences 实例存在
    private void ensureUrlPrefs() {
        if (urlPrefs == null) {
            urlPrefs = MiniSdk.getContext().getSharedPreferences(urlPrefsName, Context.MODE_PRIVATE);
        }
    }

    // 确保 WebView 的 SharedPreferences 实例存在
    private void ensureWebViewPrefs() {
        if (webViewPrefs == null) {
            webViewPrefs = MiniSdk.getContext().getSharedPreferences(webViewPrefsName, Context.MODE_PRIVATE);
        }
    }

    // 单例模式，确保类的唯一实例
    private static volatile PrefsManager instance;

    // 提供全局访问点
    public static PrefsManager getInstance() {
        // Double-checked locking. The first check skips the lock once the instance exists, and the
        // second, inside the lock, stops two threads from both creating one. volatile makes the
        // finished object visible to other threads.
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    // WebView 操作
    public void putWebViewBoolean(String key, boolean value) {
        ensureWebViewPrefs();
        // apply changes the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        webViewPrefs.edit().putBoolean(key, value).apply();
    }

    // 通用操作
    public void clearPrefs() {
        ensureNamedPrefs();
        // Clears only the currently selected named file, not the float, URL, WebView or custom
        // ones.
        namedPrefs.edit().clear().apply();
    }

    public void clearCustomPrefs() {
        ensureCustomPrefs();
        customPrefs.edit().clear().apply();
    }

    public Map<String, ?> getAllPrefs() {
        ensureNamedPrefs();
        return namedPrefs.getAll();
    }

    /**
     * The short names getAll, getString, putString, remove and clear all act on the named file
     * through the methods they call.
     */
    public Map<String, ?> getAll() { return getAllPrefs(); }

    public String getString(String key) { return getPrefsString(key); }

    public void putString(String key, String value) { putPrefsString(key, value); }

    public void remove(String key) { removePref(key); }

    public void clear() { clearPrefs(); }

    public boolean getPrefsBoolean(String key, boolean defaultValue) {
        ensureNamedPrefs();
        return namedPrefs.getBoolean(key, defaultValue);
    }

    // URL 缓存操作
    public int getUrlInt(String key) {
        ensureUrlPrefs();
        // Missing keys read as 0 here, as in getFloatInt, getFloatLong and getCustomLong; the
        // string getters return an empty string instead.
        return urlPrefs.getInt(key, 0);
    }

    // 悬浮窗操作
    public boolean getFloatBoolean(String key, boolean defaultValue) {
        ensureFloatPrefs();
        return floatPrefs.getBoolean(key, defaultValue);
    }

    public int getFloatInt(String key) {
        ensureFloatPrefs();
        return floatPrefs.getInt(key, 0);
    }

    public long getFloatLong(String key) {
        ensureFloatPrefs();
        return floatPrefs.getLong(key, 0);
    }

    public String getFloatString(String key) {
        ensureFloatPrefs();
        return floatPrefs.getString(key, "");
    }

    // 自定义操作
    public long getCustomLong(String key) {
        ensureCustomPrefs();
        return customPrefs.getLong(key, 0);
    }

    public String getPrefsString(String key) {
        ensureNamedPrefs();
        return namedPrefs.getString(key, "");
    }

    // WebView 操作
    public boolean getWebViewBoolean(String key, boolean defaultValue) {
        ensureWebViewPrefs();
        return webViewPrefs.getBoolean(key, defaultValue);
    }

    // 通用操作
    public void removePref(String key) {
        ensureNamedPrefs();
        namedPrefs.edit().remove(key).apply();
    }

    public void putFloatBoolean(String key, boolean value) {
        ensureFloatPrefs();
        floatPrefs.edit().putBoolean(key, value).apply();
    }

    public void putFloatInt(String key, int value) {
        ensureFloatPrefs();
        floatPrefs.edit().putInt(key, value).apply();
    }

    public void putFloatLong(String key, long value) {
        ensureFloatPrefs();
        floatPrefs.edit().putLong(key, value).apply();
    }

    public void putFloatString(String key, String value) {
        ensureFloatPrefs();
        floatPrefs.edit().putString(key, value).apply();
    }

    public void putCustomLong(String key, long value) {
        ensureCustomPrefs();
        customPrefs.edit().putLong(key, value).apply();
    }

    public void selectCustomPrefs(int index) {
        // Example: index 3 selects the file "custom_3". A repeat call with 3 keeps the open
        // instance, while index 4 drops it so the next access opens "custom_4". Files already
        // written keep their data.
        String newName = "custom_" + index;
        if (!newName.equals(namedPrefsName)) {
            namedPrefsName = newName;
            namedPrefs = null; // 重置命名的 SharedPreferences 实例
        }
    }

    public void putPrefsString(String key, String value) {
        ensureNamedPrefs();
        namedPrefs.edit().putString(key, value).apply();
    }
}
