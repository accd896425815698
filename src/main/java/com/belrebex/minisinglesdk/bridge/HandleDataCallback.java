package com.belrebex.minisinglesdk.bridge;

import okhttp3.Call;

/**
 * Also receives the okhttp Call of a call that has started, so it can be cancelled.
 */
public interface HandleDataCallback<T> extends DataCallback<T> {
    void onCallStarted(Call handle);
}
