package com.belrebex.base.core.utils;

import com.belrebex.component.callback.base.SimpleCallback;

/**
 * Refreshes the user's server configuration ({@link AppConfig}) when the app comes to the front.
 * The configuration service's client is not in the tree yet: a refresh reports an error and the
 * last stored configuration stays in use.
 */
public class AppConfigManager {

    public void refreshConfig(boolean force, SimpleCallback callback) {
        if (callback != null) {
            callback.onError(-1, "config service not available");
            callback.onComplete();
        }
    }
}
