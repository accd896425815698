package com.belrebex.miniapp;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.ObjectUtils;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.jsbridge.model.MiniResponse;
import com.belrebex.core.common.jsbridge.model.TextParentVo;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment2;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.autograph.NativeAnnotateActivity;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.qoffice.widget.CascadeActivity;
import com.belrebex.uban.UbanConfig;

import de.greenrobot.event.EventBus;

import g.a.p;

import media.audio.kit.core.record.AudioPlayerManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {
    /**
     * content type 值 = "application/json"
     */
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_FORM_DATA = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE = "content-type";
    public static final MediaType JSON = MediaType.d("application/json; charset=utf-8");
    private MiniWebviewFragment mFragment;
    private boolean transferToText;
    WebViewProxy mWebview;

    private long audioStartTime;
    private long audioRecordTime;

    private String audioRecordPath;
    private String audioPlayPath;


    public MiniController(MiniWebviewFragment baseWebviewFragment, BaseMiniWebviewFragment2 baseMiniWebviewFragment2,
        WebViewProxy webViewProxy) {
        super(baseWebviewFragment.getActivity(), baseMiniWebviewFragment2, webViewProxy);
        this.mFragment = baseWebviewFragment;
        this.mContext = baseWebviewFragment.getActivity();
        this.mWebview = webViewProxy;

    }


    private void checkLogin(Callback callback) {
        if (AccountManager.getInstance().isLoggedIn()) {
            callback.call();
        } else {
            LoginActivity.startWithCallback(mContext, callback);
        }
    }

    private int getAppId() {
        if (mContext instanceof MiniAppActivity) {
            return ((MiniAppActivity) mContext).getAppId();
        } else if (mFragment instanceof MainMiniFragment) {
            return 20000;
        } else {
            return mFragment.getAppId();
        }
    }


    @AsyncMethod(isAsyn = false)
    public void callclientupdate(String callbackId, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            int moduleId = jsonObject.optInt("iconId");
            long orgid = jsonObject.optLong("orgId");
            EventBus.getDefault().post(new EventWorkDataChanged(moduleId, orgid));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void calljs(String callbackId, String args) {
        JsBridgeUtils.callJs(mWebview, callbackId, args);
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void callparentjs(String callbackId, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String parentcallbackId = jsonObject.optString("callbackId");
            Object data = jsonObject.get("data");
            if (WebViewCacheManager.fragmentStack.size() > 1) {
                BaseMiniWebviewFragment fragment = WebViewCacheManager.fragmentStack.get(WebViewCacheManager.fragmentStack.size() - 2);
                if (null != fragment) {
                    ThreadUtils.runOnUiThread(() -> JsBridgeUtils
                            .callbackData(fragment.getProxyWebview(), 200, parentcallbackId, data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> camerascan(final String callbackId, String args) {
        QrcodeActivity.startForResult(mContext, 132);
        return new ValueCallback2<String>() {

            @Override
            public void onCallback(String code) {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(code));
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    @Override
    public ValueCallback2<String> annotate(String callbackId, String args) {
        boolean uploadPublic = false;
        int showConfirm = 1;
        boolean isShowShare = true;
        try {
            JSONObject jsonObject = new JSONObject(args);
            String base64 = jsonObject.optString("base64");
            uploadPublic = jsonObject.optBoolean("upload", false);
            String url = jsonObject.optString("url");
            showConfirm = jsonObject.optInt("showConfirm", 1);
            isShowShare = jsonObject.optBoolean("isShowShare", true);
            if (!TextUtils.isEmpty(base64)) {
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                String path = FileUtil.getTempImageFile(mContext).getPath();
                if (BitmapUtils.saveBitmap(path, bitmap, 100)) {
                    NativeAnnotateActivity.sBitmap = bitmap;
                    NativeAnnotateActivity.startWithBitmap(mContext, showConfirm, isShowShare);
                    return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(result));
                }
            } else if (!TextUtils.isEmpty(url)) {
                NativeAnnotateActivity.sBitmap = null;
                NativeAnnotateActivity.startWithUrl(mContext, url, uploadPublic, showConfirm, isShowShare);
                return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        // without a usable image or url, the current page is captured and annotated instead
        if (Build.VERSION.SDK_INT < 21) {
            View view = mContext.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(mWebview.getContentHeight(), mWebview.getScrollY(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            NativeAnnotateActivity.sBitmap = bitmap;
            NativeAnnotateActivity.start(mContext);
        } else {
            if (mContext instanceof ScreenShotActivity) {
                ScreenShotActivity screenShotActivity = (ScreenShotActivity) mContext;
                screenShotActivity.capture(uploadPublic, showConfirm, isShowShare);
            }
        }
        return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(result));
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void availablewifilist(final String callbackId, String args) {
        NetworkUtils.scanWifi(mContext).W(result -> {
            if (result.isSuccess()) {
                List<ScanResult> list = result.getScanResults();
                List<Object> arrayList = new ArrayList<>();
                for (ScanResult p :
                    list) {
                    String ssid = p.SSID;
                    if (ssid == null) {
                        ssid = "";
                    }
                    String bssid = p.BSSID;
                    if (bssid == null) {
                        bssid = "";
                    }
                    WifiInfoVo wifiInfoVo = new WifiInfoVo(ssid, bssid);
                    wifiInfoVo.setCapabilities(p.capabilities);
                    arrayList.add(wifiInfoVo);
                }
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(arrayList));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, "{}");
            }
        });
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String checkmethod(String callbackId, String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                JSONArray methodArray = jsonObject.optJSONArray("method");
                if (methodArray != null && methodArray.length() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < methodArray.length(); i++) {
                        if (methodArray.get(i) == null || methodArray.get(i).toString().equals("null")) {
                            jsonArray.put(false);
                        } else {
                            String method = (String) methodArray.get(i);
                            ActionInfo actionInfo = actions.get(method.toLowerCase());
                            if (actionInfo == null) {
                                jsonArray.put(false);
                            } else {
                                jsonArray.put(true);
                            }
                        }
                    }
                    return jsonArray.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        return "";
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<List<String>> cascadedataselect(String callbackId, String args) {
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            JSONArray selectedArray = jsonObject.optJSONArray("selected");
            List<String> selectedList = null;
            if (selectedArray != null) {
                String selectStr = selectedArray.toString();
                selectedList = DisplayUtils.fromJson(selectStr, new TypeToken<List<String>>() {
                });
            }
            String data = jsonObject.optJSONArray("data").toString();
            List<CascadeVo> list = DisplayUtils.fromJson(data, new TypeToken<List<CascadeVo>>() {
            });
            CascadeActivity.startForResult(mContext, list, selectedList, 136);
            return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        return null;
    }

    @AsyncMethod(isAsyn = false)
    public void checkifhaslocationauthority(String callbackId, String args) {
        HashMap<String, Object> map = new HashMap<>();
        boolean locAutority = DisplayUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            && DisplayUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        map.put("LocationServicesEnabled", locAutority);
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void actionsheet(String callbackId, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String title = jsonObject.optString("title");
            JSONArray array = jsonObject.optJSONArray("list");
            List<TextParentVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<TextParentVo>>() {
            }.getType());
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext, title, list);
            actionSheetDialog.setOnItemClickListener((parent, view, position, id) -> {
                actionSheetDialog.dismiss();
                TextParentVo textVo = list.get(position);
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(textVo));
            });
            actionSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void alert(String callbackId, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String title = jsonObject.optString("title");
            String msg = jsonObject.optString("msg");
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setTitleAndContent(title, msg);
            dialog.setSingleButton();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void cancelRecord(String callbackId, String args) {
        try {
            audioRecordTime = 0;
            audioStartTime = System.currentTimeMillis();
            AudioPlayerManager.getInstance().cancelRecord();

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    final FileInfo getFileInfo(String path) {
        FileInfo fileInfo = new FileInfo();
        File file = new File(path);
        fileInfo.setPath(path);
        fileInfo.setFileSize(file.length());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileType(FileUtil.getFileType(path));
        fileInfo.setType(0);
        return fileInfo;
    }


    private void handleSelect(String pick, int maxCount) {
        if (pick.equals(mContext.getString(R.string.mail_att_photo))) {
            MultiPictureSelectorActivity.startForResult(mContext, 0, 125, maxCount);
        } else if (pick.equals(mContext.getString(R.string.my_disk1))) {
            if (CacheManager2.getInstance()
                .getBoolean("firstasyncsuccess")) {
                DiskSelectDirOrFileActivity.startForResult(mContext, 127);
            } else {
                ToastUtils.show(mContext, mContext.getString(R.string.disk_is_preparing));
            }
        } else if (pick.equals(mContext.getString(R.string.single_file))) {
            DiskUploadSelectActivity.startForResult(mContext, maxCount, 126);
        }
    }

    private void upload(String callbackId, String[] filePath, String[] digests, String fileType) {
        upload(null, callbackId, filePath, digests, fileType);
    }

    private void upLoadAllFile(String callbackId, String funcName, Map<String, String> params, String[] filePath,
        String url) {
        MiniAppUtils.uploadAllFile(params, funcName, filePath, null, url,
            new com.belrebex.minisinglesdk.bridge.DataCallback<List<FileInfo>>() {

                public void onProgress(Object result, int progress) {

                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    if (mContext instanceof AppBaseActivity) {
                        AppBaseActivity activity = (AppBaseActivity) mContext;
                        if (!activity.isFinished()) {
                            activity.hideProgressDialog();
                        }
                    }
                    JsBridgeUtils.callbackError(mWebview, errorCode, callbackId, errorMsg);
                }

                @Override
                public void onDataReceived(List<FileInfo> result) {
                    if (mContext instanceof AppBaseActivity) {
                        AppBaseActivity activity = (AppBaseActivity) mContext;
                        if (!activity.isFinished()) {
                            activity.hideProgressDialog();
                        }
                    }
                    JsBridgeUtils.callbackObject(mWebview, callbackId, result);
                }
            });
    }

    private void uploadSingleFile(String callbackId, String file, Map<String, String> rspHeader,
        Map<String, String> params, String path, String url) {
        final FileInfo fileInfo = new FileInfo();
        File files = new File(path);
        fileInfo.setPath(path);
        fileInfo.setFileSize(files.length());
        fileInfo.setFileName(files.getName());
        fileInfo.setFileType(FileUtils3.getFileExtension(path));
        fileInfo.setType(0);
        ServiceManager.getInstance().getFileManager()
            .uploadFile(rspHeader, params, url, file, path, new DataCallback<Pair<Integer, String>>() {

                @Override
                public void onProgress(Object result, int progress) {

                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    if (mContext == null) {
                        return;
                    }
                    if (mContext.isDestroyed()) {
                        return;
                    }
                    fileInfo.setData(errorMsg);
                    JsBridgeUtils.callbackWithCode(mWebview, errorCode, callbackId, JsonUtils.toJson(fileInfo));

                }

                @Override
                public void onDataReceived(Pair<Integer, String> data) {
                    if (mContext == null) {
                        return;
                    }

                    if (mContext.isDestroyed()) {
                        return;
                    }
                    Integer code = data.first;
                    String error = data.second;
                    if (TextUtils.isEmpty(error)) {
                        error = "上传失败";
                    }
                    fileInfo.setData(error);
                    JsBridgeUtils.callbackWithCode(mWebview, code, callbackId, JsonUtils.toJson(fileInfo));
                }
            });
    }

    private String getNotNullArgs(String rspHeader) {
        if (TextUtils.isEmpty(rspHeader)) {
            return "{}";
        } else {
            return rspHeader;
        }
    }

    private p<String> getO1(Bitmap bitmap) {
        return ServiceManager.getInstance().getFileManager().uploadBitmap(bitmap, false);
    }

    private p<String> getO2(String path) {
        return ServiceManager.getInstance().getFileManager().uploadImage(path, false);
    }

    private void requestTokenResut(String name, String callbackId, String params) {
        String url = "";
        LogUtils.log("tag","@@@@ request args:" + params);

        try {
            JSONObject jsonObject = new JSONObject(params);
            Request.Builder builder = new Request.Builder();
            url = jsonObject.optString("url");
            if (jsonObject.optBoolean("isRelative")) {
                // a trailing slash of the base url is dropped before the relative path is appended
                String baseUrl = UbanConfig.baseUrl;
                url = (baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl) + url;
            }

            builder.l(url);
            boolean isWithCredentials = jsonObject.optBoolean("withCredentials");
            String contentType = CONTENT_TYPE_JSON;
            String rspHeader = jsonObject.optString("headers");
            if (!TextUtils.isEmpty(rspHeader)) {
                Map<String, String> map = JsonUtils
                    .fromJson(rspHeader, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                Set<Map.Entry<String, String>> set = map.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    if (entry.getKey().toLowerCase().equals(CONTENT_TYPE)) {
                        contentType = entry.getValue();
                    }
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    builder.a(entry.getKey(), entry.getValue());
                }

            }

            if (isWithCredentials) {
                builder.a("cookie", MiniAppUtils
                    .getMiniCookie(url, mContext));
                String accessToken = PrefsManager.getInstance()
                        .getString("access_token");
                builder.a("accessToken",accessToken);
            }
            RequestBody requestBody = null;
            String data = jsonObject.optString("data");
            if (!TextUtils.isEmpty(data)) {
                if (contentType.toLowerCase().contains(MiniController.CONTENT_TYPE_FORM_DATA)) {

                    FormBody.Builder builder1 = new FormBody.Builder();

                    String[] texts = data.split("&");
                    String[] text;
                    for (String s : texts) {
                        text = s.split("=");

                        if (text.length != 2) {
                            continue;
                        }
                        builder1.b(text[0], text[1]);
                    }
                    requestBody = builder1.c();


                } else {
                    requestBody = RequestBody.create(MiniController.JSON, data);

                }
            } else {
                requestBody = RequestBody.create(null, new byte[]{});
            }

            String method = jsonObject.optString("method").toUpperCase();
            if (TextUtils.isEmpty(method)) {
                method = "GET";
            }
            builder.method(method, !method.equals("GET") ? requestBody : null);

            final String finalUrl = url;
            mClient.a(builder.b())
                    .E(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            JsBridgeUtils
                                    .callbackSuccess(mWebview, callbackId, MiniAppUtils.addResponseColon(
                                            TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage()));
                            LogUtils.log("tag", "@@@@ request failure url:" + finalUrl + " onFailure:"+ DisplayUtils.getStackTraceString(e));

                        }

                        @Override
                        public void onResponse(Call c, Response response) throws IOException {
                            JsBridgeUtils.enabled = false;
                            String result = response.a().E();
                            MiniResponse miniResponse = new MiniResponse();
                            miniResponse.setHeaders(response.v().toString());

                            miniResponse.setHeadersMap(ObjectUtils.headersToMap(response.v()));
                            miniResponse.setOk(true);
                            miniResponse.setBody(result);
                            miniResponse.setStatus(response.d());
                            miniResponse.setStatusText(response.A());

                                    LogUtils.log("tag","@@@@ request success url:" + finalUrl + " response:"+ miniResponse);

                            JsBridgeUtils.callbackResponse(mWebview, callbackId, JsonUtils.toJson(miniResponse));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, MiniAppUtils.addResponseColon("request exception"));
            LogUtils.log("tag","@@@@ request url:" + url + " onFailure:"+ DisplayUtils.getStackTraceString(e));
        }
    }

    private void selectResponse(String callbackId, String... data) {

        List<String> objects = new ArrayList<>();
        Collections.addAll(objects, data);
        String res = DisplayUtils.toJson(objects);
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, res);
    }
}
