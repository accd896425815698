package com.belrebex.minisinglesdk.bridge;

/**
 * Callback interface for a single value
 */
public interface ValueCallback2<T> {
    /**
     * Invoked with one value of type T.
     */
    void onCallback(T any);
}
