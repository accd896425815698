/*
 * Helper routines for the mini app screens: building the session cookie string sent with mini app
 * pages, sharing a mini app card into a chat, and uploading files through HttpFileTransfer.
 * Uploads describe each file as a FileInfo whose data field is later filled with the server reply
 * or the error text. uploadAllFile starts every upload from a background task, waits for all
 * replies and then delivers the collected list on the main thread. uploadSingleFile hands its one
 * result straight to the caller's callback from HttpFileTransfer's reply. The share overloads all
 * lead into the eight-argument version, which fills a MiniAppVo and opens the chat picker.
 */
package com.belrebex.miniapp;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.task.executor.BackgroundTask;
import com.belrebex.component.utils.StatService;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HttpFileTransfer;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MiniAppVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.minisinglesdk.model.FileInfo;
import com.belrebex.uban.ServerConfig;

import app.core.common.util.AppGlobals;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class MiniAppUtils {
    //小程序首页id
    public static final int MAIN_MINI_APP_ID = 20000;

    public static final String MAIN_MINI_APP_MD5 = "c5f7c0112a9880eba6b7eae9f3c6f3b6";

    /**
     * Wraps the value in double quotes with no escaping, e.g. abc becomes "abc"; embedded quotes
     * pass through unchanged, and a null argument yields the quoted text null.
     */
    public  static String  addResponseColon(String originalValue) {
        return "\""+originalValue+"\"";
    }


    /**
     * File.length() returns 0 for a missing file, so a bad path still yields a FileInfo with size
     * 0 rather than an error; the type is always set to 0.
     */
    public static FileInfo getFileInfo(String path) {
        FileInfo fileInfo = new FileInfo();
        File imgFile = new File(path);

        fileInfo.setPath(path);
        fileInfo.setFileSize(imgFile.length());
        fileInfo.setFileName(imgFile.getName());
        fileInfo.setFileType(FileUtils3.getFileExtension(path));
        fileInfo.setType(0);

        return fileInfo;
    }


    // Builds a "key=value;" cookie string with the session values for the given url
    public static String getMiniCookie(String salt, Context context) {

        // HashMap keeps no fixed order, so the key=value pairs in the result may appear in any
        // order and callers must not rely on position.
        HashMap<String, String> params = new HashMap<>();

        String userId = AccountManager.getInstance().getUid();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        String mobile = AccountManager.getInstance().getMobile();
        // The mobile number is sent only when salt passes AppGlobals.isTrustedUrl.
        if (!TextUtils.isEmpty(mobile) && AppGlobals.isTrustedUrl(salt)) {
            params.put("mobile", mobile);
        }

        // One timestamp both signs the token and is sent as timeStamp, so the two values always
        // match.
        long timestamp = AccountManager.getInstance().getServerTime();

        String token = AccountManager.getInstance().getSignToken(timestamp);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // Falls back from the current organisation id to the account's org id; if both are 0 the
        // orgId key is left out.
        long orgId = AccountManager.getInstance().getCurrentOrgId();

        if (orgId != 0) {
            params.put("orgId", String.valueOf(orgId));
        }else {
            orgId = AccountManager.getInstance().getOrgId();
            if (orgId != 0) {
                params.put("orgId", String.valueOf(orgId));
            }
        }

        params.put("timeStamp", String.valueOf(timestamp));

        params.put("appversion", "Android_2.0.0");
        params.put("sysversion", Build.VERSION.RELEASE);
        String type = ServerConfig.cloudType + "";
        params.put("orgType", type);
        params.put("deviceId", DisplayUtils.getDeviceId(context));

        // Only the nickname is URL-encoded, so spaces or a semicolon in it cannot split the cookie
        // string; if encoding fails the username key is simply omitted.
        String username = "";
        try {
            username = URLEncoder.encode(AccountManager.getInstance().getNickname(), "UTF-8");
            params.put("username", username);

        } catch (UnsupportedEncodingException e) {
        }

        // The domain is derived from salt by StatService.getDomain and, with path=/, goes into the
        // same string as ordinary pairs.
        params.put("domain" , StatService.getDomain(salt));
        params.put("path" , "/");
        // Every pair ends in a semicolon, the last one included, e.g. userId=7 and path=/ give
        // userId=7;path=/; in some order.
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            cookie.append(param.getKey()).append("=").append(param.getValue()).append(";");
        }
        return cookie.toString();
    }

    /**
     * Passes force through to MiniSdk unchanged.
     */
    public static void killLivedMiniPrograms(boolean force) {
        MiniSdk.killLivedMiniPrograms(force);
    }


    /**
     * Shortest overload: passes an empty param, and the next overload fills in type 0.
     */
    public static void share
            (String title, String content, String logo, int appId,
             String relativeUrl, Context context) {
        share(title, content, logo, appId, relativeUrl, "", context);
    }

    /**
     * Passes an empty param while keeping the caller's smallApp type.
     */
    public static void share(String title, String content, String logo, int appId, String relativeUrl, int smallApp, Context context) {

        share(title, content, logo, appId, relativeUrl, "", smallApp, context);
    }

    /**
     * Fills in type 0 for callers that do not pass smallApp.
     */
    public static void share(String title, String content, String logo, int appId, String relativeUrl, String param, Context context) {

        share(title, content, logo, appId, relativeUrl, param, 0, context);
    }

    /**
     * The chat message content is only the title, while the MiniAppVo carries the whole card, with
     * smallApp stored as the card's type.
     */
    public static void share(String title, String content, String logo, int appId, String relativeUrl, String param, int smallApp, Context context) {
        ForwardMessageVo forwardVo = new ForwardMessageVo();
        forwardVo.setType(44);
        forwardVo.setContent(title);
        MiniAppVo vo = new MiniAppVo();
        vo.setTitle(title);
        vo.setDescription(content);
        vo.setLogo(logo);
        vo.setAppId(appId);
        vo.setRelativeUrl(relativeUrl);
        vo.setType(smallApp);
        vo.setParam(param);
        forwardVo.setMiniAppVo(vo);
        SelectChatActivity.startForward(context, forwardVo, true);
    }


    /**
     * Returns at once; all work runs in a BackgroundTask. When names is not null it supplies
     * display names matched by index with filePaths, while the upload itself always reads the file
     * at the path.
     */
    public static void uploadAllFile(final Map<String, String> params, final String uri, final String[] filePaths, final String[] names, final String tag, final DataCallback<List<FileInfo>> callback) {

        BackgroundTask.create(() -> {
            final int len = filePaths.length;
            // One count per path: each reply, success or failure, counts down once, so await
            // returns only after every upload has answered. With an empty array the count is 0 and
            // the callback gets an empty list straight away.
            final CountDownLatch latch = new CountDownLatch(len);

            // Keyed by path and written from upload callbacks, hence the concurrent map. A path
            // listed twice is uploaded twice but shares one entry, which holds whichever reply
            // came last and appears twice in the result.
            final Map<String, FileInfo> fileMaps = new ConcurrentHashMap<>();
            int namkeIndex = 0;
            for (String path : filePaths) {
                FileInfo fileInfo;
                // With names given, the file name and extension come from names at the same index,
                // while the size still comes from the file at path.
                if(names != null){
                    fileInfo = new FileInfo();
                    File imgFile = new File(path);

                    fileInfo.setFileSize(imgFile.length());
                    fileInfo.setFileName(new File(names[namkeIndex]).getName());
                    fileInfo.setFileType(FileUtils3.getFileExtension(names[namkeIndex]));

                    fileMaps.put(path, fileInfo);
                }else{
                    fileInfo = getFileInfo(path);
                    fileMaps.put(path, fileInfo);
                }

                namkeIndex++;
                HttpFileTransfer.getInstance().uploadRequest(params, tag, uri, path, true, null, new DataCallback<String>() {
                    public void onProgress(Object userInfo, int progress) {

                    }

                    @Override
                    public void onException(int errorCode,String msg) {

                        // A failed upload stays in the result with its error message as data, so
                        // callers must check each FileInfo rather than wait for onException.
                        if (fileMaps.get(path) != null){
                            fileMaps.get(path).setData(msg);
                        }

                        latch.countDown();
                    }

                    @Override
                    public void onDataReceived(String data) {
                        if (fileMaps.get(path) != null){
                            // A successful reply is stored parsed from JSON, not as the raw
                            // string.
                            fileMaps.get(path).setData(JsonUtils.fromJson(data, Object.class));
                        }

                        latch.countDown();
                    }
                });
            }

            try {
                latch.await();

                final List<FileInfo> listData = new ArrayList<>();

                // Walking filePaths rather than the map keeps the result in the caller's order.
                for (String p : filePaths) {
                    if (fileMaps.get(p) != null){
                        listData.add(fileMaps.get(p));
                    }
                }

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(listData);
                    }
                });

            } catch (Exception e) {
                // Any exception here, such as an interrupted wait, is reported as code 403 with
                // its message, or the text null when it has none.
                final String errorMsg = String.valueOf(e.getMessage());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(403, errorMsg);
                    }
                });
            }
        }).execute();
    }

    /**
     * Builds the FileInfo the same way as getFileInfo and runs the request directly, with no
     * background task and no switch to the main thread.
     */
    public static void uploadSingleFile(Map<String, String> formData, String uploadUrl, String name, String path, DataCallback<FileInfo> callback) {
        FileInfo fileInfo = new FileInfo();
        File imgFile = new File(path);

        fileInfo.setPath(path);
        fileInfo.setFileSize(imgFile.length());
        fileInfo.setFileName(imgFile.getName());
        fileInfo.setFileType(FileUtils3.getFileExtension(path));
        fileInfo.setType(0);

        HttpFileTransfer.getInstance().upload(formData, uploadUrl, name, path, null, new DataCallback<String>() {
            public void onProgress(Object userInfo, int progress) {

            }

            @Override
            public void onException(int errorCode, String data) {
                // On failure the caller gets code 1 and the whole FileInfo as JSON, with the error
                // text in its data field, instead of the bare error.
                fileInfo.setData(data);


                if(callback != null){
                    callback.onException(1, JsonUtils.toJson(fileInfo));
                }

            }

            @Override
            public void onDataReceived(String data) {
                // Stores the raw reply string, unlike uploadAllFile, which parses it.
                fileInfo.setData(data);

                if(callback != null){
                    callback.onDataReceived(fileInfo);
                }


            }
        });
    }
}
