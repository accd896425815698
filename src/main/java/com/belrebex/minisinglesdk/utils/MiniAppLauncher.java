/*
 * Entry points for opening mini apps and cards, with the card calls forwarded straight to
 * MiniCardLoader. startMiniApp keeps one MiniAppLoader per app id in the shared
 * WebViewCacheManager.popFunctions map. It reuses a stored loader for an app already seen and,
 * before adding a new one, evicts an entry once five are held. replaceUrl rewrites resource URLs
 * from MiniSdk settings.
 */
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.myminipopfunction.MiniAppLoader;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardLoader;
import com.belrebex.minisinglesdk.bridge.DataCallback2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MiniAppLauncher {

    public static void startApp(Context context, String url, String path, ArrayList<String> messageIds, boolean isGroup, int role, String deskId, DataCallback2<ArrayList<SmallAppInfo>> dataCallback) {
        MiniCardLoader.queryCardList(context, url, path, messageIds, isGroup, role, deskId, dataCallback);
    }

    public static void fetchAppInfo(Context context, int appId, DataCallback2<SmallAppInfo> callback) {
        MiniCardLoader.queryCardInfo(context, appId, callback);
    }

    public static void setDownloadCallback(Context context, final MiniCardLoader.ResultCallback resultCallback1) {
        MiniCardLoader.loadDefaultCards(context, resultCallback1);
    }

    // Once 5 loaders are held, cancels and removes the first one
    private static void evictOldest() {
        // Triggers only at exactly five entries, and the entry dropped is whatever the map's
        // iterator yields first; that loader's request, if any, is cancelled before the entry is
        // removed.
        if (CollectionUtils.isMapNotEmpty(WebViewCacheManager.popFunctions) && WebViewCacheManager.popFunctions.size() == 5) {
            Iterator<Map.Entry<Integer, MiniAppLoader>> iterator = WebViewCacheManager.popFunctions.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<Integer, MiniAppLoader> oldest = iterator.next();
                if (oldest.getValue() != null && oldest.getValue().request != null) {
                    oldest.getValue().request.cancel();
                }
                iterator.remove();
            }
        }
    }


    public static String replaceUrl(String url) {
        // Debug rewrite, used only when debugging is on and an sdkVersion is set. Each fileList
        // entry found in the URL is replaced with cachePath; only when fileList is empty is the
        // sdkVersion substring itself replaced. replaceAll treats the search text as a regular
        // expression.
        if (MiniSdk.debugEnabled && !TextUtils.isEmpty(MiniSdk.sdkVersion)) {
            if (CollectionUtils.isCollectionNotEmpty(MiniSdk.fileList)) {
                for (String filePath : MiniSdk.fileList) {
                    if (url.contains(filePath)) {
                        url = url.replaceAll(filePath, MiniSdk.cachePath);
                    }
                }
            } else if (!TextUtils.isEmpty(url) && url.contains(MiniSdk.sdkVersion)) {
                url = url.replaceAll(MiniSdk.sdkVersion, MiniSdk.cachePath);
            }
        }
        // After the debug step, once the zip is initialized, each extraParams key found in the URL
        // is replaced literally by its value in the map's iteration order. A later key can
        // therefore match text produced by an earlier replacement.
        if (MiniSdk.zipInitialized) {
            if (!TextUtils.isEmpty(url) && CollectionUtils.isMapNotEmpty(MiniSdk.extraParams)) {
                for (Map.Entry<String, String> entry : MiniSdk.extraParams.entrySet()) {
                    if (url.contains(entry.getKey())) {
                        url = url.replace(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return url;
    }

    public static MiniAppLoader startMiniApp(Context context, SmallAppInfo appInfo, boolean checkUpdate, MiniAppLoader.LoadCallback loadCallback) {
        MiniAppLoader helper = null;
        // Three cases: an empty map, an app id already in the map, and a new app id; in each,
        // loadMiniTypeApp starts loading and the loader is returned.
        if (CollectionUtils.isMapEmpty(WebViewCacheManager.popFunctions)) {
            helper = new MiniAppLoader();
            Log.e("startmini===", "not_containsKey" + appInfo.getAppId() + ",helper===" + helper);
            WebViewCacheManager.popFunctions.put(appInfo.getAppId(), helper);
            helper.loadMiniTypeApp(context, appInfo, checkUpdate, loadCallback);
        } else {
            Log.e("startmini===:", "MiniStackManager.downloadSet===" + WebViewCacheManager.popFunctions);
            if (WebViewCacheManager.popFunctions.containsKey(appInfo.getAppId())) {
                helper = WebViewCacheManager.popFunctions.get(appInfo.getAppId());
                // A key mapped to null gets a fresh loader that is not stored back in the map.
                if (helper == null) {
                    helper = new MiniAppLoader();
                    Log.e("startmini===:", "helper=null,containsKey" + appInfo.getAppId());
                    helper.loadMiniTypeApp(context, appInfo, checkUpdate, loadCallback);
                } else {
                    Log.e("downloadtime_startmini=", "helper!=null,showloadPreparehelper===" + helper);
                    Log.e("downloadtime_startmini=", "showloadPrepare,appId=" + helper.getAppInfo().getAppId());
                    Log.e("Start_downloadtime===", "MiniAppDownloadManager==" + helper + "===appDownloadQueue.put==isDownload==" + helper.isDownloading);
                    // A stored loader first tells the callback to show its preparing state, then
                    // reloads with the app info it already holds, not the one passed in.
                    loadCallback.showloadPrepare();
                    helper.loadMiniTypeApp(context, helper.getAppInfo(), checkUpdate, loadCallback);
                }
            } else {
                helper = new MiniAppLoader();
                Log.e("startmini===", "newSmallApp,appId=" + appInfo.getAppId());
                // Eviction runs before put, so a sixth app id leaves the map at five: five held,
                // one evicted to four, then the new one makes five.
                evictOldest();
                WebViewCacheManager.popFunctions.put(appInfo.getAppId(), helper);
                helper.loadMiniTypeApp(context, appInfo, checkUpdate, loadCallback);

            }
        }
        return helper;
    }

    public static void openMiniApp(Context context, SmallAppInfo appInfo, MiniAppLoader.LoadCallback loadCallback) {
        // Opens without an update check.
        startMiniApp(context, appInfo, false, loadCallback);
    }
}
