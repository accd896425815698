package com.belrebex.qoffice;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Passes objects between screens that an Intent cannot carry (large lists, callbacks, objects
 * that are not Parcelable): putExtra keeps the object in memory under a fresh key and puts only
 * that key into the intent or bundle; getExtra looks it up again. Objects live as long as the
 * process.
 */
public final class IntentWrapper {

    private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<>();

    private IntentWrapper() {
    }

    public static void putExtra(Intent intent, String name, Object value) {
        intent.putExtra(name, store(value));
    }

    public static void putExtra(Bundle bundle, String name, Object value) {
        bundle.putString(name, store(value));
    }

    /**
     * The object put under name, or null when the intent has none (or it was put in another
     * process).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        String key = intent.getStringExtra(name);
        return key == null ? null : (T) OBJECTS.get(key);
    }

    /**
     * The object put under name in the bundle (putExtra(Bundle, ...)), or null when it has none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getExtra(Bundle bundle, String name) {
        if (bundle == null) {
            return null;
        }
        String key = bundle.getString(name);
        return key == null ? null : (T) OBJECTS.get(key);
    }

    private static String store(Object value) {
        String key = "intent_wrapper_" + UUID.randomUUID();
        if (value != null) {
            OBJECTS.put(key, value);
        }
        return key;
    }
}
