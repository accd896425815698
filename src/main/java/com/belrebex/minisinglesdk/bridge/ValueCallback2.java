package com.belrebex.minisinglesdk.bridge;

import android.webkit.ValueCallback;

/**
 * Callback interface for a single value. It is also a ValueCallback, whose value is passed on to
 * onCallback, so controllers may return it where BaseController declares a ValueCallback.
 */
public interface ValueCallback2<T> extends ValueCallback<T> {
    /**
     * Invoked with one value of type T.
     */
    void onCallback(T any);

    @Override
    default void onReceiveValue(T value) {
        onCallback(value);
    }
}
