/*
 * Loads a mini app package for a host screen. It decides, from the stored version and the update
 * mode, whether to open an unpacked copy on disk or to download a new package, which may also be
 * patched, decrypted and unzipped, and then builds a file: URL and pushes web view fragments into
 * the host. loadMiniTypeApp is the entry point: it stores the app info, context and callback in
 * fields that checkCacheAndDownload, loadPluginJson, download and openApplication later read and
 * overwrite (loadUrl, cachePath, navibar colour and style). Pages are opened through openWithUrl,
 * which drops this loader from the shared WebViewCacheManager.popFunctions map, keyed by app id,
 * and then calls openApplication. A loader registered in that map has its callback preferred for
 * progress and error events. Packages live in root/appId/version, with dots in the version
 * replaced by underscores, and preferences keep the last good version and package file per app.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment2;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.HandleDataCallback;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.utils.BsPatch;
import com.belrebex.minisinglesdk.utils.MiniAppLauncher;
import com.belrebex.minisinglesdk.utils.FileDecryptor;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.NetworkUtils;
import com.belrebex.minisinglesdk.utils.FileLogger;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.HttpFileTransfer;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.ZipUtils;
import com.belrebex.minisinglesdk.utils.LaunchTimer;
import com.belrebex.minisinglesdk.widget.select.DialogHelper;

import okhttp3.Call;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONObject;

public class MiniAppLoader {

    /**
     * Set when a download starts and cleared by removeDownloadTask; download checks this flag on
     * the loader registered in popFunctions for the same app and starts no second transfer while
     * it is set.
     */
    public boolean isDownloading;
    /**
     * Handle of the running transfer, stored when the call starts so holders of this loader can
     * reach it.
     */
    public Call request;
    /**
     * Copied from the app info; when true the version folder is deleted and downloaded again on
     * every load, and openApplication does not save the app info to MiniAppCache.
     */
    private boolean isExperience;
    private Context context;
    private SmallAppInfo appInfo;
    private LoadCallback callback;
    /**
     * Update policy: 0 download with progress, 1 open the old copy and fetch the new one silently,
     * 2 open the old copy and ask in a dialog, 3 download with progress (set once that dialog is
     * confirmed). It starts at 1 and is read from the app config only when the stored version
     * differs from the new one.
     */
    private int updateMode = 1;
    /**
     * Version folder chosen for this load; it is reported through loadSuccess and used as the base
     * for relativePath when fromFragment is false.
     */
    private String cachePath;
    /**
     * Integer app id, used as the popFunctions key and in the download time preference key.
     */
    private int appId;
    /**
     * Start of the current transfer; the elapsed time is saved under down_load_time_mini_app plus
     * appId, and openApplication subtracts it from the launch timing.
     */
    private long downloadStartTime;
    /**
     * file: URL of the entry page, built by loadPluginJson, loadMiniCacheSource or the download
     * handler, and passed on to openApplication.
     */
    private String loadUrl = "";
    /**
     * Page inside the app to open instead of, or on top of, the home page; a non-empty value also
     * makes openApplication drop the app's web view cache.
     */
    private String relativePath;
    /**
     * When true, relativePath is resolved against the directory of loadUrl instead of the cache
     * folder.
     */
    private boolean fromFragment;
    private boolean disableCache;
    /**
     * Extra query text appended to every page URL built in createHomePage and createSecondPage.
     */
    private String param;
    /**
     * Navibar colour and type taken from plugin.json or the indexURL query, carried into loadUrl
     * and read back from it when fragments are made.
     */
    private String  navibarColor = "";
    private String  navibarType = "";
    private int naviStyle = 0;
    /**
     * When true, openApplication stops after loadSuccess and builds no pages.
     */
    private boolean skipPageStack = false;
    /**
     * Remembers whether the running download shows progress, so handleUnzipError can tell a
     * foreground failure from a silent one.
     */
    private boolean alertDownload;


    /**
     * Any context that is not an Activity counts as alive. From API 17 on, isDestroyed is used;
     * before that, isFinishing is used.
     */
    private boolean isActivityDestroyed() {
        if (this.context == null || !(this.context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) this.context;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : activity.isFinishing();
    }


    /**
     * Returns true only when it started a download; false means something was opened from disk
     * through plugin.json or index.html, or that plugin.json was present but could not be opened.
     * Modes 1 and 2 look in the folder of the passed (stored) version, other modes in
     * straightVersion; for example, a stored "1.2.0" maps to savePath/1_2_0. In modes 1 and 2,
     * callers follow a false result with a download of the new version.
     */
    private boolean checkCacheAndDownload(String savePath, String version, String straightVersion, LoadCallback callback) {
        String gzPath = null;
        if (updateMode == 1 || updateMode == 2) {
            // Dots become underscores so the folder name matches the straightVersion naming used
            // by loadMiniTypeApp.
            if (!TextUtils.isEmpty(version) && version.contains(".")) {
                version = version.replaceAll("\\.", "_");
            }
            gzPath = buildPath(savePath, version);
        } else {
            gzPath = buildPath(savePath, straightVersion);
        }
        // Set before any load so loadSuccess and relative page resolution use this folder.
        cachePath = gzPath;
        LaunchTimer.mark("startZip", System.currentTimeMillis());
        File file = new File(gzPath);
        if (isExperience) {//体验版每次都删除重新下载
            // Deleting the folder makes the existence check below fail, so an experience build
            // always reaches a download.
            if (file.exists()) {
                FileUtils3.deleteFile(file);
            }
        }
        File indexHtml = new File(gzPath.concat(File.separator).concat("index.html"));
        // A folder without index.html can still open when its plugin.json points at a page. If
        // neither is found, the package is downloaded again with progress into the folder of the
        // new version, not the stored one.
        if (!file.exists() || !indexHtml.exists()) {
            File pluginJson = new File(gzPath.concat(File.separator).concat("plugin.json"));
            if (pluginJson.exists()) {
                Log.e("MiniSdk", "plugin.json=文件存在");
                if (loadPluginJson(pluginJson, gzPath, callback)) {
                    return false;
                } else {
                    //使用版本重新下载到最新版本目录下
                    String downLoadPath = buildPath(savePath, straightVersion);
                    Log.e("MiniSdk", " not_plugin.json&index.html=文件不存在" + " <=====> downLoadMiniApp");
                    // The true result tells the caller a foreground download is already running,
                    // so no silent one is started.
                    download(savePath, downLoadPath, true, callback);
                    return true;
                }
            } else {
                //使用版本重新下载到最新版本目录下
                String downLoadPath = buildPath(savePath, straightVersion);
                Log.e("MiniSdk", " not_plugin.json&index.html=文件不存在" + " <=====> downLoadMiniApp");
                download(savePath, downLoadPath, true, callback);
                return true;
            }
        } else {
            Log.e("MiniSdk", "indexHtml.exists()=文件存在");
            // Both the folder and index.html exist, so the app opens from disk; plugin.json is
            // still preferred inside loadMiniCacheSource.
            loadMiniCacheSource(gzPath, callback);
            return false;
        }
    }


    /**
     * Unregisters first, so a loader that has reached the page stage no longer counts as
     * downloading. The null context and app info keep the values already held by this loader.
     */
    private void openWithUrl(boolean changePageStack, String loadUrl) {
        removeDownloadTask();
        openApplication(null, null, changePageStack, loadUrl);
    }

    /**
     * Returns true only after it has built loadUrl and opened it. The colour comes from plugin
     * "color" first, then from navibarColor in the indexURL query. The naviStyle comes from plugin
     * "naviStyle" first, then from the query. It returns false without opening when indexURL is
     * empty (then only the plugin colour and style are kept), when appId is not found in indexURL
     * or nothing follows it, or on any exception, including a non-numeric naviStyle query value.
     */
    private boolean loadPluginJson(File pluginJson, String filePath, LoadCallback listener) {
        try {
            String s = FileUtils3.readFile(pluginJson, "utf-8");
            JSONObject jsonObject = new JSONObject(s);
            String openUrl = jsonObject.optString("indexURL");
            String appId = jsonObject.optString("appId");
            String pluginColor = jsonObject.optString("color");
            // MAX_VALUE marks a missing key, so a real 0 in the file still overrides the style
            // passed in from the app info.
            int pluginNaviStyle = jsonObject.optInt("naviStyle", Integer.MAX_VALUE);
            Log.e("MiniSdk", "@@@@ loadHwPluginJson  取 原生传递 naviStyle: " + naviStyle);
            Log.e("MiniSdk", "pluginJson文件 json==> : " + s);
            if (!TextUtils.isEmpty(openUrl)) {
                Uri uri = Uri.parse(openUrl);
                String navibarColorUrl = uri.getQueryParameter("navibarColor");
                String navibarNaviStyleUrl = uri.getQueryParameter("naviStyle");
                if (!TextUtils.isEmpty(pluginColor)) {
                    navibarColor = pluginColor;
                    navibarType = "h5";
                } else if (!TextUtils.isEmpty(navibarColorUrl)) {
                    navibarType = "h5";
                    navibarColor = navibarColorUrl;
                } else {
                    // With no colour from either source the colour is cleared, but navibarType
                    // keeps any value from an earlier call.
                    navibarColor = "";
                }
                // plugin.json 中的 naviStyle 优先于地址参数
                if (pluginNaviStyle != Integer.MAX_VALUE) {
                    naviStyle = pluginNaviStyle;
                } else if (!TextUtils.isEmpty(navibarNaviStyleUrl)) {
                    naviStyle = Integer.parseInt(navibarNaviStyleUrl);
                }


                if (TextUtils.isEmpty(appId)) {//判断是否存在appId 没有直接拼接存储路径加载
                    // Example: filePath /root/7/1_0 and indexURL index.html#/home give
                    // file:/root/7/1_0/index.html#/home; a slash is inserted only when filePath
                    // lacks one.
                    loadUrl = "file:" + (filePath.endsWith("/") ? filePath : (filePath + "/")) + openUrl;
                    if (!TextUtils.isEmpty(navibarType)) {
                        loadUrl = CommonUtils.appendUrlParam(loadUrl, "navibar", navibarType);
                    }
                    // Skipped when the URL already carries a colour, for instance one copied from
                    // indexURL itself.
                    if (!TextUtils.isEmpty(navibarColor) && !loadUrl.contains("navibarColor=")) {
                        loadUrl = CommonUtils.appendUrlParam(loadUrl, "navibarColor", navibarColor);
                    }
                    openWithUrl(false, loadUrl);
                    return true;
                } else {
                    // Only the part after the first occurrence of the id is kept and appended
                    // directly to filePath. Example: indexURL /apps/42/index.html with appId "42"
                    // leaves /index.html, giving file:<filePath>/index.html.
                    int plugIndex = openUrl.indexOf(appId);
                    if (plugIndex != -1) {
                        String plugUrl = openUrl.substring(plugIndex + appId.length());
                        if (!TextUtils.isEmpty(plugUrl)) {
                            loadUrl = "file:" + filePath + plugUrl;
                            if (!TextUtils.isEmpty(navibarType)) {
                                loadUrl = CommonUtils.appendUrlParam(loadUrl, "navibar", navibarType);
                            }
                            if (!TextUtils.isEmpty(navibarColor) && !loadUrl.contains("navibarColor=")) {
                                loadUrl = CommonUtils.appendUrlParam(loadUrl, "navibarColor", navibarColor);
                            }
                            openWithUrl(false, loadUrl);
                            return true;
                        }
                    }
                }
            } else {
                // With no indexURL the plugin colour, even if empty, is kept with type h5 so the
                // index.html URL built by the caller can carry it.
                navibarColor = pluginColor;
                navibarType = "h5";
                if (pluginNaviStyle != Integer.MAX_VALUE) {
                    naviStyle = pluginNaviStyle;
                }
            }
        } catch (Exception ex) {
            // Errors are only printed; the false result lets the caller fall back to index.html or
            // a download.
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Opens a version folder: plugin.json wins when it yields a page, otherwise index.html in the
     * folder is opened with the navibar values as its query.
     */
    private void loadMiniCacheSource(String filePath, LoadCallback listener) {
        File pluginJson = new File(filePath.concat(File.separator).concat("plugin.json"));
        if (pluginJson.exists()) {
            if (loadPluginJson(pluginJson, filePath, listener)) {
                return;
            }
        }
        File indexHtml = new File(filePath.concat(File.separator).concat("index.html"));
        Log.e("MiniSdk", "@@@@ loadMiniCacheSource indexHtml path:" + indexHtml.getAbsolutePath());
        loadUrl = "file:" + indexHtml.getAbsolutePath();
        if (!TextUtils.isEmpty(navibarColor)) {
            // The '#' is stripped, so a colour of #ff0000 becomes navibarColor=ff0000. The query
            // is added only when a colour is set, and navibarType may then be empty.
            loadUrl = loadUrl + "?navibar=" + navibarType + "&navibarColor=" + navibarColor.replaceAll("#", "");
        }
        openWithUrl(false, loadUrl);
    }


    /**
     * Clears the flag and removes the entry under appId, but only when this loader is one of the
     * map's values. The lock is this loader, not the map.
     */
    private void removeDownloadTask() {
        isDownloading = false;
        synchronized (MiniAppLoader.this) {
            if (WebViewCacheManager.popFunctions.containsValue(MiniAppLoader.this)) {
                WebViewCacheManager.popFunctions.remove(appId);
            }
        }
    }


    /**
     * Unregisters, stops if the activity is gone, and saves the elapsed time. It then reports
     * unZipFailed only for foreground downloads or for modes other than 1 and 2, so a silent
     * background update fails without any callback.
     */
    private void handleUnzipError(Exception e, String filePath, LoadCallback callback) {
        LaunchTimer.mark("zipError", System.currentTimeMillis());
        Log.e("MiniSdk", "miniAppDownload zipError---->Exception: " + CommonUtils.getExceptionInfo(e));
        removeDownloadTask();
        if (isActivityDestroyed()) {
            return;
        }
        PrefsManager.getInstance().putPrefsString("down_load_time_mini_app" + appId, System.currentTimeMillis() - downloadStartTime + "");
        if (alertDownload || (updateMode != 1 && updateMode != 2)) {
            // The registered loader's callback is preferred; the passed one is used when there is
            // no entry or it has no callback.
            if (WebViewCacheManager.popFunctions.get(appId) != null) {
                LoadCallback popCallback = WebViewCacheManager.popFunctions.get(appId).callback;
                if (popCallback != null) {
                    popCallback.unZipFailed();
                } else {
                    callback.unZipFailed();
                }
            } else {
                callback.unZipFailed();
            }
        }
    }


    /**
     * Appends param, reads navibar and navibarColor back from the final URL's query, and has the
     * host build the first page with launch event "onLaunch". The context must be a MiniAppHost
     * and appInfo must be set.
     */
    private void createHomePage(String homeUrl) {
        Log.e("MiniSdk", "@@@@ createHomePage naviStyle: " + naviStyle);
        if (!TextUtils.isEmpty(param)) {
            homeUrl = CommonUtils.appendUrlParam(homeUrl, "", param);
        }
        Log.e("MiniSdk", "@@@@ createHomePage homeUrl=> " + homeUrl);

        String navibar = Uri.parse(homeUrl).getQueryParameter("navibar");
        String navibarColor = Uri.parse(homeUrl).getQueryParameter("navibarColor");
        BaseMiniWebviewFragment fragment = ((MiniAppHost) context).
                createHomeUrlFragment(homeUrl, "onLaunch", navibar, navibarColor, naviStyle, (MiniAppHost) context);
        fragment.setSmallAppInfo(appInfo.getAppId(), appInfo.getAppName(), appInfo.getIconUrl());
        ((MiniAppHost) context).add(fragment, true);
    }

    /**
     * Same as createHomePage, but uses the host's creation overload without a launch event, for a
     * page pushed above the home page.
     */
    private void createSecondPage(String absoluteUrl) {
        Log.e("MiniSdk", "@@@@ createSecondPage naviStyle: " + naviStyle);
        if (!TextUtils.isEmpty(param)) {
            absoluteUrl = CommonUtils.appendUrlParam(absoluteUrl, "", param);
        }
        Log.e("MiniSdk", "@@@@ createSecondPage absoluteUrl=> " + absoluteUrl + " relativePath=> " + relativePath);

        String navibar = Uri.parse(absoluteUrl).getQueryParameter("navibar");
        String navibarColor = Uri.parse(absoluteUrl).getQueryParameter("navibarColor");
        BaseMiniWebviewFragment fragment = ((MiniAppHost) context).
                createHomeUrlFragment(absoluteUrl, navibar, navibarColor, naviStyle, (MiniAppHost) context);
        fragment.setSmallAppInfo(appInfo.getAppId(), appInfo.getAppName(), appInfo.getIconUrl());
        ((MiniAppHost) context).add(fragment, true);
    }


    /**
     * isAlert selects a foreground download (network check, prepare UI, progress, and opening the
     * app when done) or a background update (loader hidden, and only the version record updated
     * when done). The diff package URL is used when the app is marked diff and has one. savePath
     * goes to the transfer; straightPath is the version folder the package is unpacked into.
     */
    private void download(String savePath, String straightPath, boolean isAlert, LoadCallback callback) {
        Log.e("MiniSdk", "miniAppDownload " + appId + " ===>download" + " start time==> " + System.currentTimeMillis());
        // The shared page stack is replaced by an empty one before any check below.
        WebViewCacheManager.fragmentStack = new Stack<>();
        String downloadUrl = appInfo.getAppUrl();
        if (appInfo.isDiff() && !TextUtils.isEmpty(appInfo.getDiffPkgUrl())) {
            downloadUrl = appInfo.getDiffPkgUrl();
        }
        final String downloadPath = downloadUrl;
        if (isAlert) {
            // Only foreground downloads check the network; with no connection, netError is the
            // only callback and nothing is fetched.
            if (!NetworkUtils.isNetworkConnected(context)) {
                callback.netError();
                return;
            }
            callback.showloadPrepare();
        } else {
            callback.hideLoad();
        }

        LaunchTimer.mark("StartDownload", System.currentTimeMillis());

        // If another loader registered for this app is already downloading, it returns here
        // without starting a transfer.
        if (CollectionUtils.isNotEmpty(WebViewCacheManager.popFunctions) && WebViewCacheManager.popFunctions.containsKey(appId) && WebViewCacheManager.popFunctions.get(appId) != null && WebViewCacheManager.popFunctions.get(appId).isDownloading) {
            Log.e("MiniSdk", "miniAppDownload containsKey--&isDownload" + "==return==" + System.currentTimeMillis());
            return;
        }
        // This loader is marked busy and the mode is kept for handleUnzipError before the transfer
        // starts.
        isDownloading = true;
        alertDownload = isAlert;
        downloadStartTime = System.currentTimeMillis();

        // The transfer gets the address rewritten by MiniAppLauncher.replaceUrl, while progress
        // reports and error reasons use the values shown here.
        final String dataSource = MiniAppLauncher.replaceUrl(downloadPath);
        HttpFileTransfer.getInstance().downloadWithCallback(dataSource, savePath, progress -> {
            // Progress is only forwarded for foreground downloads.
            if (isAlert) {
                if (WebViewCacheManager.popFunctions.get(appId) != null) {
                    LoadCallback popCallback = WebViewCacheManager.popFunctions.get(appId).callback;
                    if (popCallback != null) {
                        popCallback.loadProgress(progress, downloadPath, appInfo.getAppId());
                    } else {
                        callback.loadProgress(progress, downloadPath, appInfo.getAppId());
                    }
                } else {
                    callback.loadProgress(progress, downloadPath, appInfo.getAppId());
                }
            }
        }, new HandleDataCallback<String>() {
            @Override
            public void onDataReceived(String downPath) {
                // downPath is the local file the transfer wrote. An empty path or a missing file
                // ends the handler after hideLoad with no further callback.
                LaunchTimer.mark("endDownload", System.currentTimeMillis());
                final long downloadDuration = System.currentTimeMillis() - downloadStartTime;
                PrefsManager.getInstance().putPrefsString("down_load_time_mini_app" + appId, downloadDuration + "");
                if (WebViewCacheManager.popFunctions.get(appId) != null) {
                    LoadCallback popCallback = WebViewCacheManager.popFunctions.get(appId).callback;
                    if (popCallback != null) {
                        popCallback.hideLoad();
                    } else {
                        callback.hideLoad();
                    }
                } else {
                    callback.hideLoad();
                }
                if (!TextUtils.isEmpty(downPath)) {
                    File downloadTmpFile = new File(downPath);
                    if (downloadTmpFile.exists()) {
                        LaunchTimer.mark("startZip", System.currentTimeMillis());
                        LaunchTimer.mark("zipSize", downloadTmpFile.length());
                        try {
                            // Set when the diff branch has already decrypted the file, so the
                            // decrypt step below is not run a second time.
                            boolean isParse = false;
                            final String zipPath;
                            //增量包
                            if (appInfo.isDiff() && !TextUtils.isEmpty(appInfo.getDiffPkgUrl())) {
                                try {
                                    // The patch is applied over the package file saved under
                                    // app_cache_path_ by the last successful load. An encrypted
                                    // diff is decrypted first and patched in place, otherwise the
                                    // download itself is patched in place.
                                    String oldPath = PrefsManager.getInstance().getFloatString("app_cache_path_" + appInfo.getAppId());
                                    if (appInfo.isDecrypt()) {
                                        String decryptPath = FileDecryptor.decrypt(downloadTmpFile, appInfo.getAppId() + "");
                                        isParse = true;
                                        BsPatch.bsPatch(oldPath, decryptPath, decryptPath);
                                    } else {
                                        BsPatch.bsPatch(oldPath, downPath, downPath); //默认oldPath 是全量包的路径，newFile是增量包的路径，patchPath是补丁输出目录
                                    }
                                    MiniAppCache.saveAppInfo(appInfo);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Log.e("MiniSdk", "miniAppDownload bsPatch exception ==> " + ex.getMessage());
                                    removeDownloadTask();
                                    // Rethrown to the outer catch, which reports it through
                                    // handleUnzipError.
                                    throw ex;
                                }
                            }
                            if (appInfo.isDecrypt() && !isParse) {//解密
                                Log.e("MiniSdk", "miniAppDownload ==> decrypt start");
                                zipPath = FileDecryptor.decrypt(downloadTmpFile, appInfo.getAppId() + "");
                                Log.e("MiniSdk", "miniAppDownload ==> decrypt end");
                            } else {
                                zipPath = downPath;
                            }
                            //解压
                            try {
                                Log.e("MiniSdk", "miniAppDownload ==> unzip start");
                                // The default charset is tried first, then GBK for entry names. If
                                // both fail, the first exception is reported through
                                // handleUnzipError.
                                ZipUtils.unzip(zipPath, straightPath);
                                Log.e("MiniSdk", "miniAppDownload ==> unzip end");
                            } catch (Exception e) {
                                try {
                                    ZipUtils.unzipWithCharset(zipPath, straightPath, Charset.forName("GBK"));
                                    Log.e("MiniSdk", "miniAppDownload ==> unzip 含有中文的解压");
                                } catch (Exception e1) {
                                    handleUnzipError(e, straightPath, callback);
                                    Log.e("MiniSdk", "miniAppDownload ==>unzip Exception: " + e1.getMessage());
                                    return;
                                }
                            }
                            //加载返回
                            if (isAlert) {
                                // plugin.json is tried first; on success the version and package
                                // file are recorded and nothing else runs.
                                File pluginJson = new File(straightPath.concat(File.separator).concat("plugin.json"));
                                if (pluginJson.exists()) {
                                    boolean r = loadPluginJson(pluginJson, straightPath, callback);
                                    if (r) {
                                        PrefsManager.getInstance().putFloatString("app_version_" + appInfo.getAppId(), appInfo.getVersion());
                                        // The stored file is the downloaded package, which a later
                                        // diff download patches against.
                                        PrefsManager.getInstance().putFloatString("app_cache_path_" + appInfo.getAppId(), downPath);
                                        return;
                                    }
                                }
                                File indexHtml = new File(straightPath.concat(File.separator).concat("index.html"));
                                Log.e("MiniSdk", "miniAppDownload indexHtml path:" + indexHtml.getAbsolutePath());
                                if (indexHtml.exists()) {
                                    loadUrl = "file:" + indexHtml.getAbsolutePath();
                                    if (!TextUtils.isEmpty(navibarColor)) {//存在才做处理
                                        loadUrl = loadUrl + "?navibar=" + navibarType + "&navibarColor=" + navibarColor.replaceAll("#", "");
                                    }
                                    PrefsManager.getInstance().putFloatString("app_version_" + appInfo.getAppId(), appInfo.getVersion());
                                    PrefsManager.getInstance().putFloatString("app_cache_path_" + appInfo.getAppId(), downPath);
                                    // changePageStack true clears the app's saved fragment stack,
                                    // so pages of the previous version are not restored.
                                    openWithUrl(true, loadUrl);
                                } else {
                                    // No entry page was found after unpacking, so loadFailed goes
                                    // to the registered loader's callback if there is one.
                                    Log.e("MiniSdk", "miniAppDownload indexHtml.exists()_loadFailed");
                                    removeDownloadTask();
                                    if (isActivityDestroyed()) {
                                        return;
                                    }
                                    PrefsManager.getInstance().putPrefsString("down_load_time_mini_app" + appId, System.currentTimeMillis() - downloadStartTime + "");
                                    if (WebViewCacheManager.popFunctions.get(appId) != null) {
                                        LoadCallback popCallback = WebViewCacheManager.popFunctions.get(appId).callback;
                                        if (popCallback != null) {
                                            popCallback.loadFailed();
                                        } else {
                                            callback.loadFailed();
                                        }
                                    } else {
                                        callback.loadFailed();
                                    }
                                    removeDownloadTask();
                                    if (isActivityDestroyed()) {
                                        return;
                                    }
                                }
                            } else {//后台静默更新真正下载完成的地方
                                // The new version is recorded, so the next loadMiniTypeApp sees
                                // matching versions and opens this folder from disk. The page
                                // already shown is left alone, and only mode 1 is told through
                                // shouldUpdate.
                                removeDownloadTask();
                                PrefsManager.getInstance().putFloatString("app_version_" + appInfo.getAppId(), appInfo.getVersion());
                                PrefsManager.getInstance().putFloatString("app_cache_path_" + appInfo.getAppId(), downPath);
                                MiniAppCache.saveAppInfo(appInfo);
                                if (updateMode == 1) {//提示还是静默
                                    if (callback != null) {
                                        callback.shouldUpdate(true);
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            // Any failure in patching, decrypting or loading is reported the same
                            // way as an unzip failure.
                            handleUnzipError(e, straightPath, callback);
                        }
                    }

                }
            }

            @Override
            public void onException(int errorCode, String ex) {
                FileLogger.logError("MiniSdk", "Exception==> reason: " + ex);
                LaunchTimer.mark("downloadError", System.currentTimeMillis());
                removeDownloadTask();
                callback.hideLoad();
                if (!isAlert) {
                    callback.downloadFailed(errorCode, ex + dataSource);
                }
            }

            @Override
            public void onCallStarted(Call handle) {
                // Kept in the public field so the running call can be reached from outside.
                request = handle;
            }

        });

    }


    /**
     * Example: "/root/7" and "1_2_0" give "/root/7/1_2_0".
     */
    private String buildPath(String savePath, String straightVersion) {
        return savePath.concat(File.separator).concat(straightVersion);
    }

    /**
     * Returns the URI fragment up to its first '?', for example "/pages/a" for "#/pages/a?x=1",
     * and "" when there is no fragment. A fragment ending in a bare '?' also yields "", because
     * split drops the trailing empty part.
     */
    private String getFragmentPath(Uri uri) {
        String requestUrl = "";
        if (!TextUtils.isEmpty(uri.getFragment())) {
            if (uri.getFragment().contains("?")) {
                String[] split = uri.getFragment().split("\\?");
                if (split.length >= 2) {
                    requestUrl = split[0];
                }
            } else {
                requestUrl = uri.getFragment();
            }
        }
        return requestUrl;
    }


    /**
     * Null arguments keep the values already on the loader, so openWithUrl can pass nulls. It
     * reports loadSuccess and then, unless skipPageStack is set, either restores the app's saved
     * fragment stack or builds new pages from loadUrl and relativePath.
     */
    public void openApplication(Context activity, SmallAppInfo appInfo, boolean changePageStack, String loadUrl) {
        if (activity != null) {
            this.context = activity;
        }
        if (appInfo != null) {
            this.appInfo = appInfo;
            this.isExperience = appInfo.isExperience;
            this.naviStyle = appInfo.naviStyle;
        }

        // this.appInfo must already be set here, either from this call or from loadMiniTypeApp.
        if (!isExperience) {
            MiniAppCache.saveAppInfo(this.appInfo);
        }

        MiniLogUploader.uploadLog(context, "" + this.appInfo.getAppId(), "openApplication");
        if (callback != null) {
            callback.loadSuccess(true, loadUrl, cachePath);
        }

        if (skipPageStack) {
            return;
        }

        String oldMd5 = WebViewCacheManager.urlMap.get(this.appInfo.getAppId());
        //md5不相等处理
        if ((oldMd5 != null && !oldMd5.equals(this.appInfo.getMd5())) || !TextUtils.isEmpty(relativePath) || disableCache || isExperience) {
            WebViewCacheManager.getInstance().removeCache(this.appInfo.getAppId());
        }

        Stack<BaseMiniWebviewFragment> fragmentStack = WebViewCacheManager.fragmentStacks.get(this.appInfo.getAppId());
        // An emptied stack sends control to the branch below, which builds fresh pages.
        if (changePageStack && fragmentStack != null && fragmentStack.size() > 0) {
            fragmentStack.clear();
        }
        if (this.context instanceof MiniAppHost) {
            // The host is recorded per app id in the shared callbacks map.
            WebViewCacheManager.callbacks.put(this.appInfo.getAppId(), (MiniAppHost) this.context);
        }
        LaunchTimer.mark("zipSuccess", System.currentTimeMillis());
        // startTime turns from a start timestamp into elapsed time minus the saved download time.
        // For example, a start 10000 ms ago with 4000 saved gives 6000. A missing saved value
        // counts as 0.
        long longTime = Long.parseLong(TextUtils.isEmpty(PrefsManager.getInstance().getPrefsString("down_load_time_mini_app" + appId)) ? "0"
                : PrefsManager.getInstance().getPrefsString("down_load_time_mini_app" + appId));
        Log.e("MiniSdk", "performance iconStartTime_create:" + WebViewCacheManager.getInstance().startTime + ",downLoadTime:" + longTime);
        WebViewCacheManager.getInstance().startTime = System.currentTimeMillis() - WebViewCacheManager.getInstance().startTime - longTime;
        Log.e("MiniSdk", "performance currentTimeMillis" + System.currentTimeMillis() + "iconStartTime_end:" + WebViewCacheManager.getInstance().startTime + ",downLoadTime:" + longTime);
        // A saved stack is handed to the host, each fragment is re-attached with add(..., false),
        // and then onPageShow is sent.
        if (!CollectionUtils.isEmpty(fragmentStack)) {
            if (context instanceof MiniAppHost) {
                ((MiniAppHost) context).setCurrentStack(fragmentStack);
            }
            Iterator<BaseMiniWebviewFragment> iterator = fragmentStack.iterator();
            while (iterator.hasNext()) {
                BaseMiniWebviewFragment2 miniWebviewFragment = iterator.next();
                if (context instanceof MiniAppHost) {
                    miniWebviewFragment.setMiniAppInterface((MiniAppHost) context);
                    ((MiniAppHost) context).add(miniWebviewFragment, false);
                }
            }
            if (context instanceof MiniAppHost) {
                ((MiniAppHost) context).pushEvent("onPageShow");
            }
        } else {
            if (context instanceof MiniAppHost) {
                ((MiniAppHost) context).setCurrentStack(new Stack<>());
                Log.e("MiniSdk", "loadUrl relativePath_before==" + relativePath);
                if (!TextUtils.isEmpty(relativePath)) {//打开二级页面
                    if (relativePath.startsWith("/")) {
                        // replaceFirst removes only the first leading slash.
                        relativePath = relativePath.replaceFirst("/", "");
                    }
                    Log.e("MiniSdk", "loadUrl relativePath_end ==" + relativePath);
                    Log.e("MiniSdk", "loadUrl cachePath==" + cachePath);
                    String absoluteUrl;
                    if (fromFragment) {
                        // The base is loadUrl up to and including its last '/', for example
                        // file:/root/7/1_0/ for file:/root/7/1_0/index.html.
                        String jj = loadUrl.substring(0, loadUrl.lastIndexOf("/")) + "/";
                        absoluteUrl = CommonUtils.resolveRelativeUrl(jj, relativePath);
                    } else {
                        absoluteUrl = CommonUtils.resolveRelativeUrl("file:" + cachePath + "/", relativePath);
                    }
                    // When the resolved URL equals loadUrl, or loadUrl is empty, only the home
                    // page from loadUrl is built.
                    if (!absoluteUrl.equals(loadUrl) && !TextUtils.isEmpty(loadUrl)) {
                        Uri uri = Uri.parse(absoluteUrl);
                        Uri uri1 = Uri.parse(loadUrl);

                        String absolutePath = getFragmentPath(uri);
                        String homePath = getFragmentPath(uri1);

                        // Pages are compared by path plus fragment path, ignoring the query. For
                        // the same page only a home page is built, from absoluteUrl. Otherwise the
                        // home page is built only when the host's isShowHome returns true, and the
                        // sub page goes on top.
                        if ((uri.getPath() + absolutePath).equals(uri1.getPath() + homePath)) {
                            createHomePage(absoluteUrl);
                        } else {
                            if (((MiniAppHost) context).isShowHome()) {
                                createHomePage(loadUrl);
                            }
                            createSecondPage(absoluteUrl);
                            Log.e("MiniSdk", "loadUrl homeUrl==" + loadUrl);
                        }
                        Log.e("MiniSdk", "loadUrl absoluteUrl==" + absoluteUrl);
                    } else {
                        createHomePage(loadUrl);
                        Log.e("MiniSdk", "loadUrl homeUrl==" + loadUrl);
                    }
                } else {
                    createHomePage(loadUrl);
                    Log.e("MiniSdk", "loadUrl homeUrl==" + loadUrl);
                }
            }
        }

        if (context instanceof MiniAppHost) {
            // The shared stack is pointed at the host's current stack after any pages are added.
            WebViewCacheManager.fragmentStack = ((MiniAppHost) context).getCurrentStack();
        }
    }

    /**
     * Entry point. An empty version yields downloadFailed(-1) and removal from popFunctions, but
     * only when a callback is given. With no stored version it downloads with progress; with an
     * equal stored version it goes through checkCacheAndDownload; with a different one it chooses
     * by experience flag and updateMode.
     */
    public void loadMiniTypeApp(Context context, SmallAppInfo info, boolean skipPageStack, LoadCallback callback) {
        if (TextUtils.isEmpty(info.getVersion())) {
            if (callback != null) {
                callback.downloadFailed(-1, "小程序" + info.getAppId() + "版本号为空");
                WebViewCacheManager.popFunctions.remove(info.getAppId());
            }
            return;
        }
        isExperience = info.isExperience;
        this.appInfo = info;
        this.context = context;
        disableCache = info.disableCache;
        relativePath = info.relativePath;
        naviStyle = info.naviStyle;
        Log.e("MiniSdk", "@@@@ loadMiniTypeApp naviStyle: " + naviStyle);

        this.skipPageStack = skipPageStack;
        fromFragment = info.fromFragment;
        this.callback = callback;
        param = info.param;
        appId = info.getAppId();
        // The app folder root/appId is created if missing; mkdir creates only that last level.
        String path = FileUtils3.getMiniAppRootPath(context).concat(File.separator).concat(this.appInfo.getAppId() + "");
        String straightVersion = this.appInfo.getVersion().replaceAll("\\.", "_");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // It starts as the new version folder; checkCacheAndDownload may replace it with the
        // stored version's folder.
        cachePath = buildPath(path, straightVersion);//缓存路径
        String oldVersion = PrefsManager.getInstance().getFloatString("app_version_" + this.appInfo.getAppId());
        if (!TextUtils.isEmpty(oldVersion)) {
            if (oldVersion.equals(this.appInfo.getVersion())) {
                Log.e("MiniSdk", "equals_version——有缓存加载缓存=> " + oldVersion);
                // With equal versions the config mode is not read, so the lookup uses this
                // loader's current mode, 1 on a new loader, and a missing or incomplete folder
                // leads to a download with progress.
                checkCacheAndDownload(path, oldVersion, straightVersion, callback);
            } else {
                if (this.appInfo.getConfig() != null) {
                    // The config mode is read only when the stored and new versions differ.
                    this.updateMode = this.appInfo.getConfig().getUpdateMode();
                    Log.e("MiniSdk", "版本更新type=> " + this.updateMode);
                }
                String downLoadPath = buildPath(path, straightVersion);
                File targetFile = new File(downLoadPath);
                if (this.isExperience) {//体验版每次都删除重新下载
                    if (targetFile.exists()) {
                        FileUtils3.deleteFile(targetFile);
                    }
                    download(path, downLoadPath, true, callback);
                } else {
                    if (updateMode == 0) {//强制更新,全提示
                        Log.e("MiniSdk", "downLoadMiniApp_更新下载 " + oldVersion);
                        download(path, downLoadPath, true, callback);
                    } else if (updateMode == 1) {//弱更新
                        // The old version is opened from disk now. Only when that returns false is
                        // the new version fetched silently; true means a foreground download has
                        // already started.
                        if (!checkCacheAndDownload(path, oldVersion, straightVersion, callback)) {
                            download(path, downLoadPath, false, callback);
                        }
                    } else if (updateMode == 2) {//提示更新
                        if (!checkCacheAndDownload(path, oldVersion, straightVersion, callback)) {
                            // The old version stays open while the dialog asks. Confirming resets
                            // the navibar state, switches to mode 3 so an unzip failure is
                            // reported, calls upDataTitle, and downloads with progress; cancelling
                            // does nothing.
                            DialogHelper.showConfirmDialog(context, "小程序有新版本，是否更新", () -> {
                                this.navibarColor = "";
                                this.navibarType = "";
                                this.naviStyle = 0;
                                this.updateMode = 3;
                                if (callback != null) {
                                    callback.upDataTitle();
                                }
                                download(path, downLoadPath, true, callback);
                            }, () -> {
                            });
                        }
                    } else if (updateMode == 3) {
                        Log.e("MiniSdk", "downLoadMiniApp_更新下载 " + oldVersion);
                        download(path, downLoadPath, true, callback);
                    }
                }
            }
        } else {
            // No version is stored for this app, so the package is fetched with progress.
            Log.e("MiniSdk", "downLoadMiniApp_第一次直接下载 " + oldVersion);
            String downLoadPath = buildPath(path, straightVersion);
            download(path, downLoadPath, true, callback);//没有本地版本
        }
    }

    public SmallAppInfo getAppInfo() {
        return appInfo;
    }


    /**
     * Events sent by the loader to its host screen, sometimes through the callback of the loader
     * registered in popFunctions.
     */
    public interface LoadCallback {
        /**
         * Sent by openApplication with the final entry URL and cachePath, before any page is
         * built.
         */
        void loadSuccess(boolean isOk, String loadUrl, String filePath);

        /**
         * A downloaded package had neither a usable plugin.json nor index.html.
         */
        void loadFailed();

        /**
         * A foreground download found no network.
         */
        void netError();

        /**
         * Sent when a transfer finishes or fails, and at the start of a background download.
         */
        void hideLoad();

        /**
         * Only for foreground downloads, with the unrewritten package address and the app id.
         */
        void loadProgress(int progress, String address, int appId);

        /**
         * A background transfer failed (reason followed by the address), or the version was empty
         * (code -1).
         */
        void downloadFailed(int errorCode, String reason);

        /**
         * A background download finished in mode 1.
         */
        void shouldUpdate(boolean show);

        /**
         * A foreground download passed the network check and is about to start.
         */
        void showloadPrepare();

        /**
         * Unpacking or loading a downloaded package failed, reported only for foreground downloads
         * or modes other than 1 and 2.
         */
        void unZipFailed();

        /**
         * The user confirmed the update dialog, just before the new download starts.
         */
        void upDataTitle();
    }
}
