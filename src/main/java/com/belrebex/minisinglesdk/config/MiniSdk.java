/*
 * Holds SDK-wide static state, the application context and the base URL, and sets it up in init.
 * init also extracts four bundled web packages into per-id folders. Each extraction records its
 * output path and version "0.0.0" in PrefsManager under app_cache_path_<id> and app_version_<id>,
 * and each id is added to WebViewCacheManager.tabIds in a fixed order. The other static methods
 * forward to MiniAppLauncher, FloatManager, FileLogger and WebViewCacheManager. getContext returns
 * null until init has run.
 */
package com.belrebex.minisinglesdk.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.minisinglesdk.SdkFlags;
import com.belrebex.minisinglesdk.floatwindow.FloatWindow;
import com.belrebex.minisinglesdk.myminipopfunction.FloatManager;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.FileLogger;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.ZipUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * MiniSdk - 小程序SDK核心管理类
 * 负责SDK的初始化和配置管理
 */
public class MiniSdk {
    /**
     * 应用上下文引用
     */
    @SuppressLint("StaticFieldLeak")
    protected static Context appContext = null;
    /**
     * 基础URL地址
     */
    protected static String baseUrl = "";

    public static boolean debugEnabled = SdkFlags.enabled;

    public static boolean initialized = false;

    public static String sdkVersion = "";

    public static ArrayList<String> fileList = null;

    public static String cachePath = "";

    //zip是否init
    public static boolean zipInitialized = false;

    public static LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();

    /**
     * 获取应用上下文
     *
     * @return 应用上下文
     */
    public static Context getContext() {
        return appContext;
    }


    public static String getBaseUrl() {
        return baseUrl;
    }
    /**
     * 初始化MiniSdk
     *
     * @param application 应用上下文
     * @param baseUrl     接口基础 URL
     */
    public static void init(Context application, String baseUrl) {

        FileLogger.init(application);
        FileLogger.logError("MiniSdk", "MiniSdk init");
        appContext = application;
        if (!TextUtils.isEmpty(baseUrl)) {
            // A null or empty baseUrl keeps the current value.
            MiniSdk.baseUrl = baseUrl;
            // ApiClient.baseUrl is set to the same value so both stay in step.
            ApiClient.baseUrl = baseUrl;
        }
        // 初始化悬浮窗
        FloatWindow.init((Application) application, SdkFlags.enabled);

        // tabIds is cleared first, so a repeated init leaves exactly the four ids in the order
        // 20000, 25000, 25001, 25002 rather than appending duplicates.
        WebViewCacheManager.tabIds.clear();
        for (int i = 0; i < 4; i++) {
            String id = "";
            String zipPath = "";
            switch (i) {
                case 0:
                    id = "20000";
                    zipPath = "resources/lib.zip";
                    break;
                case 1:
                    id = "25000";
                    zipPath = "resources/index.zip";
                    break;
                case 2:
                    id = "25001";
                    zipPath = "resources/xmbase.zip";
                    break;
                case 3:
                    id = "25002";
                    zipPath = "resources/xmcard.zip";
                    break;
            }
            // unzipResource catches its own errors, so the id is added to tabIds even when
            // unzipping fails.
            unzipResource(application, id, zipPath, i);
            WebViewCacheManager.tabIds.add(id);
        }
    }

    /**
     * 设置是否开启日志
     */
    public static void setLogEnabled(boolean enabled) {
        FileLogger.setDebugEnabled(enabled);
    }

    public static void setBaseUrl(String url) {
        // Unlike init, this stores a null or empty url as it is.
        baseUrl = url;
        ApiClient.baseUrl = url;
    }

    /**
     * @param activity act
     */
    public static void hideMiniPopups(Activity activity) {
        FloatManager.getInstance().showFloatIfNeeded(activity);
    }

