/*
 * Bridges calls from a mini-app web page to native Android features: key-value storage, navigation
 * between stacked web view fragments, Wi-Fi, pickers and dialogs, file download and upload, HTTP
 * requests, image selection, audio recording and playback, and code scanning. Each bridge method
 * receives a callback id and a JSON string. Some methods return a string straight away. The others
 * answer later through JsBridgeUtils on the bridge, or return a ValueCallback2 that runs when a
 * launched activity delivers its result. Parse and platform failures are reported to the page as
 * error 500 under the same callback id. The recording methods share elapsed-time fields, and the
 * audio controls share the URL last given to playAudio.
 */
package com.belrebex.minisinglesdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.minisinglesdk.autograph.MiniNativeAnnotateActivity;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.cascade.MiniCascadeActivity;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.download.MiniDownloadFileActivity;
import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.model.FileInfo;
import com.belrebex.minisinglesdk.model.ImgParentModel;
import com.belrebex.minisinglesdk.model.MiniResponse;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.model.TextParentVo;
import com.belrebex.minisinglesdk.model.WifiInfoVo;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.minisinglesdk.selector.MiniDiskUploadSelectActivity;
import com.belrebex.minisinglesdk.showimage.MiniShowImageActivity;
import com.belrebex.minisinglesdk.utils.BitmapSaveUtil;
import com.belrebex.minisinglesdk.utils.CameraHelper;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HttpFileTransfer;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.NetworkUtils;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;
import com.belrebex.minisinglesdk.utils.StringUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.t1.VoiceRecorder;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;
import com.belrebex.minisinglesdk.video.MiniFullPlayActivity;
import com.belrebex.minisinglesdk.widget.select.ActionSheetDialog;
import com.belrebex.minisinglesdk.widget.select.ConfirmDialog;
import com.belrebex.minisinglesdk.widget.select.MiniMultiSelectDialog;
import com.belrebex.minisinglesdk.widget.select.MiniSingleSelectDialog;
import com.belrebex.minisinglesdk.widget.timepicker.DateAndCustomDialog;
import com.belrebex.minisinglesdk.widget.timepicker.DateTimePickerDialog;
import com.belrebex.minisinglesdk.widget.timepicker.SinglePickerDialog;
import com.belrebex.minisinglesdk.widget.timepicker.ThreePickerDialog;
import com.belrebex.minisinglesdk.widget.timepicker.TwoPickerDialog;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its own references to the host activity and the bridge, besides those passed to
 * BaseController, so clearContext and recycle can null them. Most methods use activity without a
 * null check, so they assume the handler is still bound to a live host.
 */
public class MiniJsApiHandler extends BaseController {
    Activity activity;

    WebViewProxy bridge;
    /**
     * Milliseconds recorded in closed segments. startRecord and cancelRecord reset it to 0, and
     * pauseRecord and stopRecord add the time elapsed since recordStartTime.
     */
    private long recordedDuration;
    /**
     * Wall-clock start of the current recording segment, set again by start, resume and cancel.
     */
    private long recordStartTime;
    /**
     * True between pauseRecord and the next resume, start, cancel or stop, so that stopRecord does
     * not count the paused gap a second time.
     */
    private boolean recordPaused;
    /**
     * Output path returned by VoiceRecorder.startRecord and reported to the page by stopRecord.
     */
    private String recordFilePath;

    /**
     * Passes the same activity and bridge up to BaseController and keeps copies here for the
     * handler methods.
     */
    public MiniJsApiHandler(Activity activity, BaseMiniWebviewFragment2 baseMiniWebviewFragmentCache, WebViewProxy bridge) {
        super(activity,baseMiniWebviewFragmentCache,bridge);
        this.activity = activity;
        this.bridge = bridge;
    }


