package com.belrebex.qoffice.biz.work.utils;

import com.belrebex.base.core.utils.CacheManager2;

/** The work area's session bookkeeping. */
public final class WorkUtils {

    /** When the current user last logged in (the user's cache). */
    public static final String KEY_LOGIN_TIME = "work_login_time";

    private WorkUtils() {
    }

    /** A new login starts a new work session: its time is recorded. */
    public static void onLogin() {
        CacheManager2.getUser().putLong(KEY_LOGIN_TIME, System.currentTimeMillis());
    }
}
