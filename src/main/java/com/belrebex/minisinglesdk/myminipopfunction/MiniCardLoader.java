/*
 * Loads mini-program card packages into a per-app cache directory and reports a result for each
 * card. A batch gets an access token, fetches card details for a list of app IDs, then checks each
 * card's stored version against the server version and either reuses the cache or downloads,
 * optionally patches and decrypts, and unzips the package. Card outcomes go through setResultData,
 * which fills one result map per batch and, once it holds dataSize entries, sends its JSON to the
 * ResultCallback and the attached WebView. Experience-mode previews bypass the map and answer the
 * WebView once per card. The version and package path kept in PrefsManager decide whether the next
 * check downloads again.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.minisinglesdk.api.model.LoadCardBean;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.BsPatch;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.FileDecryptor;
import com.belrebex.minisinglesdk.utils.FileLogger;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HttpFileTransfer;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.LaunchTimer;
import com.belrebex.minisinglesdk.utils.MiniAppLauncher;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.ZipUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 卡片加载器类，用于管理和加载小程序卡片资源。
 * 该类负责卡片的下载、缓存管理、版本检查以及资源解压等操作。
 */
public class MiniCardLoader {

    /**
     * 按应用ID列表构建卡片结果数据，并将每个卡片标记为更新失败。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param appIds 应用ID列表，指定需要加载的小程序ID
     * @param bean 卡片结果数据对象，用于存储加载结果
     * @param callback 结果回调接口（可选）
     */
    private static void loadCardsFromIds(Context context, ArrayList<String> appIds, ResultCardBean bean, ResultCallback callback) {
        // The fresh map and dataSize equal to the ID count let setResultData's completion check
        // fire after the last ID is reported as failed; WebView and callbackId are copied so that
        // final JSON reaches the same JS callback.
        HashMap<String, LoadCardBean> map = new HashMap<>();
        ResultCardBean resultBean = new ResultCardBean();
        resultBean.dataSize = appIds.size();
        resultBean.result = map;
        resultBean.mWebView = bean.mWebView;
        resultBean.callbackId = bean.callbackId;
        int size = appIds.size();
        // An empty list reports no card, so setResultData never runs and no callback fires.
        for (String appId : appIds) {
            // A non-null loadCardBean is needed for setResultData to store the failure entry.
            resultBean.loadCardBean = new LoadCardBean();
            SmallAppInfo smallAppInfo = new SmallAppInfo();

            // Each ID must be a decimal integer string; otherwise parseInt throws and the
            // remaining IDs are not reported.
            smallAppInfo.setAppId(Integer.parseInt(appId));
            // 设置当前卡片的结果数据
          setResultData(context, resultBean, smallAppInfo, 2, callback);
        }
    }

    /**
     * 获取访问令牌后查询卡片列表。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param callback 数据回调接口，用于接收查询结果
     */
    public static void queryCardList(Context context, String currentCardIds, String tabCode, ArrayList<String> allCardIds, boolean isAll, int currentPage, String pageParam, DataCallback2<ArrayList<SmallAppInfo>> callback) {
        MiniLogUploader.getAccessToken(context, new SuccessListener() {
            @Override
            public void OnSuccess(String accessToken) {
                // The card list goes straight to the caller's callback; the token is not stored
                // here.
                ApiClient.getInstance().fetchCardsByAppIdList(accessToken, currentCardIds, tabCode, allCardIds, isAll, currentPage, pageParam, callback);
            }
        });
    }

