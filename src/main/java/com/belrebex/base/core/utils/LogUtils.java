package com.belrebex.base.core.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.belrebex.component.AppContext;

/**
 * Thin wrappers over {@link android.util.Log}; every call names its own tag. The paired names
 * (d/debug/log, i/info/record, w/warn, e/error) are the names different callers use for the
 * same level.
 */
public final class LogUtils {

    /** Debug-level messages (d, debug, log) are written while this is true. */
    private static volatile boolean debugEnabled = true;

    private LogUtils() {
    }

    /**
     * Called once at startup, after AppContext.init: keeps debug-level output only in a debuggable
     * build. Before this call, or without an application, everything is written.
     */
    public static void init() {
        if (AppContext.get() != null) {
            debugEnabled = (AppContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /** A message a mini app asked to have logged (its default level). */
    public static void record(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