    /**
     * 设置 前端页面缓存的数量，小于0时使用5
     *
     * @param time int
     */
    public static void setCacheLimit(int time) {
        // Negative values fall back to 5, and zero is stored as 0: -3 gives 5 and 0 gives 0.
        if (time < 0) {
            WebViewCacheManager.maxCacheSize = 5;
        } else {
            WebViewCacheManager.maxCacheSize = time;
        }
    }

    /**
     * 清理之前保存的页面
     *
     * @param clearAll boolean
     */
    public static void killLivedMiniPrograms(boolean clearAll) {
        FileLogger.logError("MiniSdk", "MiniSdk killLivedMiniPrograms: " + clearAll);
        MiniAppLauncher.clearLivedMiniApps(clearAll);
    }

    /**
     * Step1 首页onNewIntent重新打开页面
     */
    public static void openMiniAppFromIntent(Activity activity, Intent newIntent) {
        MiniAppLauncher.openMiniAppFromIntent(activity, newIntent);
    }

    /**
     * Step2 打开miniapp
     *
     * @param context 上下文
     * @param appId   appId
     * @param secret  secret
     */
    public static void openMiniApp(Context context, int appId, String secret) {
        // The relative path is empty; the call chain then shows the home button with navigation
        // style 0.
        openMiniApp(context, appId, secret, "");
    }

    /**
     * Step2 打开miniApp
     *
     * @param context 上下文
     * @param appId   appId
     * @param secret  secret
     * @param param   url相对地址
     */
    public static void openMiniApp(Context context, int appId, String secret, String param) {
        MiniAppLauncher.openMiniApp(context, appId, secret, param);
    }

    /**
     * 解压资源包并配置前端版本信息
     * 本地资源包解压出来的包，统一使用0.0.0版本号
     *
     * @param application 应用上下文
     * @param id          appid
     * @param zipPath     zip包在的位置
     */
    private static void unzipResource(Context application, String id, String zipPath, int type) {
        try {
            FileLogger.logError("MiniSdk", "unZipFile start id ==> " + id);
            // The output folder is <cards dir>/<id>, e.g. .../20000 for lib.zip.
            String outPath = FileUtils3.getMiniAppCardsDir(application).concat(File.separator).concat(id);
            String oldPath = PrefsManager.getInstance().getFloatString("app_cache_path_" + id);
            File oldFile = new File(oldPath);
            String version = PrefsManager.getInstance().getFloatString("app_version_" + id);
            // Extraction is skipped only when the saved folder still exists, its recorded version
            // is not "0.0.0", and its path lies under this output folder. A package recorded as
            // "0.0.0" by an earlier init is therefore extracted again.
            if (oldFile.exists() && !version.equals("0.0.0") && oldPath.contains(outPath)) {
                FileLogger.logError("MiniSdk", "unZipFile end id ==> " + id + " return");
                return;
            }
            String cachePath;

                try {
                    // If the default unzip throws, the same archive is retried with the GBK
                    // charset. If that also throws, the outer catch logs it and no prefs are
                    // written.
                    cachePath = ZipUtils.unzip(application, zipPath, outPath);
                } catch (Exception e) {
                    // 解压失败时尝试使用GBK编码
                    cachePath = ZipUtils.unzipWithCharset(application, zipPath, outPath, Charset.forName("GBK"));
                }

            // 版本信息记录0.0.0版本，表示解压本地资源包
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    // init passes only types 0 to 3, so every successful extraction here records
                    // version "0.0.0".
                    PrefsManager.getInstance().putFloatString("app_version_" + id, "0.0.0");
                    Log.e("zipfile===>", cachePath + "===>v:" + PrefsManager.getInstance().getFloatString("app_version_" + id));
                    break;
                }
            }
            // The returned path is what the skip check compares against outPath on the next init.
            PrefsManager.getInstance().putFloatString("app_cache_path_" + id, cachePath);
            FileLogger.logError("MiniSdk", "unZipFile end id ==> " + id);
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError("MiniSdk", "unZipFile fail id ==> " + id + " exception = > " + e.getMessage());
        }
    }
}
