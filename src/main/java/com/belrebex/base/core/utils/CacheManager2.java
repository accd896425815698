package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.AppContext;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * The app's key-value cache, kept in one SharedPreferences file. Strings, booleans, ints and longs
 * are stored as themselves; any other value (beans, lists, maps) is stored as Gson JSON and read
 * back with its class or generic type.
 *
 * <p>{@link #getGlobal()}, {@link #getInstance()} and {@link #getUser()} return the same store.
 * Callers keep device-wide values in getInstance() that must outlive a logout ("AgreePrivacy",
 * "lastestLoginAccountAes", "version_guide2.0.0"), and read the same lock flags ("OpenGesture",
 * "frint") through getInstance() on the safety settings screen and through getUser() in the
 * background lock, so the three names cannot be separate files. Nothing in the app switches a
 * user on this store.
 *
 * <p>Writes use {@code apply()}: they are visible to the next read at once and reach the disk in
 * the background. A read whose key holds a value of another type answers the default.
 */
public final class CacheManager2 {

    /** Name of the SharedPreferences file behind the store. */
    static final String PREFS_NAME = "cache_manager2";

    private static final Gson GSON = new Gson();

    private static volatile CacheManager2 instance;

    private CacheManager2() {
    }

    /** The app's cache. */
    public static CacheManager2 getInstance() {
        if (instance == null) {
            synchronized (CacheManager2.class) {
                if (instance == null) {
                    instance = new CacheManager2();
                }
            }
        }
        return instance;
    }

    /** The device-wide cache (the environment name, for one); the same store as getInstance(). */
    public static CacheManager2 getGlobal() {
        return getInstance();
    }

    /** The signed-in user's cache (lock settings, company notice); the same store as getInstance(). */
    public static CacheManager2 getUser() {
        return getInstance();
    }

    /**
     * Opened on every call so that it follows the current application; Android keeps one object
     * per file name, so this costs a map lookup.
     */
    private SharedPreferences prefs() {
        Context context = AppContext.getContext();
        if (context == null) {
            throw new IllegalStateException("CacheManager2 used before AppContext.init");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** An editor on the store, for batched changes; the caller commits or applies it. */
    public SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    /** True when a value of any type is stored under the key. */
    public boolean contains(String key) {
        return prefs().contains(key);
    }

    /** Same as {@link #contains(String)}. */
    public boolean hasKey(String key) {
        return contains(key);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    // ---- plain values ----

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** The stored boolean, or false when there is none. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            return prefs().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** The stored long, or 0 when there is none. */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        try {
            return prefs().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Stores a String, Boolean, Integer or Long as itself, so the typed getters read it; anything
     * else goes in as JSON. Null removes the key.
     */
    public void putValue(String key, Object value) {
        if (value instanceof String) {
            putString(key, (String) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            put(key, value);
        }
    }

    // ---- objects as JSON ----

    /** Stores the value as Gson JSON. Null removes the key, so a later get answers null. */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        putString(key, GSON.toJson(value));
    }

    /** Same as {@link #put(String, Object)}. */
    public void putObject(String key, Object value) {
        put(key, value);
    }

    /** Same as {@link #put(String, Object)}. */
    public void putBean(String key, Object value) {
        put(key, value);
    }

    /** The JSON under the key read as the class, or null when it is missing or unreadable. */
    public <T> T get(String key, Class<T> clazz) {
        return get(key, (Type) clazz);
    }

    /**
     * The JSON under the key read as the type (a TypeToken's getType() for generic lists and
     * maps), or null when it is missing or unreadable.
     */
    public <T> T get(String key, Type type) {
        String json = getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | ClassCastException e) {
            // Written by an older version of the class, or not JSON at all: treat as missing.
            return null;
        }
    }

    /** Same as {@link #get(String, Class)}. */
    public <T> T getObject(String key, Class<T> clazz) {
        return get(key, clazz);
    }

    /** Same as {@link #get(String, Type)}. */
    public <T> T getObject(String key, Type type) {
        return get(key, type);
    }

    /** Same as {@link #get(String, Class)}. */
    public <T> T getBean(String key, Class<T> clazz) {
        return get(key, clazz);
    }

    /** Same as {@link #get(String, Type)}. */
    public <T> T getCache(String key, Type type) {
        return get(key, type);
    }
}
