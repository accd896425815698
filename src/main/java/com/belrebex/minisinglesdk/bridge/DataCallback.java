/*
 * Carries either a result or an error code and message.
 */
package com.belrebex.minisinglesdk.bridge;

public interface DataCallback<T> {
    void onDataReceived(T data);
    void onException(int errorCode, String errorMessage);
}
