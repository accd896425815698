package com.belrebex.miniapp;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.app.media.audio.core.manager.AudioPlayerManager;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.ble.BleHelper;
import com.belrebex.base.core.ble.data.model.BleCharacteristicVo;
import com.belrebex.base.core.ble.data.model.BleResult;
import com.belrebex.base.core.ble.util.BluetoothChecker;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.DataCallback2;
import com.belrebex.component.thread.task.TaskExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.router.model.MailAttachVo;
import com.belrebex.router.service.MailService;
import com.belrebex.router.service.TokenProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniController extends BaseController {
    WebViewProxy mWebview;
    private boolean transferToText;
    private String audioRecordPath;
    private String audioPlayPath;
    private long audioRecordTime;
    private long audioStartTime;

    @AsyncMethod(isAsyn = false)
    public void startbluetoothdevicesdiscovery(String callbackId, String data) {
        try {
            if (BluetoothChecker.get(mContext).isEnabled()) {
                BleResult<Boolean> result = new BleResult<>();
                result.code = 200;
                result.data = Boolean.TRUE;
                JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(result.data));
            } else {
                BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(data), BleCharacteristicVo.class);
                BleHelper.connect((FragmentActivity) mContext, vo, callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void starttrail(String callbackId, String data) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        DisplayUtils.requestPermission(mContext, mContext.getString(com.shockwave.pdfium.R.string.app_name) + "想获取您的位置信息", "以便您使用聊天、签到、外勤、工作轨迹等应用中进行地点定位", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).W(granted -> {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(false);
            }
            if (granted) {
                try {
                    JSONObject json = new JSONObject(data);
                    int duration = json.optInt("duration");
                    if (duration < 0 || duration > 8) {
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("Invalid duration"));
                    } else {
                        CacheManager2.getInstance().putInt("trailclosetype", duration);
                        Intent intent = new Intent(mContext, TrailService.class);
                        intent.putExtra("from", "MiniController");
                        mContext.startService(intent);
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("success"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void stopAudio(String callbackId, String data) {
        try {
            AudioPlayerManager.getInstance().stop(audioPlayPath);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void stopRecord(String callbackId, String data) {
        try {
            this.audioRecordTime = (this.audioRecordTime + System.currentTimeMillis()) - this.audioStartTime;
            AudioPlayerManager.getInstance().stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        if (this.transferToText) {
            TokenProvider provider = (TokenProvider) Router.getService(TokenProvider.class, "voiceconvert");
            if (provider != null) {
                provider.fetchToken(this.audioRecordPath).g(RxSchedulers.mainThread()).c0(new g.a.a0.c_2<String>() {
                    @Override
                    public void onComplete() {
                        MiniController.this.transferToText = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (MiniController.this.mContext != null) {
                            if (!MiniController.this.mContext.isDestroyed()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("duration", Long.valueOf(MiniController.this.audioRecordTime));
                                map.put("filePath", MiniController.this.audioRecordPath);
                                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, DisplayUtils.mapToJson(map));
                            }
                        }
                    }

                    @Override
                    public void onNext(String string) {
                        if (MiniController.this.mContext != null) {
                            if (!MiniController.this.mContext.isDestroyed()) {
                                if (!TextUtils.isEmpty(string)) {
                                    if (string.endsWith("，")) {
                                        string = string.substring(0, string.length() - 1) + "。";
                                    }
                                } else {
                                    string = "";
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("text", string);
                                map.put("duration", Long.valueOf(MiniController.this.audioRecordTime));
                                map.put("filePath", MiniController.this.audioRecordPath);
                                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, DisplayUtils.mapToJson(map));
                            }
                        }
                    }
                });
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("duration", Long.valueOf(this.audioRecordTime));
        map.put("filePath", this.audioRecordPath);
        JsBridgeUtils.callbackSuccess(this.mWebview, callbackId, DisplayUtils.mapToJson(map));
    }

    @AsyncMethod(isAsyn = false)
    public void stopbluetoothdevicesdiscovery(String callbackId, String data) {
        try {
            BleHelper.disconnect((FragmentActivity) mContext, callbackId);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void stoptrail(String callbackId, String data) {
        Intent intent = new Intent(mContext, TrailService.class);
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((TrailService.TrailBinder) service).getService().stopTrail();
                MiniController.this.mContext.unbindService(this);
                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, getSingleString("success"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, getSingleString("stop failed"));
            }
        }, 1);
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void toast(String callbackId, String data) {
        try {
            JSONObject json = new JSONObject(data);
            int duration = json.optInt("time");
            String message = json.optString("msg");
            Toast toast;
            if (duration >= 1000) {
                toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void uploadFile(String callbackId, String args) {
        try {
            JSONObject json = new JSONObject(args);
            Map<String, String> headers = new HashMap<>();
            Map<String, String> data = new HashMap<>();
            String url = json.optString("url");
            String filePath = json.optString("filePath");
            String name = json.optString("name");

            JSONObject d = json.optJSONObject("data");
            if (d != null) {
                data = JsonUtils.fromJsonType(d.toString(), new TypeToken<Map<String, String>>() {}.getType());
            }

            JSONObject h = json.optJSONObject("headers");
            if (h != null) {
                headers = JsonUtils.fromJsonType(h.toString(), new TypeToken<Map<String, String>>() {}.getType());
            }

            boolean withCredentials = json.optBoolean("withCredentials");
            if (withCredentials) {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put("cookie", MiniAppUtils.getMiniCookie(url, mContext));
                headers.put("accessToken", PrefsManager.getInstance().getFloatString("access_token"));
            }

            uploadSingleFile(callbackId, url, headers, data, filePath, name);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<DiskFileInfoVo> uploadFileToCloudDriver(String callbackId, String data) {
        String tempFilePath = "";
        String tempFileName = "";
        Callback<Pair<Boolean, DiskFileInfoVo>> f = new Callback<Pair<Boolean, DiskFileInfoVo>>() {
            @Override
            public void call(Pair<Boolean, DiskFileInfoVo> data) {
                Map<String, Object> args = new HashMap<>();
                args.put("state", data.getFirst());
                args.put("file", data.getSecond());
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.mapToJson(args));
            }
        };
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean chooseUploadPath = jsonObject.optBoolean("chooseUploadPath");
            tempFilePath = jsonObject.optString("filePath");
            tempFileName = jsonObject.optString("fileName");

            if (chooseUploadPath) {
                DiskSelectDirOrFileActivity.startSelect(mContext, 148);
            } else {
                // 不选择目录，直接上传
                DownloadManager.getInstance().download(AccountManager.getInstance().getCurrentOrgId(), 1, 0L, 0L, tempFileName, tempFilePath, f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

        String finalTempFileName = tempFileName;
        String finalTempFilePath = tempFilePath;
        return file -> DownloadManager.getInstance().download(file.orgId, file.shareType, file.shareId, file.dirId, finalTempFileName, finalTempFilePath, f);
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void uploadimg(final String callbackId, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String base64 = json.optString("base64");
            if (!TextUtils.isEmpty(base64)) {
                byte[] image = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                final File file = FileUtil.createImageFile(mContext);
                boolean saveSuccess = BitmapUtils.save(file.getPath(), bitmap, 100);
                if (saveSuccess) {
                    ThreadUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().getUploadService().upload(file.getPath(), false, new DataCallback2<String>(mContext) {
                                @Override
                                protected void onDataSuccess(String s) {
                                    if (mContext != null && mContext instanceof AppBaseActivity) {
                                        ((AppBaseActivity) mContext).hideProgressDialog();
                                    }
                                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(s));
                                }

                                @Override
                                public void onProgress(Object o, int i) {

                                }

                                @Override
                                public void onException(int errorCode, String msg) {
                                    super.onException(errorCode, msg);
                                    if (mContext != null && mContext instanceof AppBaseActivity) {
                                        ((AppBaseActivity) mContext).hideProgressDialog();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public void uploadvideo(String callbackId, String data) {
        try {
            String path = new JSONObject(data).optString("path");
            if (!TextUtils.isEmpty(path)) {
                getO2(path).g(RxSchedulers.ioThread()).X(result -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("videoUrl", result);
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.mapToJson(map));
                }, throwable -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, throwable.getMessage()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<WifiInfoVo> wifistatechange(String callbackId, String s) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }

        DisplayUtils.requestPermissionWithCallback(mContext, mContext.getString(com.shockwave.pdfium.R.string.app_name) + "想获取您的位置信息", "以便您使用聊天、签到、外勤、工作轨迹等应用中进行地点定位", new DataCallback() {

            @Override
            public void onDataReceived(Object o) {
                if (MiniController.this.mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) MiniController.this.mContext).setIsRequestPermission(false);
                }

                if (!TextUtils.isEmpty(s)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        int cancel = object.optInt("cancel");
                        if (cancel != 0) {
                            if (MiniController.this.mContext instanceof MiniAppActivity) {
                                ((MiniAppActivity) MiniController.this.mContext).cancelWifiChange();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(int i, String s) {
                if (MiniController.this.mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) MiniController.this.mContext).setIsRequestPermission(false);
                }
                ToastUtils.show(MiniController.this.mContext, "请在设置中授予权限");
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);


        return wifiInfoVo -> {
            if (wifiInfoVo != null)
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(wifiInfoVo));
            else
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, "{}");
        };
    }

    @AsyncMethod(isAsyn = false)
    public void writeMail(String callbackId, String data) {

        List<String> to = new ArrayList<>();
        List<String> cc = new ArrayList<>();
        List<String> bcc = new ArrayList<>();
        List<MailAttachVo> attachVos = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(data);
            JSONArray toString = object.optJSONArray("to");
            if (toString != null) {
                to = DisplayUtils.parseJson(toString.toString(), new TypeToken<ArrayList<String>>() {});
            }

            JSONArray ccString = object.optJSONArray("cc");
            if (ccString != null) {
                cc = DisplayUtils.parseJson(ccString.toString(), new TypeToken<ArrayList<String>>() {});
            }

            JSONArray bccString = object.optJSONArray("bcc");
            if (bccString != null) {
                bcc = DisplayUtils.parseJson(bccString.toString(), new TypeToken<ArrayList<String>>() {});
            }

            String subject = object.optString("subject");
            String content = object.optString("content");

            JSONArray attachVoString = object.optJSONArray("attachment");
            if (attachVoString != null) {
                attachVos = DisplayUtils.parseJson(attachVoString.toString(), new TypeToken<ArrayList<MailAttachVo>>() {});
            }

            MailService service = (MailService) Router.getService(MailService.class, "mail");
            if (service != null)
                service.writeMail(mContext, to, cc, bcc, subject, content, attachVos);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void writeblecharacteristicvalue(String callbackId, String data) {
        try {
            BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(data), BleCharacteristicVo.class);
            BleHelper.writeCharacteristic((FragmentActivity) mContext, vo, callbackId);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10007, callbackId, getSingleString(e.getMessage()));
        }
    }

    private class UploadCallback implements Callback<String> {
        Map<String, FileInfo> fileInfoMap;
        String filePath;
        CountDownLatch countDownLatch;

        public UploadCallback(Map<String, FileInfo> map, String str, CountDownLatch countDownLatch2) {
            this.fileInfoMap = map;
            this.filePath = str;
            this.countDownLatch = countDownLatch2;
        }

        @Override
        public void call(String uri) {
            try {
                if (this.fileInfoMap.get(this.filePath) != null) {
                    FileInfo fileInfo = this.fileInfoMap.get(this.filePath);
                    fileInfo.setUri(uri);
                    this.fileInfoMap.put(this.filePath, fileInfo);
                }
                this.countDownLatch.countDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class UploadCompleteRunnable implements Runnable {
        String args;
        List<FileInfo> files;

        public UploadCompleteRunnable(String str, List<FileInfo> list) {
            this.args = str;
            this.files = list;
        }

        @Override
        public void run() {

            Map<String, Object> map = new HashMap<>();
            List<String> uris = new ArrayList<>();
            for (FileInfo fileInfo : files) {
                uris.add(fileInfo.getUri());
                map.put("uri", uris);
                map.put("fileInfo" + "/" + fileInfo.getUri(), fileInfo);
            }

            JsBridgeUtils.callbackSuccess(mWebview, args, DisplayUtils.mapToJson(map));
        }
    }

    private void upload(final Map<String, String> headers, final String callbackId, final String[] filePats, final String[] fileNames, final String args) {

        TaskExecutor.create(() -> {
            CountDownLatch countDownLatch = new CountDownLatch(filePats.length);
            final Map<String, FileInfo> map = new ConcurrentHashMap<>();
            int i = 0;
            for (String str : filePats) {
                if (fileNames != null) {
                    FileInfo fileInfo = new FileInfo();
                    File f1 = new File(str);
                    fileInfo.setFileSize(f1.length());
                    File f = new File(fileNames[i]);
                    fileInfo.setFileName(f.getName());
                    fileInfo.setFileType(FileUtil.getMimeType(fileNames[i]));
                    map.put(str, fileInfo);
                } else {
                    map.put(str, getFileInfo(str));
                }
                i++;
                AppContext.getInstance().getUploadService().uploadFile(headers, callbackId, str, true, new UploadCallback(map, str, countDownLatch));
            }

            try {
                countDownLatch.await();
                List<FileInfo> files = new ArrayList<>();
                for (String filePath : filePats) {
                    if (map.get(filePath) != null) {
                        files.add(map.get(filePath));
                    }
                }
                ThreadUtils.runOnUi(new UploadCompleteRunnable(args, files));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @AsyncMethod(isAsyn = false)
    public void clearmarkdata(String callbackId, String data) {

    }

    @AsyncMethod(isAsyn = false)
    public void contentLoaded(String callbackId, String data) {

    }

    @AsyncMethod(isAsyn = false)
    public void menu(String callbackId, String data) {

    }
}
