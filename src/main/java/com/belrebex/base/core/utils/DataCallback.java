package com.belrebex.base.core.utils;

/**
 * Receives the result of an asynchronous call: the data, progress updates while it runs, or an
 * error code with its message.
 */
public interface DataCallback<T> {
    void onDataReceived(T data);

    void onException(int errorCode, String errorMessage);

    /**
     * data is not typed as T; callers pass whatever the running task reports with its progress.
     */
    void onProgress(Object data, int progress);
}
