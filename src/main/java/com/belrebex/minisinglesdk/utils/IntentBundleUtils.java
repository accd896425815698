package com.belrebex.minisinglesdk.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects to another screen of the same process by reference: the Intent or Bundle carries
 * only a key, and the object itself (a long list, a listener, a view) waits in a process-wide
 * store. This keeps large data out of the binder transaction and lets objects that are neither
 * Serializable nor Parcelable through. Entries are kept after reading, so a recreated screen can
 * read its extras again; they last until the process ends.
 */
public final class IntentBundleUtils {

    private static final Map<String, Object> STORE = new ConcurrentHashMap<>();

    private IntentBundleUtils() {
    }

    public static void putIntentExtra(Intent intent, String name, Object value) {
        intent.putExtra(name, store(value));
    }

    /**
     * The object put under name, or null when there is none.
     */
    public static Object getIntentExtra(Intent intent, String name) {
        return intent == null ? null : lookup(intent.getStringExtra(name));
    }

    public static Object getExtra(Intent intent, String name) {
        return getIntentExtra(intent, name);
    }

    public static void putBundleExtra(Bundle bundle, String name, Object value) {
        bundle.putString(name, store(value));
    }

    public static Object getBundleExtra(Bundle bundle, String name) {
        return bundle == null ? null : lookup(bundle.getString(name));
    }

    /**
     * A null value stores nothing, and reads back as null.
     */
    private static String store(Object value) {
        if (value == null) {
            return null;
        }
        String key = UUID.randomUUID().toString();
        STORE.put(key, value);
        return key;
    }

    private static Object lookup(String key) {
        return key == null ? null : STORE.get(key);
    }
}
