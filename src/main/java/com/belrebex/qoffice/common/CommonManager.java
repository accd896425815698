package com.belrebex.qoffice.common;

import com.belrebex.base.core.utils.CacheManager2;

/** What the app resets when an account logs in. */
public final class CommonManager {

    private static final CommonManager INSTANCE = new CommonManager();

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        return INSTANCE;
    }

    /** A fresh login is not locked by the background time a previous session left behind. */
    public void onLogin() {
        CacheManager2.getUser().putLong("back_lock_time", 0L);
    }
}
