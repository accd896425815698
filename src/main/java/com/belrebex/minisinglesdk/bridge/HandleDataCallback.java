package com.belrebex.minisinglesdk.bridge;

import call.CallHandle;

/**
 * Also receives the CallHandle of a call that has started.
 */
public interface HandleDataCallback<T> extends DataCallback<T> {
    void onCallStarted(CallHandle handle);
}
