package com.belrebex.qoffice.biz.report.common.log;

import android.util.Log;

/**
 * Debug log of the report and schedule screens.
 */
public final class ReportLogger {
    private ReportLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