    /**
     * 检查卡片版本并决定是否需要下载更新。
     * 该方法会比较本地缓存版本与服务器版本，决定是直接加载本地资源还是下载新版本。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param smallAppInfo 卡片信息对象，包含卡片ID、版本号等信息
     * @param bean 卡片结果数据对象，用于存储检查和加载结果
     * @param callback 结果回调接口（可选）
     */
    private static void checkCardVersion(Context context, SmallAppInfo smallAppInfo, ResultCardBean bean, ResultCallback callback) {
        try {
            // 记录版本检查开始时间
            FileLogger.logError("MiniSdk", " checkCardVersion start ==> ");
            // Keyed by app ID; downloadCardsDetail clears this map before the batch, and
            // setResultData logs its size as the card count once the batch completes.
            LaunchTimer.startTimes.put(smallAppInfo.getAppId() + "", System.currentTimeMillis());

            // 获取卡片缓存目录路径
            String cachePath = FileUtils3.getMiniAppCardsDir(context).concat(File.separator).concat("" + smallAppInfo.getAppId());
            File cachefile = new File(cachePath);
            // 如果缓存目录不存在，则创建
            if (!cachefile.exists()) {
                cachefile.mkdir();
            }
            // 检查版本号是否为空，若为空则提示用户并返回
            if (TextUtils.isEmpty(smallAppInfo.getVersion())) {
                ToastUtils.showToastText(context, "版本号为空");
                FileLogger.logError("MiniSdk", " checkCardVersion end ==> return");
                // Reporting failure instead of just returning keeps this card counted toward
                // dataSize, so the batch callback can still fire.
                setResultData(context, bean, smallAppInfo, 2, callback);
                return;
            }
            // 构建解压目标路径，添加文件分隔符确保路径正确性
            String unzipPath = cachePath.concat(File.separator);
            File path = new File(unzipPath);
            // 获取本地缓存的版本号和文件路径
            String oldVersion = PrefsManager.getInstance().getFloatString("app_version_" + smallAppInfo.getAppId());
            // Both keys are written by downloadMiniApp only after a successful unzip; the cache
            // path is the downloaded package file, not the unzip directory.
            String oldPath = PrefsManager.getInstance().getFloatString("app_cache_path_" + smallAppInfo.getAppId());
            boolean pathExist = false;
            // 检查缓存文件是否存在
            if (!TextUtils.isEmpty(oldPath)) {
                File oldFile = new File(oldPath);
                pathExist = oldFile.exists();
            }
            // 版本号相同、文件存在且解压目录也存在，则直接加载本地缓存
            if (oldVersion.equals(smallAppInfo.getVersion()) && pathExist && path.exists()) {
               FileLogger.logError("MiniSdk", "minicardDownload handlerUrl===>sourceCheck checkCardVersion: to load");
               setResultData(context, bean, smallAppInfo, 3, callback);
            }
            // 否则下载更新版本
            else {
                FileLogger.logError("MiniSdk", "minicardDownload handlerUrl===>sourceCheck checkCardVersion: to toDownLoadMiniApp");
              // e.g. stored version "1.0.2" against server "1.0.3", or a deleted package file,
              // leads here.
              downloadMiniApp(context, smallAppInfo, cachePath, unzipPath, bean, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError("MiniSdk", " minicardDownload handlerUrl===>sourceCheck checkCardVersion fail exception ==> " + e.getMessage());
            // Any failure is reported as code 2 so the batch still reaches its expected count.
            setResultData(context, bean, smallAppInfo, 2, callback);
        }
    }

    /**
     * 根据应用ID查询卡片信息。
     * 该方法通过网络请求获取指定应用ID的卡片详情信息。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param appId 应用ID，唯一标识一个小程序
     * @param callback 数据回调接口，用于接收查询结果
     */
    public static void queryCardInfo(Context context, int appId, DataCallback2<SmallAppInfo> callback) {
        MiniLogUploader.getAccessToken(context, new SuccessListener() {
            @Override
            public void OnSuccess(String token) {
                // The card details go straight to the caller's callback.
                ApiClient.getInstance().fetchExperienceByAppId(token, appId, callback);
            }
        });
    }

    /**
     * 加载卡片体验版本
     */
    public static void preview(Context context, int versionId, ResultCardBean bean) {
        // The token cached by loadCardsWithToken is reused; only when it is empty is a new one
        // requested.
        String token = PrefsManager.getInstance().getFloatString("access_token");
        if (TextUtils.isEmpty(token)) {
            // That path ends in TokenExperienceCallback, which also marks the card as experience
            // mode before loading.
            MiniLogUploader.getAccessToken(context, new AccessTokenCallback(versionId, context, bean));
        } else {
            ApiClient.getInstance().fetchDetailByVersionId(token, versionId, new DataCallback2<SmallAppInfo>(context) {
                @Override
                protected void onDataSuccess(SmallAppInfo data) {
                    // Marking experience mode makes setResultData answer the WebView for this card
                    // at once instead of filling a batch map.
                    data.cardExperience = true;
                    loadOrDownloadCard(context, data, bean);
                }
            });
        }
    }

    /**
     * 加载卡片或触发下载
     */
    static void loadOrDownloadCard(Context context, SmallAppInfo smallAppInfo, ResultCardBean bean) {
        // 获取卡片缓存目录路径
        String cachePath = FileUtils3.getMiniAppCardsDir(context).concat(File.separator).concat("" + smallAppInfo.getAppId());
        // Same cache check as checkCardVersion, used for previews: nothing is reported for an
        // empty version, and a cache hit is reported only in experience mode with a WebView
        // attached.
        File cachefile = new File(cachePath);
        // 如果缓存目录不存在，则创建
        if (!cachefile.exists()) {
            cachefile.mkdir();
        }
        // 检查版本号是否为空，若为空则提示用户并返回
        if (TextUtils.isEmpty(smallAppInfo.getVersion())) {
            ToastUtils.showToastText(context, "版本号为空");
            // Unlike checkCardVersion, no result is reported here, so the JS caller receives no
            // callback.
            return;
        }
        // 构建解压目标路径，添加文件分隔符确保路径正确性
        String unzipPath = cachePath.concat(File.separator);
        File path = new File(unzipPath);
        // 获取本地缓存的版本号和文件路径
        String oldVersion = PrefsManager.getInstance().getFloatString("app_version_" + smallAppInfo.getAppId());
        String oldPath = PrefsManager.getInstance().getFloatString("app_cache_path_" + smallAppInfo.getAppId());
        boolean pathExist = false;
        // 检查缓存文件是否存在
        if (!TextUtils.isEmpty(oldPath)) {
            File oldFile = new File(oldPath);
            pathExist = oldFile.exists();
        }
        // 版本号相同、文件存在且解压目录也存在，则直接加载本地缓存
        if (oldVersion.equals(smallAppInfo.getVersion()) && pathExist && path.exists()) {
            // 体验模式且有 WebView 引用时，直接使用缓存加载，不走下载流程
            if (smallAppInfo.cardExperience && bean != null && bean.mWebView != null) {
                // No ResultCallback is passed; the result reaches JS only through the WebView.
                setResultData(context, bean, smallAppInfo, 3, null);
            }
        } else {
            downloadCard(context, smallAppInfo, cachePath, unzipPath, bean);
        }
    }

    /**
     * 从服务器下载卡片详细信息并处理每个卡片。
     * 如果服务器返回空数据或请求失败，则将各卡片标记为更新失败。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param accessToken 访问令牌，用于API验证
     * @param appIds 应用ID列表，指定需要下载的卡片
     * @param bean 卡片结果数据对象，用于存储下载和处理结果
     * @param callback 结果回调接口（可选）
     */
    private static void downloadCardsDetail(Context context, String accessToken, ArrayList<String> appIds, ResultCardBean bean, ResultCallback callback) {

            // Marks the batch start that setResultData later subtracts from to log the total
            // download time.
            if (LaunchTimer.enabled) {
                LaunchTimer.record("start_download_card", System.currentTimeMillis());
                LaunchTimer.startTimes.clear();

            }
            // 从服务器获取指定应用ID的卡片详细信息
            ApiClient.getInstance().fetchCardsByAppIds(accessToken, appIds, new DataCallback<ArrayList<SmallAppInfo>>() {
                @Override
                public void onDataReceived(ArrayList<SmallAppInfo> list) {
                    // 记录接收到的卡片详情数量
                    FileLogger.logError("MiniSdk", "upDateJsSdk cardsDetailByAppids size ==> " + list.size());
                    // 如果服务器返回空数据，则按应用ID列表标记为更新失败
                    if (CollectionUtils.isCollectionEmpty(list)) {

                        // An empty reply marks every requested ID as failed so the caller still
                        // gets a complete result map.
                        loadCardsFromIds(context, appIds, bean, callback);
                    }
                    // 否则处理服务器返回的卡片数据
                    else {
                        HashMap<String, LoadCardBean> map = new HashMap<>();
                        ResultCardBean resultBean = new ResultCardBean();
                        // dataSize follows the server's list, not the requested IDs, e.g. 3 IDs
                        // requested and 2 returned means the callback fires after 2 results.
                        resultBean.dataSize = list.size();
                        resultBean.result = map;
                        resultBean.mWebView = bean.mWebView;
                        resultBean.callbackId = bean.callbackId;
                        int size = list.size();
                        // 遍历每个卡片信息并检查版本
                        for (SmallAppInfo smallAppInfo : list) {
                            // Each card gets its own entry before checkCardVersion, whose report
                            // may come later from a download callback.
                            resultBean.loadCardBean = new LoadCardBean();
                            checkCardVersion(context, smallAppInfo, resultBean, callback);
                        }
                    }
                }

                @Override
                public void onException(int code, String msg) {
                    // A failed request is treated like an empty reply: every requested ID is
                    // reported as failed.
                    loadCardsFromIds(context, appIds, bean, callback);
                }
            });

    }

    /**
     * 加载卡片资源，不带结果回调。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param appIds 应用ID列表，指定需要加载的卡片
     * @param bean 卡片结果数据对象，用于存储加载结果
     */
    public static void checkSources(Context context, ArrayList<String> appIds, ResultCardBean bean) {
        // Without a ResultCallback the results reach JS only through bean's WebView.
        loadCardsWithToken(context, appIds, bean, null);
    }

    /**
     * 获取访问令牌后加载卡片资源。
     * 令牌为空时，将各卡片标记为更新失败。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param appIds 应用ID列表，指定需要加载的卡片
     * @param bean 卡片结果数据对象，用于存储加载结果
     * @param callback 结果回调接口（可选）
     */
    public static void loadCardsWithToken(Context context, ArrayList<String> appIds, ResultCardBean bean, ResultCallback callback) {
        MiniLogUploader.getAccessToken(context, new SuccessListener() {
            @Override
            public void OnSuccess(String accessToken) {
                // 如果获取到的访问令牌不为空
                if (!TextUtils.isEmpty(accessToken)) {
                    // 保存访问令牌
                    PrefsManager.getInstance().putFloatString("access_token", accessToken);
                    // 输出下载小程序的日志信息
                    FileLogger.logError("MiniSdk", "upDateJsSdk questCardsDetail ==> ");

                    downloadCardsDetail(context, accessToken, appIds, bean, callback);

                } else {
                    // 如果访问令牌为空，按应用ID列表标记为更新失败
                    loadCardsFromIds(context, appIds, bean, callback);
                }
            }
        });
    }

    /**
     * 从网络加载默认卡片列表
     */
    public static void loadDefaultCards(Context context, ResultCallback callback) {
        // The new bean has no WebView or callbackId set here, so results reach only the callback.
        loadCardsWithToken(context, WebViewCacheManager.tabIds, new ResultCardBean(), callback);
    }

    /**
     * 设置卡片加载结果数据，并在所有卡片处理完成后回调数据。
     * 根据不同的加载结果码设置对应的加载状态，并在适当的时候回调数据。
     *
     * @param context 上下文对象，用于访问Android系统服务
     * @param bean 卡片结果数据对象，用于存储和回调数据
     * @param smallAppInfo 卡片信息对象，包含卡片的基本信息
     * @param resultCode 结果代码，表示卡片加载的不同状态(1-下载更新成功,2-更新失败,3-使用本地缓存)
     * @param callback: 数据回调接口（可选），用于通知数据回调
     */
    private static void setResultData(Context context, ResultCardBean bean, SmallAppInfo smallAppInfo, int resultCode, ResultCallback callback) {
        // A null bean reports nothing.
        if (bean != null) {


            FileLogger.logError("MiniSdk", "setResultData 调用 Code: " + resultCode + "  AppId: " + smallAppInfo.getAppId());
            // One result object per card: the callers set loadCardBean once per card in their loop,
            // before the downloads answer, so reusing it would give every card the last state.
            if (bean.loadCardBean != null) bean.loadCardBean = new LoadCardBean();

            // In experience mode with a WebView, each case sends a single LoadCardBean to JS and
            // returns, leaving the result map and completion check untouched.
            switch (resultCode) {
                // 加载成功，更新完成
                case 1:
                    // 如果是体验模式且有 WebView 引用，则通过 JS 回调返回结果
                    if (smallAppInfo.cardExperience && bean.mWebView != null) {
                        LoadCardBean loadCardBean = new LoadCardBean();
                        loadCardBean.loaded = true;//true,表示卡片加载完成
                        loadCardBean.updated = true;//true,表示卡片更新完成
                        JsBridgeUtils.callbackWithCode(bean.mWebView, 200, bean.callbackId, JsonUtils.toJson(loadCardBean));
                        return;
                    }

                    // 非体验模式，将结果数据存入结果集合
                    else if (bean.loadCardBean != null) {
                        bean.loadCardBean.loaded = true;
                        bean.loadCardBean.updated = true;
                        // Entries are keyed by app ID, so a repeated ID overwrites its entry and
                        // the map size does not grow.
                        bean.result.put(smallAppInfo.getAppId() + "", bean.loadCardBean);
                    }

                    break;

                // 更新失败
                case 2:
                    // 体验模式失败回调
                    if (smallAppInfo.cardExperience && bean.mWebView != null) {
                        LoadCardBean loadCardBean = new LoadCardBean();
                        loadCardBean.loaded = false;// 卡片加载失败
                        loadCardBean.updated = true;
                        JsBridgeUtils.callbackWithCode(bean.mWebView, 200, bean.callbackId, JsonUtils.toJson(loadCardBean));
                        return;
                    }

                    // 非体验模式失败结果存储
                    else if (bean.loadCardBean != null) {
                        bean.loadCardBean.loaded = false;
                        bean.loadCardBean.updated = true;
                        bean.result.put(smallAppInfo.getAppId() + "", bean.loadCardBean);
                    }
                    break;

                // 使用本地缓存，未更新
                case 3:
                    // 体验模式缓存结果回调
                    if (smallAppInfo.cardExperience && bean.mWebView != null) {
                        LoadCardBean thisCardBean = new LoadCardBean();
                        thisCardBean.loaded = true;// 卡片加载成功
                        thisCardBean.updated = false;// 但未更新
                        JsBridgeUtils.callbackWithCode(bean.mWebView, 200, bean.callbackId, JsonUtils.toJson(thisCardBean));
                        return;
                    }

                    // 非体验模式缓存结果存储
                    else if (bean.loadCardBean != null) {
                        bean.loadCardBean.loaded = true;
                        bean.loadCardBean.updated = false;
                        bean.result.put(smallAppInfo.getAppId() + "", bean.loadCardBean);
                    }
                    break;

                // An unknown code stores nothing but still reaches the completion check below.
                default:

                    break;
            }

            // 确保所有卡片都已处理完毕（即处理数量等于预期最终卡片数量）
            if (bean.dataSize == bean.result.size()) {
                if (callback != null) {
                    // The JSON maps each app ID to its loaded/updated flags.
                    callback.onResult(JsonUtils.toJson(bean.result));
                }
                if (LaunchTimer.enabled) {
                    // Elapsed time since the start_download_card mark recorded in
                    // downloadCardsDetail.
                    Log.e("MiniSdk", "卡片个数" + LaunchTimer.startTimes.size() + "\n卡片下载的总时间:" + (System.currentTimeMillis() - LaunchTimer.getStartTime("start_download_card")));
                }

                // The WebView receives the same map JSON that the callback received.
                if (bean.mWebView != null) {
                    String result = JsonUtils.toJson(bean.result);
                    // 将最终结果序列化为 JSON 字符串并返回给 JS 端
                    JsBridgeUtils.callbackWithCode(bean.mWebView, 200, bean.callbackId, result);
                    Log.e("MiniSdk", "handlerUrl===>sourceCheck result: " + result);
                }


            }
        }
    }

    /**
     * 下载卡片的包装方法，调用 downloadMiniApp 方法进行实际下载。
     *
     * @param context      上下文对象，用于访问Android系统服务
     * @param smallAppInfo 卡片信息对象，包含卡片下载所需的配置信息
     * @param cachePath    下载文件存储目录
     * @param unzipPath    卡片解压目标路径
     * @param bean         卡片结果数据对象，用于存储和回调数据
     */
    private static void downloadCard(Context context, SmallAppInfo smallAppInfo, String cachePath, String unzipPath, ResultCardBean bean) {
        // Used by loadOrDownloadCard, which has no ResultCallback.
        downloadMiniApp(context, smallAppInfo, cachePath, unzipPath, bean, null);
    }

    /**
     * 下载卡片资源的具体实现方法。
     * 支持处理增量更新、解密、解压等完整流程，具备完善的异常处理机制。
     *
     * @param context      上下文对象，用于访问Android系统服务
     * @param smallAppInfo 卡片信息对象，包含下载所需的配置信息
     * @param cachePath    下载文件存储目录
     * @param unzipPath    卡片解压目标路径
     * @param bean         卡片结果数据对象，用于存储和回调数据
     * @param callback 回调接口，用于通知数据回调
     */
    private static void downloadMiniApp(Context context, SmallAppInfo smallAppInfo, String cachePath, String unzipPath, ResultCardBean bean, ResultCallback callback) {
        // Any failure path below reports code 2 so the batch count stays complete.
        FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>download start time==> " + System.currentTimeMillis());

        // 获取原始APP下载URL
        String appUrl = smallAppInfo.getAppUrl();
        // 判断是否使用差量更新包，如果差量包URL不为空则使用差量包
        if (smallAppInfo.isDiff() && !TextUtils.isEmpty(smallAppInfo.getDiffPkgUrl())) appUrl = smallAppInfo.getDiffPkgUrl();
        // 处理下载地址
        appUrl = MiniAppLauncher.replaceUrl(appUrl);

        // 使用HTTP文件传输工具下载文件，并回调处理下载结果
        HttpFileTransfer.getInstance().downloadFileWithProgress(appUrl, cachePath, (progress) -> {}, new DataCallback<String>() {
            // data is the downloaded file path; if it is empty or the file does not exist, no
            // result is reported for this card.
            @Override
            public void onDataReceived(String data) {
                // 检查下载的文件数据是否有效
                if (!TextUtils.isEmpty(data)) {
                    File dFile = new File(data);
                    // 验证下载的文件是否存在
                    if (dFile.exists()) {
                        try {
                            // Set when the diff branch has already decrypted the download, so the
                            // same file is not decrypted again below.
                            boolean isMerge = false;

                            // 处理差量更新逻辑
                            try {
                                if (smallAppInfo.isDiff() && !TextUtils.isEmpty(smallAppInfo.getDiffPkgUrl())) {
                                    // 获取旧版本缓存路径
                                    String oldPath = PrefsManager.getInstance().getFloatString("app_cache_path_" + smallAppInfo.getAppId());
                                    // 根据是否需要解密选择不同的差量合并方式
                                    if (smallAppInfo.isDecrypt()) {
                                        // The decrypted output path is used as both the patch
                                        // input and its output.
                                        String decrypt = FileDecryptor.decrypt(dFile, smallAppInfo.getAppId() + "");
                                        isMerge = true;
                                        // 执行差量合并操作
                                        BsPatch.bsPatch(oldPath, decrypt, decrypt);
                                    } else {
                                        // 执行未加密的差量合并操作
                                        BsPatch.bsPatch(oldPath, data,data);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>isDiff Exception: " + e.getMessage());
                                // Rethrown so the outer catch reports the card as failed.
                                throw e;
                            }

                            // 处理文件解密逻辑
                            String decryptPath = data;
                            if (smallAppInfo.isDecrypt() && !isMerge) {
                                FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>decrypt start");
                                decryptPath = FileDecryptor.decrypt(dFile, smallAppInfo.getAppId() + "");
                                FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>decrypt end");
                            }

                            // 解压缩文件
                            try {
                                FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>zip start");
                                // Unzips into the card's cache directory.
                                ZipUtils.unzip(decryptPath, unzipPath);
                                FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>zip success");
                            } catch (Exception e) {
                                // 解压失败时尝试使用GBK编码再次解压
                                try {
                                    // The retry passes the GBK charset to the unzip.
                                    ZipUtils.unzipWithCharset(decryptPath, unzipPath, Charset.forName("GBK"));
                                } catch (Exception e2) {
                                    FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>unzip Exception: " + e2.getMessage());
                                    // 设置失败结果数据并返回
                                  setResultData(context, bean, smallAppInfo, 2, callback);
                                  // Returning here leaves the stored version and path unchanged,
                                  // so the next check downloads again.
                                  return;
                                }
                            }

                            // 设置成功结果数据
                          setResultData(context, bean, smallAppInfo, 1, callback);
                            // 保存当前版本信息到本地缓存
                            PrefsManager.getInstance().putFloatString("app_version_" + smallAppInfo.getAppId(), smallAppInfo.getVersion());
                            // Written only after a successful unzip; a failed download keeps the
                            // old values, so the version still differs on the next check and
                            // triggers another download.
                            PrefsManager.getInstance().putFloatString("app_cache_path_" + smallAppInfo.getAppId(), data);
                            FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>download end");
                        } catch (Exception e) {
                            FileLogger.logError("MiniSdk", "minicardDownload " + smallAppInfo.getAppId() + " ===>download Exception:" + e.getMessage());
                            // 设置失败结果数据
                          setResultData(context, bean, smallAppInfo, 2, callback);
                        }
                    }
                }
            }

            @Override
            public void onException(int code, String msg) {
                FileLogger.logError("MiniSdk", "minicardDownload  onException code:" + code + " reason:" + msg);
                // 设置失败结果数据
              setResultData(context, bean, smallAppInfo, 2, callback);
            }
        });
    }

    /**
     * Receives the batch result as JSON, once, when every expected card has been reported.
     */
    public interface ResultCallback {
        void onResult(String json);
    }
}
