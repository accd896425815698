package com.belrebex.base.core;

/**
 * Receives one result of type T, such as a downloaded file's path or a selected list position.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