    /**
     * Deletes one key from PrefsManager. An empty or missing key deletes nothing, and the page
     * gets an empty string back in every case, including after an error.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public String removeStorage(String callbackId, String data) {
        try {
            // A null or malformed data string throws here and is reported as error 500 through the
            // callback, while the return value stays empty.
            JSONObject jsonObject = new JSONObject(data);

            String key = jsonObject.optString("key");
            if (!TextUtils.isEmpty(key)) {
                PrefsManager.getInstance().remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
        return "";
    }


    /**
     * Stores value under key as a string. optString turns a missing value into an empty string and
     * a number such as 3 into the text "3", so every stored value is text.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public String setStorage(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            if (!TextUtils.isEmpty(key)) {
                PrefsManager.getInstance().putString(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
        return "";

    }

    
    /**
     * With a key, returns that one stored string. Without a key, returns every stored entry as
     * JSON through JsonUtils.mapToJson. A parse error sends error 500 and returns an empty string.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public String getStorage(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            String key = jsonObject.optString("key");
            if (!TextUtils.isEmpty(key)) {
                // Each double quote in the stored value is escaped with a backslash before
                // getSingleString runs, so a value holding a quote reaches the page as one escaped
                // string and not broken JSON.
                String storage = PrefsManager.getInstance().getString(key).replace("\"", "\\\"");
                return getSingleString(storage);
            }

            return JsonUtils.mapToJson(PrefsManager.getInstance().getAll());
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));

            return "";

        }

    }
    
    
    /**
     * Tells the page which bridge methods exist. For a method array such as ["toast", null] it
     * returns [true,false] when toast is registered, one boolean per entry and in the same order.
     * Empty data or a missing or empty array returns an empty string.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public String checkmethod(String callbackId, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.optJSONArray("method");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONArray result = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // JSON null entries and the literal text null both count as absent and
                        // yield false, without a lookup.
                        if (jsonArray.get(i) == null || jsonArray.get(i).toString().equals("null")) {
                            result.put(false);
                        } else {
                            String method = (String) jsonArray.get(i);
                            // The name is lowercased before the lookup in the inherited actions
                            // map, so the page may write it in any letter case.
                            BaseController.ActionInfo action = actions.get(method.toLowerCase());
                            if (action != null) {
                                result.put(true);
                            } else {
                                result.put(false);
                            }
                        }
                    }
                    return result.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        return "";
    }

    /**
     * Finishes the host activity. When clearContext has already nulled activity, the call does
     * nothing and sends nothing.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void close(String callbackId, String data) {
        try {
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));

        }
    }

    /**
     * Pops delta fragments, default 1, off the shared WebViewCacheManager stack and removes each
     * one from the MiniAppActivity. A delta of zero, a negative delta or one larger than the stack
     * is ignored rather than clamped. For example, with 3 fragments, delta 2 removes the top two
     * and delta 4 removes none.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void navigateBack(String callbackId, String data) {
        try {
            int delta = 1;
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                delta = jsonObject.optInt("delta", 1);
            }

            Stack<BaseMiniWebviewFragment> fragmentStack = WebViewCacheManager.fragmentStack;
            if (delta > 0 && delta <= fragmentStack.size()) {
                for (int i = 0; i < delta; i++) {
                    // The fragment is popped from the shared stack before the activity removes it,
                    // which keeps the two in step. A host that is not a MiniAppActivity fails the
                    // cast and ends in error 500.
                    BaseMiniWebviewFragment miniWebviewFragmentCache = fragmentStack.pop();
                    ((MiniAppActivity) activity).remove(miniWebviewFragmentCache);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Returns "1" only when NetworkUtils reports network type 1. Every other type, and no
     * connection at all, return "0".
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public String iswifi(String callbackId, String data) {
        int netType = NetworkUtils.getNetworkType(MiniSdk.getContext());
        if (netType == 1) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Opens the system Wi-Fi settings screen. If no activity handles that intent, the
     * ActivityNotFoundException is reported as error 500.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void openwifisettings(String callbackId, String data) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Connects to the network named by ssid with password, passing the page's capabilities field
     * (held in the local bssid) as the second argument. The outcome is reported once the returned
     * stream emits. Empty data does nothing and sends no callback.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    @SuppressLint("CheckResult")
    public void connectwifi(String callbackId, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                String ssid = jsonObject.optString("ssid");
                String bssid = jsonObject.optString("capabilities");
                String password = jsonObject.optString("password");

                // Both outcomes go through callbackSuccess, so the page tells them apart by the
                // string true or false, not by an error.
                NetworkUtils.connectWifi((AppCompatActivity) activity, ssid, bssid, password).subscribe(aBoolean -> {
                    if (aBoolean) {
                        JsBridgeUtils.callbackSuccess(bridge, callbackId, getSingleString("true"));
                    } else {
                        JsBridgeUtils.callbackSuccess(bridge, callbackId, getSingleString("false"));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
            }

        }
    }

    /**
     * Scans for networks and answers with a JSON list of WifiInfoVo, one per ScanResult, carrying
     * its SSID, BSSID and capabilities.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void availablewifilist(String callbackId, String data) {

        NetworkUtils.scanWifi((FragmentActivity) activity,new DataCallback2<List<ScanResult>>(activity){
            @Override
            protected void onDataSuccess(List<ScanResult> data) {
                if(data!=null){
                    List<WifiInfoVo> infos = new ArrayList<>();
                    for(ScanResult scan:data){
                        String ssid =scan.SSID;
                        String bssid =scan.BSSID;
                        // A null SSID or BSSID becomes an empty string, so WifiInfoVo never
                        // receives null for either.
                        if(ssid==null){
                            ssid ="";
                        }
                        if(bssid==null){
                            bssid="";
                        }
                        WifiInfoVo infoVo =new WifiInfoVo(ssid,bssid);
                        infoVo.setCapabilities(scan.capabilities);
                        infos.add(infoVo);
                    }

                    JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(infos));
                }else{
                    // A null scan list is answered with an empty JSON object instead of an array,
                    // so the page has to accept both shapes.
                    JsBridgeUtils.callbackSuccess(bridge, callbackId, "{}");

                }
            }
        });

    }

    /**
     * Reports the connected network's SSID and BSSID, with its RSSI as signal strength. The flag
     * true is passed to getCurrentWifi unchanged, and a null WifiInfo is answered with {}.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void currentwifi(String callbackId, String data) {
        NetworkUtils.getCurrentWifi(activity,true,new DataCallback2<WifiInfo>(activity){
            @Override
            protected void onDataSuccess(WifiInfo data) {
                if(data!=null){
                    WifiInfoVo infoVo =new WifiInfoVo(data.getSSID(),data.getBSSID());
                    infoVo.setSignalStrength(data.getRssi());
                    String value = JsonUtils.toJson(infoVo);
                    JsBridgeUtils.callbackSuccess(bridge, callbackId, value);
                }else{
                    JsBridgeUtils.callbackSuccess(bridge, callbackId, "{}");

                }
            }
        });
    }

    /**
     * Shows a select list built from the text of each list entry and answers with the whole chosen
     * TextParentVo as JSON. Type 0 opens MiniSingleSelectDialog and any other type opens
     * MiniMultiSelectDialog. defaultValue is matched against each entry's value to find the text
     * to preselect.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void picker(String callbackId, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int type = jsonObject.optInt("type");
                String title = jsonObject.optString("title");
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                String defaultValue = jsonObject.optString("defaultValue");
                String mainColor = jsonObject.optString("mainColor");

                // A missing list leaves jsonArray null, and calling toString on it throws, which
                // ends in error 500.
                List<TextParentVo> textParents = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TextParentVo>>() {
                }.getType());
                List<String> list = new ArrayList<>();
                String defaultText = null;
                for (TextParentVo textParentVo : textParents) {
                    list.add(textParentVo.getText());
                    // If several entries share the default value, the last one wins, because the
                    // loop keeps overwriting defaultText.
                    if (!TextUtils.isEmpty(defaultValue) && defaultValue.equals(textParentVo.getValue())) {
                        defaultText = textParentVo.getText();
                    }
                }

                if (type == 0) {
                    MiniSingleSelectDialog dialog = new MiniSingleSelectDialog(activity, list, s -> {

                        if (s != null) {
                            // The chosen entry is found again by its text. When two entries both
                            // show A, picking either one reports the first.
                            int index = list.indexOf(s);

                            TextParentVo tp = textParents.get(index);
                            JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(tp));
                        }

                    });
                    dialog.setDialogTitle(title);
                    dialog.show();
                    dialog.setMainColor(mainColor);

                    if (!TextUtils.isEmpty(defaultText)) {
                        dialog.setSelectedText(defaultText);
                    }

                } else {
                    // The multi-select dialog starts with at most one item ticked, the default
                    // text.
                    List<String> ss = new ArrayList<>();
                    if (!TextUtils.isEmpty(defaultText)) {
                        ss.add(defaultText);
                    }
                    MiniMultiSelectDialog dialog = new MiniMultiSelectDialog(activity, title, list, ss, 0, selectStr -> {
                        if (CollectionUtils.isNotEmpty(selectStr)) {
                            // Only the first selected item is reported, even when several are
                            // ticked.
                            int index = list.indexOf(selectStr.get(0));

                            TextParentVo tp = textParents.get(index);
                            JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(tp));


                        }
                    });
                    dialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
            }

        }
    }


    /**
     * Requests storage read and write permission, then downloads url to filePath under the public
     * Downloads directory. Progress and the result go to FilePathStateCallback, which gets the
     * handler, the target path and the callback id. An empty url or filePath starts nothing and
     * sends no callback.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void downloadFile(String callbackId, String data) {
        PermissionRequester permissionRequester = new PermissionRequester((FragmentActivity) activity);
        permissionRequester.request(aBoolean -> {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String downUrl = jsonObject.optString("url");
                    String filePath = jsonObject.optString("filePath");


                    if (!TextUtils.isEmpty(downUrl) && !TextUtils.isEmpty(filePath)) {
                        String downloadPath = null;
                        // The separator is not doubled: filePath /a.pdf and a.pdf both resolve to
                        // Downloads/a.pdf.
                        if (filePath.startsWith(File.separator)) {
                            downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                                    filePath;
                        } else {
                            downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                    + File.separator + filePath;
                        }
                        // The joined path must stay inside Downloads after canonicalisation, so a
                        // filePath such as ../x.apk is refused with 403 before any request is
                        // made.
                        if (!isInsideDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new File(downloadPath))) {
                            JsBridgeUtils.callbackError(bridge, 403, callbackId, getSingleString("Invalid filePath"));
                            return;
                        }
                        // The optional headers object is converted to a string map. Without it,
                        // null headers are passed to the download.
                        JSONObject headJson = jsonObject.optJSONObject("headers");
                        Map<String, String> headers = null;
                        if (headJson != null) {
                            headers = JsonUtils.parse(headJson.toString(), new TypeToken<Map<String, String>>() {
                            }.getType());
                        }
                        HttpFileTransfer.getInstance().download(headers, downUrl, downloadPath, new FilePathStateCallback(this, downloadPath, callbackId));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. A separator is
     * added to the base, so a file in Downloads2 does not match Downloads. The directory itself
     * also fails, because its canonical path lacks the trailing separator. Any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes content to logcat under the tag mini_app only for type e. Types w and d, and any
     * other type, are accepted and dropped. No success callback is sent.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void log(String callbackId, String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            String content = jsonObject.optString("content");
            String type = jsonObject.optString("type");

            switch (type) {
                case "e":
                    Log.e("mini_app", content);
                    break;
                case "w":
                case "d":
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Opens a local file by path when a path is given and the file exists. Otherwise, if any
     * remote identifier (url, fileId, nid or code) is present, it builds a DiskVo and opens the
     * download screen with it. With neither, nothing opens and no callback is sent.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void openfile(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // hidebar above 0 is passed to the remote-file screen as true. The local-file branch
            // does not use it.
            int hiddenBar = jsonObject.optInt("hidebar");
            FileInfo item = JsonUtils.fromJson(data, FileInfo.class);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getPath())) {
                    //本地文件
                    File file = new File(item.getPath());
                    if (file.exists()) {
                        MiniDownloadFileActivity.startWithFile(activity, item.getPath(), file.getName(), file.length());
                        return;
                    }
                }
                if (!TextUtils.isEmpty(item.getUrl()) || !TextUtils.isEmpty(item.getFileId()) || !TextUtils.isEmpty(item.getNid()) || !TextUtils.isEmpty(item.getCode())) {
                    DiskVo diskVo = new DiskVo();
                    diskVo.setFileName(item.getFileName());
                    diskVo.setUserId(item.getUserId());
                    diskVo.setDownloadUrl(item.getUrl());
                    // nid takes precedence over fileId when both are set.
                    if (!TextUtils.isEmpty(item.getNid())) {
                        diskVo.setFileId(item.getNid());
                    } else {
                        diskVo.setFileId(item.getFileId());
                    }
                    diskVo.setFileSize(item.getFileSize());
                    diskVo.setMd5(item.getMd5());
                    diskVo.setCode(item.getCode());
                    diskVo.setType(item.getType());
                    if (!TextUtils.isEmpty(item.getOrgId())) {
                        diskVo.setOrgId(item.getOrgId());
                    }
                    MiniDownloadFileActivity.startWithDiskVo(activity, diskVo, hiddenBar > 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }
    
    
    /**
     * Opens a relative or scheme-less address as a new web view fragment in the MiniAppActivity,
     * resolved against the current page URL. Any URL that starts with http, file or // after
     * trimming, in any letter case, is refused with 403. For a host that is not a MiniAppActivity,
     * an accepted URL opens nothing and sends no answer.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void openurl(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            if(TextUtils.isEmpty(url)){
                return;
            }

            String lowerUrl = url.trim().toLowerCase();
            if(!lowerUrl.startsWith("http")&&!lowerUrl.startsWith("file")&&!lowerUrl.startsWith("//")){
                if(activity instanceof MiniAppActivity){
                    MiniAppActivity miniAppActivity =(MiniAppActivity)activity;
                    String navibar = jsonObject.optString("navibar");
                    String navicolor = jsonObject.optString("navibarColor");
                    // Any non-empty navibarColor forces the navibar mode to h5, whatever the page
                    // sent as navibar.
                    if(!TextUtils.isEmpty(navicolor)){
                        navibar ="h5";
                    }
                    // naviStyle must be an integer string. A value such as abc throws
                    // NumberFormatException, which is reported as error 500.
                    int naviStyle =Integer.parseInt(jsonObject.optString("naviStyle","0")) ;
                    Log.e("MiniSdk","MiniController openurl naviStyle: "+naviStyle);

                    // Resolving against the current page URL lets the page pass paths relative to
                    // itself.
                    String realUrl =CommonUtils.resolveUrl(bridge.getCurrentUrl(),url);
                    BaseMiniWebviewFragment fragment= MiniWebviewResultFragment.newInstance2(realUrl,navibar,navicolor,naviStyle,miniAppActivity);
                    // The new fragment carries this handler's appId.
                    fragment.setSmallAppInfo(appId,"","");

                    miniAppActivity.add(fragment,true);

                }


            }else{
               JsBridgeUtils.callbackError(bridge, 403, callbackId, getSingleString("Invalid url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    
    
    
    /**
     * Offers the picture selector, the disk selector or both in a dialog, depending on type, then
     * launches the one chosen. Types 1, 2 and 3 offer only the picture selector, type 4 only the
     * disk selector, and 0 or any other value both. The returned ValueCallback2 later receives the
     * chosen paths. It is returned even when parsing fails, and then the defaults apply: count 1,
     * empty url, upload true, field name file.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> savefile(String callbackId, String data) {
        int count = 1;
        String url = "";
        boolean autoUpload = true;
        String action[] = null;
        Map<String, String> headers = null;
        String name = "file";
        try {
            if (TextUtils.isEmpty(data)) {
                // Empty data is treated as {} so the defaults apply instead of a parse error.
                data = "{}";
            }
            final JSONObject jsonObject = new JSONObject(data);
            count = jsonObject.optInt("count", 1);
            url = jsonObject.optString("url");

            int type = jsonObject.optInt("type");
            autoUpload = jsonObject.optBoolean("upload", true);
            name = jsonObject.optString("name", "file");
            JSONObject jsonObject1 = jsonObject.optJSONObject("headers");
            if (jsonObject1 != null) {
                headers = JsonUtils.parse(jsonObject1.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
            }


            switch (type) {
                case 0:
                    action = new String[]{"相册", "系统文件"};
                    break;
                case 1:
                    action = new String[]{"相册"};
                    break;
                case 2:
                    action = new String[]{"相册"};
                    break;
                case 3:
                    action = new String[]{"相册"};
                    break;
                case 4:
                    action = new String[]{"系统文件"};
                    break;

                default:
                    action = new String[]{"相册", "系统文件"};
                    break;
            }

            // Effectively final copy for the click listeners below.
            int finalCount = count;
            // Types 1 to 3 offer one item, and tapping it starts the picture selector without the
            // count limit.
            if (type == 1 || type == 2 || type == 3) {
                new AlertDialog.Builder(activity)
                        .setItems(action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                MiniMultiPictureSelectorActivity.start(activity, 122);
                            }
                        }).create().show();
            } else if (type == 4) {


                new AlertDialog.Builder(activity)
                        .setItems(action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MiniDiskUploadSelectActivity.launch(activity, finalCount, 122);

                            }
                        }).create().show();

            } else {
                new AlertDialog.Builder(activity)
                        .setItems(action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // which is the index of the tapped item in action: 0 starts the
                                // picture selector with the count limit, 1 the disk selector.
                                switch (which) {
                                    case 0:

                                        MiniMultiPictureSelectorActivity.startWithCount(activity, 0, 122, finalCount);

                                        break;
                                    case 1:
                                        MiniDiskUploadSelectActivity.launch(activity, finalCount, 122);

                                        break;
                                }
                            }
                        }).create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
        //上传文件
        String finalUrl = url;
        // These final copies let the returned callback capture the values parsed above, or the
        // defaults if parsing failed.
        boolean finalAutoUpload = autoUpload;
        Map<String, String> finalHeaders = headers;
        String finalName = name;
        return new ValueCallback2<String[]>() {
            @Override
            public void onCallback(String[] value) {
                // A null or empty selection, such as from a cancelled picker, sends nothing to the
                // page.
                if (value != null && value.length > 0) {
                    // Uploading needs both a url and upload not set to false. Otherwise the page
                    // receives CommonUtils.getFileInfo for each path directly.
                    if (!TextUtils.isEmpty(finalUrl) && finalAutoUpload) {
                        // The progress dialog shown here is hidden by upLoadAllFile when the
                        // upload finishes or fails.
                        if (activity instanceof AppBaseActivity) {
                            ((AppBaseActivity) activity).showProgressDialog();
                        }
                        upLoadAllFile(callbackId, finalUrl, finalHeaders, value, finalName);
                    } else {
                        List<FileInfo> list = new ArrayList<>();
                        for (String path : value) {
                            list.add(CommonUtils.getFileInfo(path));
                        }
                        JsBridgeUtils.callbackData(bridge, callbackId, list);
                    }
                }
            }
        };
    }

    /**
     * Uploads every path in one CommonUtils.uploadFiles call under the form field name and answers
     * with the resulting FileInfo list. Both outcomes hide the progress dialog first, unless the
     * activity has finished. Failures are sent as error 500 with the message.
     */
    public void upLoadAllFile(String callbackId, String url, Map<String, String> headers, String paths[], String name) {
        CommonUtils.uploadFiles(headers, url, paths, null, name, new DataCallback<List<FileInfo>>() {

            @Override
            public void onDataReceived(List<FileInfo> data) {
                if (activity instanceof AppBaseActivity) {
                    AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
                    if (!appBaseActivity.isFinished()) {
                        appBaseActivity.hideProgressDialog();
                    }
                }
                JsBridgeUtils.callbackData(bridge, callbackId, data);
            }

            @Override
            public void onException(int code, String message) {
                if (activity instanceof AppBaseActivity) {
                    AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
                    if (!appBaseActivity.isFinished()) {
                        appBaseActivity.hideProgressDialog();
                    }
                }
                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(message));
            }
        });
    }

    /**
     * Uploads one file with form fields and answers with a list holding its single FileInfo, the
     * same shape that savefile delivers. Both outcomes hide the progress dialog unless the
     * activity has finished.
     */
    private void uploadSingleFile(String callbackId, String url, Map<String, String> headers, Map<String, String> formData, String file, String name) {

        CommonUtils.uploadFile(headers, name, url, file, formData, new DataCallback<FileInfo>() {
            @Override
            public void onDataReceived(FileInfo data) {
                if (activity instanceof AppBaseActivity) {
                    AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
                    if (!appBaseActivity.isFinished()) {
                        appBaseActivity.hideProgressDialog();
                    }
                }
                List<FileInfo> list = new ArrayList<>();
                list.add(data);
                JsBridgeUtils.callbackData(bridge, callbackId, list);
            }

            @Override
            public void onException(int code, String message) {
                if (activity instanceof AppBaseActivity) {
                    AppBaseActivity appBaseActivity = (AppBaseActivity) activity;
                    if (!appBaseActivity.isFinished()) {
                        appBaseActivity.hideProgressDialog();
                    }
                }
                JsBridgeUtils.callbackError(bridge, 500, callbackId, message);

            }
        });
    }

    /**
     * Reads url, filePath, the field name, and optional data and headers objects, then uploads one
     * file through uploadSingleFile. A missing data or headers object leaves an empty map, not
     * null.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void uploadFile(String callbackId, String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            Map<String, String> formData = new HashMap<>();
            Map<String, String> headers = new HashMap<>();
            String url = jsonObject.optString("url");
            String filePath = jsonObject.optString("filePath");
            String name = jsonObject.optString("name");

            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
            if (jsonObject1 != null) {
                formData = JsonUtils.parse(jsonObject1.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
            }
            JSONObject jsonObject2 = jsonObject.optJSONObject("headers");
            if (jsonObject2 != null) {
                headers = JsonUtils.parse(jsonObject2.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
            }
            boolean withCredentials = jsonObject.optBoolean("withCredentials");
            uploadSingleFile(callbackId, url, headers, formData, filePath, name);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Answers through the callback with the fixed values version 1.0, language zh-CN and fontSize
     * default, plus the app name from string resources.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void getAppInfo(String callbackId, String data) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("version", "1.0");
            map.put("name", activity.getResources().getString(R.string.miniapp_app_name));
            map.put("language", "zh-CN");
            map.put("fontSize", "default");
            JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));

        }
    }

    /**
     * Returns {"version":"1.0"} as its direct result. getAppInfo reports the same version through
     * a callback.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public String getversion(String callbackId, String data) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("version", "1.0");
            return JsonUtils.toJson(map);

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
            return "";

        }
    }

    /**
     * Screen size comes from the default display and window size from the bridge's view.
     * windowWidth and windowHeight are therefore the web view's current size, which is 0 before
     * layout. pixelRatio is the display density, for example 2.0 when 1 dp is 2 px.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void getSystemInfo(String callbackId, String data) {
        try {
            JSONObject result = new JSONObject();
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            float density = activity.getResources().getDisplayMetrics().density;
            result.put("pixelRatio", density);
            WindowManager manager = activity.getWindowManager();
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            result.put("screenWidth", point.x);
            result.put("screenHeight", point.y);
            result.put("windowWidth", bridge.getView().getWidth());
            result.put("windowHeight", bridge.getView().getHeight());
            result.put("system", Build.VERSION.RELEASE);
            result.put("platform", "android");
            result.put("id", CommonUtils.getDeviceId(activity));
            JsBridgeUtils.callbackSuccess(bridge, callbackId, result);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }


    /**
     * Body type used when the page's Content-Type is exactly application/json.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sends an HTTP request through the inherited mClient. The page's headers are added except
     * Content-Type, which only chooses how the body is encoded. The reply is packed into a
     * MiniResponse with headers, status, status text and body text, and sent as success for any
     * HTTP status. Only transport failures and setup exceptions are errors. Every finished or
     * failed call also queues a log entry through MiniLogUploader with the encoded URL.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void request(String callbackId, String data) {
        try {

            final JSONObject jsonObject = new JSONObject(data);
            Request.Builder builder = new Request.Builder();

            final String url = jsonObject.optString("url");
            builder = builder.url(url);
            String contentType = "application/json";
            // optString turns a nested headers object into its JSON text, which JsonUtils then
            // parses into a map.
            String header = jsonObject.optString("headers");

            if (!TextUtils.isEmpty(header)) {
                Map<String, String> headerMap = JsonUtils.parse(header, new TypeToken<HashMap<String, String>>() {
                }.getType());
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    // Content-Type is matched in any letter case by lowercasing the key. If the
                    // map holds several spellings, the last one iterated wins.
                    if (entry.getKey().toLowerCase().equals("content-type")) {
                        contentType = entry.getValue();
                    } else {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            String dataStr = jsonObject.optString("data");

            RequestBody body = null;

            if (!TextUtils.isEmpty(dataStr)) {
                // Only application/json, in any case, gets a JSON body. A page value such as
                // application/json; charset=utf-8 falls into the form branch.
                if (contentType.equalsIgnoreCase("application/json")) {
                    body = RequestBody.create(JSON_MEDIA_TYPE, dataStr);
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    // Form data is split on & and then on =, and a pair must split into exactly
                    // two parts. So a=1&b&c=x=y keeps only a=1. Values are added as already
                    // encoded.
                    String[] content = dataStr.split("&");
                    for (int i = 0; i < content.length; i++) {
                        String[] params = content[i].split("=");
                        if (params.length == 2) {
                            formBuilder.addEncoded(params[0], params[1]);
                        }
                    }
                    body = formBuilder.build();

                }

            } else {
                // An empty body is prepared because OkHttp rejects POST and similar methods
                // without one.
                body = RequestBody.create(null, new byte[0]);
            }

            // A missing method becomes GET. Uppercasing lets get or Get work too.
            String method = jsonObject.optString("method").toUpperCase();
            if (TextUtils.isEmpty(method)) {
                method = "GET";
            }
            // OkHttp does not allow a body on GET, so null is passed for it.
            builder.method(method, method.equals("GET") ? null : body);
            Request request = builder.build();

            // enqueue runs these callbacks on OkHttp worker threads, not on the UI thread.
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString("request failed"));
                    String logContent ="XCX#OA#0#"+appId+"#"+ Uri.encode(url);
                    MiniLogUploader.putUploadLog(activity,appId,MiniSdk.getBaseUrl(),logContent);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    JsBridgeUtils.enabled =false;
                    // string() reads the whole body as text and consumes it, so it can be read
                    // only once.
                    String result = response.body().string();
                    MiniResponse miniResponse = new MiniResponse();
                    miniResponse.setHeaders(response.headers().toString());
                    miniResponse.setHeadersMap(StringUtils.headersToMap(response.headers()));

                    miniResponse.setOk(response.isSuccessful());
                    miniResponse.setBody(result);
                    miniResponse.setStatus(response.code());
                    miniResponse.setStatusText(response.message());

                    JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(miniResponse));
                    // Only status 200 logs the success variant. A 201 logs the failure variant,
                    // even though the page got ok true for it.
                    if(response.code()==200){
                        String logContent ="XCX#OA#1#"+appId+"#"+ Uri.encode(url);
                        MiniLogUploader.putUploadLog(activity,appId,MiniSdk.getBaseUrl(),logContent);
                    }else{
                        String logContent ="XCX#OA#0#"+appId+"#"+ Uri.encode(url);
                        MiniLogUploader.putUploadLog(activity,appId,MiniSdk.getBaseUrl(),logContent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString("request exception"));
        }
    }

    /**
     * Opens the image viewer on urls, each one used as both path and url, starting at position. An
     * out-of-range position, such as 5 with 3 images, falls back to 0. A missing urls array throws
     * and is reported as error 500.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void previewimages(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int current = jsonObject.optInt("position");
            JSONArray urls = jsonObject.optJSONArray("urls");

            ArrayList<PictureVo> picList = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                PictureVo vo = new PictureVo();
                vo.setPath(url);
                vo.setUrl(url);
                picList.add(vo);
            }
            if (current < 0 || current >= picList.size()) {
                current = 0;
            }


            MiniShowImageActivity.launch(activity, picList, current);

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Sets the inherited appId that request logs and new fragments from openurl use.
     */
    public void setAppId(int appId){
        this.appId =appId;
    }
    
    /**
     * Passes dialNumber to CommonUtils.callPhone with the flag true. A missing number reaches it
     * as an empty string.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void makePhoneCall(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String number = jsonObject.optString("dialNumber");
            CommonUtils.callPhone((FragmentActivity) activity, number, true);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Shows a one-, two- or three-column picker chosen by level and answers with a JSON array of
     * the chosen values, one per column. datatype 0 takes a cascading CascadeVo tree from data,
     * and any other datatype takes independent columns from idata. selected gives up to three
     * preselected values. A level outside 1 to 3 shows nothing and sends nothing.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void customdataselect(String callbackId, String data) {

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String dialogTitle = jsonObject.optString("dialogTitle");
                int level = jsonObject.optInt("level");
                int dataType = jsonObject.optInt("datatype");
                String mainColor = jsonObject.optString("mainColor");

                JSONArray selectedJson = jsonObject.optJSONArray("selected");
                String p = "";
                String c = "";
                String a = "";
                if (selectedJson != null) {
                    List<String> selectedArray = JsonUtils.parse(selectedJson.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    // Missing positions stay empty strings, so selected ["A"] preselects only the
                    // first column.
                    if (selectedArray != null && selectedArray.size() >= 1) {
                        p = selectedArray.get(0);
                    }
                    if (selectedArray != null && selectedArray.size() >= 2) {
                        c = selectedArray.get(1);
                    }
                    if (selectedArray != null && selectedArray.size() >= 3) {
                        a = selectedArray.get(2);
                    }
                }

                if (dataType == 0) {
                    // A missing data array throws here, which ends in error 500.
                    List<CascadeVo> list = JsonUtils.parse(jsonObject.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
                    }.getType());
                    switch (level) {
                        case 1:
                            // For one level the tree is flattened to a list of texts by
                            // transformCascadeText.
                            SinglePickerDialog singlePickerDialog = new SinglePickerDialog(activity, CascadeVo.transformCascadeText(list), p,
                                    value -> selectResponse(callbackId, value));

                            singlePickerDialog.show();
                            singlePickerDialog.setDialogTitle(dialogTitle);
                            singlePickerDialog.setMainColor(mainColor);
                            break;
                        case 2:
                            TwoPickerDialog twoPickerDialog = new TwoPickerDialog(activity, list, p, c,
                                    (value1, value2) -> selectResponse(callbackId, value1, value2));
                            twoPickerDialog.show();
                            twoPickerDialog.setDialogTitle(dialogTitle);
                            twoPickerDialog.setMainColor(mainColor);
                            break;

                        case 3:
                            ThreePickerDialog threePickerDialog = new ThreePickerDialog(activity, list, p, c, a,
                                    (value1, value2, value3) -> selectResponse(callbackId, value1, value2, value3));
                            threePickerDialog.show();
                            threePickerDialog.setDialogTitle(dialogTitle);
                            threePickerDialog.setMainColor(mainColor);
                        default:
                            break;
                    }
                } else {
                    // idata is a list of columns. Any column beyond those given is empty, so level
                    // 3 with two columns shows an empty third column.
                    List<List<String>> lists = JsonUtils.parse(jsonObject.optJSONArray("idata").toString(), new TypeToken<List<List<String>>>() {
                    }.getType());
                    List<String> first = null;
                    List<String> sec = null;
                    List<String> third = null;
                    if (lists != null && lists.size() >= 1) {
                        first = lists.get(0);
                    } else {
                        first = new ArrayList<>();
                    }
                    if (lists != null && lists.size() >= 2) {
                        sec = lists.get(1);
                    } else {
                        sec = new ArrayList<>();
                    }
                    if (lists != null && lists.size() >= 3) {
                        third = lists.get(2);
                    } else {
                        third = new ArrayList<>();
                    }


                    switch (level) {
                        case 1:
                            SinglePickerDialog singlePickerDialog = new SinglePickerDialog(activity, first, p,
                                    value -> selectResponse(callbackId, value));

                            singlePickerDialog.show();
                            singlePickerDialog.setDialogTitle(dialogTitle);
                            singlePickerDialog.setMainColor(mainColor);
                            break;
                        case 2:
                            TwoPickerDialog twoPickerDialog = new TwoPickerDialog(activity, first, sec, p, c,
                                    (value1, value2) -> selectResponse(callbackId, value1, value2));

                            twoPickerDialog.show();
                            twoPickerDialog.setDialogTitle(dialogTitle);
                            twoPickerDialog.setMainColor(mainColor);
                            break;
                        case 3:
                            ThreePickerDialog threePickerDialog = new ThreePickerDialog(activity, first, sec, third, p, c, a,
                                    (value1, value2, value3) -> selectResponse(callbackId, value1, value2, value3));
                            threePickerDialog.show();
                            threePickerDialog.setDialogTitle(dialogTitle);
                            threePickerDialog.setMainColor(mainColor);
                            break;
                        default:
                            break;

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
            }
        }

    }

    /**
     * Packs the picked values into a JSON array in column order, for example ("A", "B") becomes
     * ["A","B"].
     */
    private void selectResponse(String callbackId, String... values) {
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, values);
        JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(list));
    }

    /**
     * Launches MiniCascadeActivity with the data tree and the preselection, and returns a callback
     * that forwards the picked path as a JSON array. Empty data or a parse failure returns null,
     * and then no result is forwarded.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<List<String>> cascadedataselect(String callbackId, String data) {


        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray selectedJson = jsonObject.optJSONArray("selected");
                List<String> selectedArray = null;
                if (selectedJson != null) {
                    selectedArray = JsonUtils.parse(selectedJson.toString(), new TypeToken<List<String>>() {
                    }.getType());
                }

                List<CascadeVo> list = JsonUtils.parse(jsonObject.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
                }.getType());
                MiniCascadeActivity.start(activity, list, selectedArray, 136);

                return new ValueCallback2<List<String>>() {
                    @Override
                    public void onCallback(List<String> value) {
                        JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(value));
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
                return null;
            }
        }
        return null;
    }

    /**
     * Shows a two-button dialog that answers with the success string ok or cancel. nocancel 1
     * hides the cancel button, leaving ok as the only answer. Custom button texts apply only when
     * non-empty.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void confirm(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String msg = jsonObject.optString("msg");
            String ok = jsonObject.optString("ok");
            String cancel = jsonObject.optString("cancel");
            int nocancel = jsonObject.optInt("nocancel");

            ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    JsBridgeUtils.callbackSuccess(bridge, callbackId, getSingleString("ok"));

                }
            });

            if (nocancel == 1) {
                //单按钮
                dialog.hideCancelButton();
            } else {
                dialog.setCancelListener(new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        JsBridgeUtils.callbackSuccess(bridge, callbackId, getSingleString("cancel"));

                    }
                });
                if (!TextUtils.isEmpty(cancel)) {
                    dialog.setCancelText(cancel);
                }
            }
            // Back presses and outside taps are turned off, leaving the buttons as the way to
            // close it.
            dialog.setCancelable(false);
            dialog.setOutsideCancelable(false);
            dialog.setTitleAndMessage(title, msg);
            if (!TextUtils.isEmpty(ok)) {
                dialog.setConfirmText(ok);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Shows a one-button dialog with title and msg. Closing it sends no callback.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void alert(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String msg = jsonObject.optString("msg");

            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleAndMessage(title, msg);
            dialog.hideCancelButton();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Shows a dialog with a text field prefilled with defaultValue and answers with the entered
     * text when confirmed. No cancel listener is set here, so cancelling sends nothing.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void prompt(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String msg = jsonObject.optString("msg");
            String placeHolder = jsonObject.optString("placeholder");
            int length = jsonObject.optInt("textLength");
            String defaultValue = jsonObject.optString("defaultValue");

            View view = LayoutInflater.from(activity).inflate(R.layout.miniapp_dialog_edit_text, null);
            EditText editText = view.findViewById(R.id.editText);
            editText.setText(defaultValue);
            editText.setHint(placeHolder);
            // A textLength above 0 caps the input, for example 10 stops typing after ten
            // characters. 0 or a missing value leaves it unlimited.
            if (length > 0) {
                InputFilter filters[] = new InputFilter[]{new InputFilter.LengthFilter(length)};
                editText.setFilters(filters);
            }
            ConfirmDialog dialog = new ConfirmDialog(activity, () -> {

                String result = editText.getText().toString();
                JsBridgeUtils.callbackSuccess(bridge, callbackId, getSingleString(result));
                // The keyboard is closed after answering, using the custom view's window token.
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            });

            dialog.setTitleAndMessage(title, msg);
            dialog.setCustomView(view);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Opens the full-screen player with url and title, unchecked, and sends no callback.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void playMedia(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            String title = jsonObject.optString("title");

            MiniFullPlayActivity.start(activity, url, title);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Starts an image source chosen by selectType. 1 takes a photo into a new image file, 2 opens
     * the multi-picture selector with its camera option argument false, and any other value opens
     * it with the max limit. The returned callback answers either with a list of name, size and
     * path or, when needBase64 is 1, with encoded images through ImageListCallback, with EXIF data
     * added when requested.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> selectpic(String callbackId, String data) {

        // Defaults keep the callback usable when data is empty: count 0, the plain selector not
        // started, no EXIF and no base64.
        int count = 0;
        int sourceType = 0;
        Uri fileUri = null;
        boolean needExif = false;
        boolean base64 = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                count = jsonObject.optInt("max");
                sourceType = jsonObject.optInt("selectType");
                needExif = jsonObject.optInt("needExif") > 0;
                // needExif accepts any positive number, but needBase64 only exactly 1.
                base64 = jsonObject.optInt("needBase64") == 1;
                if (sourceType == 1) {

                    File file = FileUtils3.createImageFile(activity);
                    fileUri = CameraHelper.takePhoto((FragmentActivity) activity, file.getPath(), 114);
                } else if (sourceType == 2) {
                    MiniMultiPictureSelectorActivity.startWithCameraOption(activity, 0, 114, count, false);
                } else {
                    MiniMultiPictureSelectorActivity.startWithCount(activity, 0, 114, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
            }
        }

        Uri cameraUri = fileUri;
        final boolean finalNeedExif = needExif;
        final boolean finalBase64 = base64;
        return new ValueCallback2<String[]>() {
            @Override
            public void onCallback(String[] value) {
                // After a camera capture, the delivered paths are replaced by the photo file's
                // path, so whatever the result carried is not used.
                if (cameraUri != null) {
                    value = new String[]{cameraUri.getPath()};
                }
                if (value != null && value.length > 0) {
                    //需要exif信息
                    ExifInterface[] res = null;
                    if (finalNeedExif) {
                        // The EXIF array lines up with value by index. A file that fails to read
                        // leaves null in its slot and sends an error callback, and the loop goes
                        // on with the rest.
                        res = new ExifInterface[value.length];

                        for (int i = 0; i < value.length; i++) {
                            try {
                                res[i] = new ExifInterface(value[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));

                            }
                        }
                    }

                    if (finalBase64) {
                        // res is null here when EXIF was not requested.
                        CommonUtils.encodeImages(value, res, new ImageListCallback(MiniJsApiHandler.this,callbackId));
                    } else {
                        List<ImgParentModel> list = new ArrayList<>();
                        for (String s : value) {

                            ImgParentModel model = new ImgParentModel();
                            File f = new File(s);
                            model.setName(f.getName());
                            // Size is the byte length as text, and a missing file gives "0".
                            model.setSize(f.length() + "");
                            model.setPath(s);
                            list.add(model);
                        }
                        JsBridgeUtils.callbackSuccess(bridge, callbackId, JsonUtils.toJson(list));
                    }
                }
            }
        };
    }

    /**
     * Decodes a base64 image, saves it as an image file and posts UploadImageTask to the UI thread
     * to upload it with the optional headers. With no base64, or if saving fails, nothing is sent
     * to the page.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void uploadimg(String callbackId, String data) {
        Map<String, String> map = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int count = jsonObject.optInt("count");
            String url = jsonObject.optString("url");
            String base64 = jsonObject.optString("base64");
            JSONObject jsonObject1 = jsonObject.optJSONObject("headers");
            if (jsonObject1 != null) {
                map = JsonUtils.parse(jsonObject1.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(base64)) {
                // Flag 0 is Base64.DEFAULT.
                byte b[] = Base64.decode(base64, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                File file = FileUtils3.createImageFile(activity);
                // The bitmap is saved at quality 100, and the upload starts only if saving reports
                // success.
                if (BitmapSaveUtil.saveBitmap(file.getPath(), bitmap, 100)) {
                    ThreadUtils.runOnUiThread(new UploadImageTask(this, map, file, callbackId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }

    }


    /**
     * Adds nothing but the AsyncMethod marking, and BaseController does the work.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void sourceCheck(String callbackId, String data) {
        super.sourceCheck(callbackId, data);
    }

    /**
     * Same as sourceCheck: delegates to BaseController unchanged.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void sourcecheckpreview(String callbackId, String data) {
        super.sourcecheckpreview(callbackId, data);
    }

    /**
     * Renders the whole window into a bitmap, hands it over through MiniNativeAnnotateActivity's
     * static sourceBitmap field, and returns a callback that forwards the annotation result as a
     * string.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> annotate(String callbackId, String data) {
        // capture the current window content as the annotation background
        View view = activity.getWindow().getDecorView();
        // A window not yet laid out has width or height 0, and createBitmap throws for that.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        // The bitmap is set before start so that the new activity finds it when it opens.
        MiniNativeAnnotateActivity.sourceBitmap = bm;
        MiniNativeAnnotateActivity.start(activity);
        return new ValueCallback2<String>() {
            @Override
            public void onCallback(String value) {
                JsBridgeUtils.callbackSuccess(bridge, callbackId, getSingleString(value));
            }
        };
    }

    /**
     * Shows the progress dialog, passing false. A host that is not an AppBaseActivity ignores the
     * call.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void showLoading(String callbackId, String data) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog(false);
        }
    }

    /**
     * Hides the progress dialog. A host that is not an AppBaseActivity ignores the call.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void hideLoading(String callbackId, String data) {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).hideProgressDialog();
        }
    }

    /**
     * Shows msg as a toast and sends no success callback.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void toast(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msg = jsonObject.optString("msg");
            ToastUtils.show(activity, msg);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }


    /**
     * Delivers data to the fragment just below the top of the shared stack, using the callbackId
     * inside data instead of this call's own id. With one fragment or none, nothing is delivered.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void callparentjs(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String callId = jsonObject.optString("callbackId");
            Object o = jsonObject.opt("data");

            Stack<BaseMiniWebviewFragment> fragmentStack = WebViewCacheManager.fragmentStack;
            if (fragmentStack.size() > 1) {
                // size - 2 picks the second from the top: with stack A, B, C and C on top, B
                // receives the data.
                BaseMiniWebviewFragment miniWebviewFragmentCache = fragmentStack.get(fragmentStack.size() - 2);
                if (miniWebviewFragmentCache != null) {
                    // Posted to the UI thread, where web views must be touched.
                    ThreadUtils.runOnUiThread(() -> {
                        JsBridgeUtils.callbackWithCode(miniWebviewFragmentCache.getProxyWebview(), 200, callId, o);
                    });

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Passes callbackId and the raw data string to JsBridgeUtils.callJs on this page's bridge
     * without parsing them.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void calljs(String callbackId, String data) {
        JsBridgeUtils.callJs(bridge, callbackId, data);
    }


    /**
     * Clears every PrefsManager entry and returns an empty string.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public String clearStorage(String orignCallbackId, String data) {
        try {
            PrefsManager.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
        return "";
    }

    /**
     * Shows msg through MiniAppActivity.showError. Other hosts ignore it.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void showexceptiontip(String orignCallbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msg = jsonObject.optString("msg");

            if (activity instanceof MiniAppActivity) {
                ((MiniAppActivity) activity).showError(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Type 2 pairs a date with a custom list and answers with the formatted date and the chosen
     * custom value joined by one space. Any other type uses DateTimePickerDialog with the page's
     * format in mode 1. defaultValue is epoch milliseconds, and 0 or a negative value starts at
     * the current time.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void selectdate(String orignCallbackId, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                int type = jsonObject.optInt("type");
                long defaultValue = jsonObject.optLong("defaultValue");
                String mainColor = jsonObject.optString("mainColor");

                Calendar calendar = Calendar.getInstance();

                if (defaultValue > 0) {
                    calendar.setTimeInMillis(defaultValue);
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }

                if (type == 2) {
                    JSONArray customDataJsonArray = jsonObject.optJSONArray("customData");
                    // Type 2 needs customData, and a missing array throws here, which ends in
                    // error 500.
                    List<String> customDataList = JsonUtils.parse(customDataJsonArray.toString(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    String defaultCustomValue = jsonObject.optString("defaultCustomValue");

                    DateAndCustomDialog timePickerAlertDialog = new DateAndCustomDialog(activity, calendar, customDataList, defaultCustomValue, (timeMilli, customValue) -> {

                        // The date is formatted by ShanghaiDateUtil, and the custom value is
                        // appended after a space, so a custom value AM gives the date text
                        // followed by " AM".
                        String result = ShanghaiDateUtil.formatDate(timeMilli);
                        JsBridgeUtils.callbackSuccess(bridge, orignCallbackId, getSingleString(result + " " + customValue));
                    });
                    timePickerAlertDialog.show();
                    timePickerAlertDialog.setMainColor(mainColor);

                } else {
                    String format = jsonObject.optString("format");

                    DateTimePickerDialog timePickerAlertDialog = new DateTimePickerDialog(activity, format,
                            dateString -> JsBridgeUtils.callbackSuccess(bridge, orignCallbackId, getSingleString(dateString)), calendar);

                    timePickerAlertDialog.setMode(1);
                    timePickerAlertDialog.show();
                    timePickerAlertDialog.setMainColor(mainColor);

                }


            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
            }
        }
    }

    /**
     * Drops the activity reference so the handler no longer holds the host.
     */
    @Override
    public void clearContext() {
        activity = null;
    }

    /**
     * Drops both the activity and the bridge.
     */
    @Override
    public void recycle() {
        clearContext();
        this.bridge = null;
    }


    /**
     * Adds the segment since the last start or resume to recordedDuration and marks the recording
     * paused. It expects to be called while recording and not already paused.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void pauseRecord(String orignCallbackId, String data) {
        DebugLog.log("pauseRecord");
        try {
            recordedDuration += System.currentTimeMillis() - recordStartTime;
            recordPaused = true;
            VoiceRecorder.getInstance().pauseRecord();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Adds the last segment unless paused, then answers with duration in milliseconds and
     * filePath. For example, record 4 s, pause, resume, record 3 s, stop: 4000 + 3000 = 7000.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void stopRecord(String orignCallbackId, String data) {
        DebugLog.log("stopRecord");

        try {
            // While paused, the segment was already closed by pauseRecord, so adding again would
            // count the paused gap.
            if (!recordPaused) {
                recordedDuration += System.currentTimeMillis() - recordStartTime;
            }
            recordPaused = false;
            VoiceRecorder.getInstance().stopRecord();

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }

        Map<String, Object> map = new HashMap<>();
        map.put("duration", recordedDuration);
        map.put("filePath", recordFilePath);

        JsBridgeUtils.callbackSuccess(bridge, orignCallbackId, JsonUtils.toJson(map));
    }

    /**
     * Resets the counters and discards the recording in VoiceRecorder. recordFilePath keeps its
     * last value.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void cancelRecord(String orignCallbackId, String data) {
        DebugLog.log("cancelRecord");
        try {
            recordedDuration = 0;
            recordStartTime = System.currentTimeMillis();
            recordPaused = false;
            VoiceRecorder.getInstance().cancelRecord();

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Opens a new timing segment, so the gap between pause and resume is not counted.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void resumeRecord(String orignCallbackId, String data) {
        DebugLog.log("resumeRecord");

        try {
            recordStartTime = System.currentTimeMillis();
            recordPaused = false;
            VoiceRecorder.getInstance().resumeRecord();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * On API 23 and up without RECORD_AUDIO, it replies at once with error -1 and then asks for
     * the permission, so the page must call again after granting. Otherwise it builds a
     * CamcorderProfile from the page options, resets the duration counters and starts
     * VoiceRecorder.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public void startRecord(String orignCallbackId, String data) {

        DebugLog.log("startRecord");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有权限，先返回结果，再弹权限
                JsBridgeUtils.callbackError(bridge, -1, orignCallbackId, getSingleString("没有录音权限"));

                // This request only prompts, and its result is not used.
                PermissionRequester permissionRequester = new PermissionRequester((FragmentActivity) activity);
                permissionRequester.request(aBoolean -> {
                }, Manifest.permission.RECORD_AUDIO);
                return;
            }
        }

        PermissionRequester permissionRequester = new PermissionRequester((FragmentActivity) activity);
        // A denied result on this path sends nothing to the page.
        permissionRequester.request(aBoolean -> {

            if (aBoolean) {

                try {
                    String json = TextUtils.isEmpty(data) ? "{}" : data;
                    JSONObject jsonObject = new JSONObject(json);
                    // Missing numeric options become 0 through optInt and are written into the
                    // profile as 0.
                    int duration = jsonObject.optInt("duration");
                    int samepleRate = jsonObject.optInt("sampleRate");
                    String format = jsonObject.optString("format");
                    String encodeBitRate = jsonObject.optString("encodeBitRate");
                    int numberOfChannels = jsonObject.optInt("numberOfChannels");
                    // The quality 0 profile serves as a holder for settings, and its audio fields
                    // and duration are overwritten below before VoiceRecorder receives it.
                    CamcorderProfile camcorderProfile = CamcorderProfile.get(0);
                    camcorderProfile.audioSampleRate = samepleRate;
                    // wav maps to the DEFAULT output format, mp3 to MPEG_4, and anything else,
                    // including empty, to AMR_NB.
                    if (TextUtils.equals("wav", format)) {
                        camcorderProfile.fileFormat = MediaRecorder.OutputFormat.DEFAULT;
                    } else if (TextUtils.equals("mp3", format)) {
                        camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                    } else {
                        camcorderProfile.fileFormat = MediaRecorder.OutputFormat.AMR_NB;

                    }
                    // 8bit gives an audioBitRate of 8, and anything else gives 16.
                    if (TextUtils.equals("8bit", encodeBitRate)) {
                        camcorderProfile.audioBitRate = 8;
                    } else {
                        camcorderProfile.audioBitRate = 16;
                    }
                    camcorderProfile.audioChannels = numberOfChannels;
                    camcorderProfile.duration = duration;
                    VoiceRecorder.getInstance().setProfile(camcorderProfile);
                    recordedDuration = 0l;
                    recordStartTime = System.currentTimeMillis();
                    recordPaused = false;

                    // The path is kept for stopRecord. Inside the lambda, this is the handler
                    // itself.
                    recordFilePath = VoiceRecorder.getInstance().startRecord(new RecordListenerAdapter(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
                }


            }

        }, Manifest.permission.RECORD_AUDIO);
    }


    /**
     * Resumes the clip named by audioUrl from the latest playAudio. Before any playAudio it is
     * null.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void resumeAudio(String orignCallbackId, String data) {
        try {

            VoiceRecorder.getInstance().resumeAudio(audioUrl);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Pauses the clip named by audioUrl from the latest playAudio.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void pauseAudio(String orignCallbackId, String data) {
        try {
            VoiceRecorder.getInstance().pauseAudio(audioUrl);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Stops the clip named by audioUrl from the latest playAudio.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void stopAudio(String orignCallbackId, String data) {
        try {
            VoiceRecorder.getInstance().stopAudio(audioUrl);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Starts playback of url with no listener and sends no success callback.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void playAudio(String orignCallbackId, String data) {
        DebugLog.log("playAudio");
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Stored so that the pause, resume and stop controls can name the same clip. A missing
            // url becomes an empty string.
            audioUrl = jsonObject.optString("url");
            VoiceRecorder.getInstance().playAudio(audioUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Shared between playAudio and the pause, resume and stop controls.
     */
    private String audioUrl;


    /**
     * Starts QrcodeActivity for a result and returns a callback that forwards the scanned text as
     * a string.
     */
    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> camerascan(String orignCallbackId, String data) {
        QrcodeActivity.startForResult((FragmentActivity) activity, 132);
        return new ValueCallback2<String>() {
            @Override
            public void onCallback(String value) {
                JsBridgeUtils.callbackSuccess(bridge, orignCallbackId, getSingleString(value));

            }
        };


    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void showBottomModal(String orignCallbackId, String data) {


    }

    /**
     * Toggles orientation: anything other than landscape, including unspecified or sensor, becomes
     * landscape, and landscape becomes portrait.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void horizontalScreen(String orignCallbackId, String data) {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Shows an ActionSheetDialog over the list entries and answers with the tapped TextParentVo as
     * JSON. A missing list throws and ends in error 500.
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void actionsheet(String orignCallbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            List<TextParentVo> textParents = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TextParentVo>>() {
            }.getType());
            ActionSheetDialog dialog = new ActionSheetDialog(activity, title, textParents);
            dialog.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                // The dialog is dismissed first, then position indexes textParents directly, in
                // the order the list gave.
                TextParentVo tp = textParents.get(position);
                JsBridgeUtils.callbackSuccess(bridge, orignCallbackId, JsonUtils.toJson(tp));
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(bridge, 500, orignCallbackId, getSingleString(e.getMessage()));
        }
    }
}
