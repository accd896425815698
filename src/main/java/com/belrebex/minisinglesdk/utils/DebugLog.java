package com.belrebex.minisinglesdk.utils;

import android.util.Log;

import com.belrebex.minisinglesdk.config.MiniSdk;

/**
 * Debug log of the SDK's steps, written only while MiniSdk.debugEnabled is set.
 */
public final class DebugLog {

    private static final String TAG = "MiniSdk";

    private DebugLog() {
    }

    public static void log(String message) {
        if (MiniSdk.debugEnabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
