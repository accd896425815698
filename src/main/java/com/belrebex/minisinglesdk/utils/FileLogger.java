/*
 * Sends error messages to logcat and, once debugging is on, appends them as timestamped lines to
 * rolling CSV files in a MiniLogger folder. init has to run first, because it stores the context
 * and starts the single worker HandlerThread. setDebugEnabled ignores calls until a context
 * exists, so a write is posted only when workerHandler is set. Each write runs on the worker,
 * where getLogFile and getStorageRoot pick the target, so appends happen one at a time in post
 * order.
 */
package com.belrebex.minisinglesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {


    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static Context appContext;
    @SuppressLint("SimpleDateFormat")
    private static DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static boolean debugEnabled = false;


    /**
     * Prefers the app's external cache dir when storage is mounted and falls back to the external
     * storage root. When storage is not mounted it uses the internal cache dir, or "" if that is
     * null.
     */
    public static String getStorageRoot(Context context) {
        String cacheDir = "";
        String externalCacheDir = "";

        // 判断是否存在SD卡并能够使用
        String storageState = Environment.getExternalStorageState();
        if (storageState != null && storageState.equals(
                Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir exists only from API level 8, so older versions go straight to
            // the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                File cacheFile = context.getExternalCacheDir();
                if (cacheFile != null) {
                    externalCacheDir = cacheFile.getAbsolutePath();
                }

                if (!TextUtils.isEmpty(externalCacheDir)) {
                    cacheDir = externalCacheDir;
                } else {
                    cacheDir = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                }
            } else {
                cacheDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        } else {
            cacheDir = context.getCacheDir() != null ? context.getCacheDir()
                    .getAbsolutePath() : "";
        }
        return cacheDir;
    }

    private static File getLogFile(String logName) {

        String path = getStorageRoot(appContext) + File.separator + "MiniLogger";
        File logPath = new File(path);
        if (!logPath.exists()) {
            logPath.mkdirs();
        }

        // Probes logName_0.csv, logName_1.csv and so on up to the first missing index; lastFile
        // ends as the highest existing file, or null when there is none.
        int idx = 0;
        File lastFile = null;
        File logFile = new File(logPath, String.format("%s_%s.csv", logName, idx));
        while (logFile.exists()) {
            lastFile = logFile;
            idx++;
            logFile = new File(logPath, String.format("%s_%s.csv", logName, idx));
        }

        if (lastFile != null) {
            // A file that reaches 1 MiB (1,048,576 bytes) is closed for writing. If _0 and _1
            // exist and _1 holds 2 MB, the write goes to _2; a smaller file keeps receiving
            // appends.
            if (lastFile.length() >= 1024 * 1024) {
                return logFile;
            } else {
                return lastFile;
            }
        }

        return logFile;
    }

    public synchronized static void init(Context appContext) {
        FileLogger.appContext = appContext;
        // Later calls only replace the stored context, and the synchronized method keeps two
        // threads from being started.
        if (workerThread == null) {
            workerThread = new HandlerThread("db-thread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    public  static void logError(final String btnName,final String btnAction) {
        Log.e(btnName,btnAction);
        if(debugEnabled) {
            String timeStr;
            // SimpleDateFormat is not thread-safe, so callers from any thread lock the shared
            // instance while formatting.
            synchronized (timeFormat) {
                timeStr = timeFormat.format(new Date(System.currentTimeMillis()));
            }
            StringBuilder sbLog = new StringBuilder().append(btnName).append("    ").append(timeStr).append("    ").append(btnAction).append("\r\n");
            workerHandler.post(() -> {
                File logFile = getLogFile("MiniLog");
                FileWriter fw = null;
                try {
                    // The file is opened in append mode and closed after each line, so every
                    // message reopens whatever file getLogFile picks at that moment.
                    fw = new FileWriter(logFile, true);
                    fw.append(sbLog.toString());
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    if (fw != null) {
                        try {
                            fw.flush();
                            fw.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    public static void setDebugEnabled(boolean enabled) {
        // Until init stores a context, the flag keeps its current value.
        if(appContext != null ) {
            debugEnabled = enabled;
        }
    }

}
