package com.belrebex.miniapp;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.util.CacheManager;
import com.belrebex.base.core.util.CameraUtils;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.util.DisplayUtils;
import com.belrebex.base.core.util.RxSchedulers;
import com.belrebex.component.thread.executor.BackgroundTask;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.jsbridge.model.ImgParentModel;
import com.belrebex.core.common.jsbridge.model.VideoModel;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.model.MiniCardPopBean;
import com.belrebex.minisinglesdk.model.MiniCardsBean;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardLoader;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardPopup;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.MultiVideoSelectorActivity;

import app.framework.core.component.AppComponent;
import app.framework.core.common.AppGlobals;
import app.framework.core.common.PictureUtils;
import app.framework.core.common.media.AudioPlayerManager;
import app.framework.core.common.media.RecordListener;

import g.a.p;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge handlers that a mini-app page calls by name. Each one takes the page's callbackId and a
 * JSON params string. Most parse or launch failures are sent back through mWebview with code 500.
 */
public class MiniController extends BaseController {
    WebViewProxy mWebview;
    private long audioStartTime;
    private long audioRecordTime;
    private boolean transferToText;
    private String audioRecordPath;
    private MiniWebviewFragment mFragment;

    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> selectpic(final String callbackId, final String params) {
        Uri capture = null;
        int max = 0;
        int needExif = 0;
        int needBase64 = 0;
        // With empty params nothing is launched, yet the callback is still returned.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject obj = new JSONObject(params);
                max = obj.optInt("max");
                int type = obj.optInt("selectType");
                needExif = obj.optInt("needExif");
                needBase64 = obj.optInt("needBase64");
                if (type == 1) {
                    File file = FileUtil.createImageFile(mContext);
                    // The camera and both pickers share request code 114, so whichever one was
                    // launched delivers its result through the callback built below.
                    capture = CameraUtils.takePhoto(mContext, file.getPath(), 114);
                } else if (type == 2) {
                    MultiPictureSelectorActivity.startPickerWithOption(mContext, 0, 114, max, false);
                } else {
                    MultiPictureSelectorActivity.startPicker(mContext, 0, 114, max);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        Uri finalCapture = capture;
        // Any positive needExif turns on EXIF reading, but only a needBase64 of exactly 1 turns on
        // Base64.
        final boolean finalNeedEXIF = needExif > 0;
        final boolean finalNeedBase64 = needBase64 == 1;
        ValueCallback2<String[]> callback = new ValueCallback2<String[]>() {
            @Override
            public void onCallback(String[] data) {
                String[] paths = null;
                // For a camera capture, the returned data is ignored and the single path prepared
                // before launching the camera is used instead.
                if (finalCapture != null) {
                    paths = new String[]{finalCapture.getPath()};
                } else {
                    paths = data;
                }
                // A null or empty selection sends nothing back to the page.
                if (null != paths && 0 < paths.length) {
                    ExifInterface[] exifs = null;
                    if (finalNeedEXIF) {
                        exifs = new ExifInterface[paths.length];
                        for (int i = 0; i < paths.length; i++) {
                            // An unreadable file reports code 500 and leaves its slot null. The
                            // other paths are still read and the reply still goes out.
                            try {
                                exifs[i] = new ExifInterface(paths[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
                            }
                        }
                    }
                    if (finalNeedBase64) {
                        AppGlobals.toBase64(paths, exifs, new DataCallback() {
                            @Override
                            public void onDataReceived(Object data) {
                                List<String> ret = (List<String>) data;
                                // The result list is expected in the same order as paths.
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(ret));
                            }

                            @Override
                            public void onProgress(Object data, int progress) {

                            }

                            @Override
                            public void onException(int errorCode, String msg) {
                                JsBridgeUtils.callbackWithCode(mWebview, errorCode, callbackId, getSingleString(msg));
                            }
                        });
                    } else {
                        List<ImgParentModel> imgs = new ArrayList<>();
                        // File.length() returns 0 for a missing file, so such an entry reports its
                        // size as "0".
                        for (String path : paths) {
                            ImgParentModel model = new ImgParentModel();
                            File file = new File(path);
                            model.setName(file.getName());
                            model.setSize(file.length() + "");
                            model.setPath(path);
                            imgs.add(model);
                        }
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(imgs));
                    }

                }
            }
        };
        return callback;
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> selectvideo(final String callbackId, final String params) {
        int max = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject obj = new JSONObject(params);
                max = obj.optInt("max");

                // Request code 153 routes the picked videos back to the callback returned below.
                // Empty params launch nothing.
                MultiVideoSelectorActivity.startPicker(mContext, 153, max);
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }


        ValueCallback2<String[]> callback = new ValueCallback2<String[]>() {

            @Override
            public void onCallback(String[] paths) {

                List<VideoModel> videoModels = new ArrayList<>();
                List<p<String>> originPaths = new ArrayList<>();
                for (String path : paths) {
                    VideoModel model = new VideoModel();
                    File file = new File(path);
                    model.setName(file.getName());
                    model.setSize(file.length() + "");
                    model.setPath(path);
                    Bitmap bitmap = ImageUtils.getVideoThumbnail(file.getAbsolutePath());
                    // Only videos that yield a thumbnail bitmap and a temporary image file are
                    // added, so the reply can list fewer videos than were picked.
                    if (bitmap != null) {
                        File imgFile = FileUtil.createImageFile(mContext);
                        if (imgFile != null) {
                            BitmapUtils.saveBitmap(imgFile.getPath(), bitmap, 100);
                            PictureVo vo = PictureUtils.compress(mContext, imgFile.getAbsolutePath());
                            if (vo != null) {
                                File smallFile = new File(vo.getPath());
                                originPaths.add(getO2(smallFile.getAbsolutePath()));
                            }
                            videoModels.add(model);
                        }
                    }
                }
                // thumbnail results are matched to the videos in order; answer once every result is counted
                final int[] success = {0};
                p.k(originPaths).g(RxSchedulers.applySchedulers())
                        .X(s -> {
                            // The index guard keeps a surplus result from reading past the end of
                            // videoModels. That extra result still counts toward completion.
                            if (success[0] < videoModels.size()) {
                                VideoModel model = videoModels.get(success[0]);
                                model.setThumbImgUrl(s);
                            }
                            success[0]++;
                            if (success[0] == videoModels.size()) {
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(videoModels));
                            }
                        }, throwable -> {
                            success[0]++;
                            if (success[0] == videoModels.size()) {
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(videoModels));
                            }
                        });
            }


        };

        return callback;
    }

    @AsyncMethod(isAsyn = false)
    public void sendmsg(String callbackId, String params) {
        // Null or malformed params throw here and are reported with code 500. On success no
        // callback is sent.
        try {
            JSONObject object = new JSONObject(params);
            int type = object.optInt("type");
            String message = object.optString("message");
            String extdata = object.optString("extdata");
            ForwardMessageVo forwardMessage = new ForwardMessageVo();
            forwardMessage.initExtra(type, message, extdata, false);
            String cid = object.optString("cid");
            int cidType = object.optInt("cidType");
            String name = object.optString("name");

            // Opening a chat directly needs both a non-empty cid and a positive cidType. Otherwise
            // the user picks the target chat.
            if (!TextUtils.isEmpty(cid) && cidType > 0) {
                //进入聊天详情页面
                ChatDetailActivity.startWithForward(mContext, cid, name, cidType, forwardMessage, false);
            } else {
                //跳转选择聊天页面
                SelectChatActivity.startForward(mContext, forwardMessage, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String setStorage(String callbackId, String params) {
        try {
            JSONObject object = new JSONObject(params);
            String key = object.optString("key");
            String value = object.optString("value");
            boolean isGlobal = object.optBoolean("isGlobal");
            // An empty key is ignored without error. A missing value is stored as an empty string.
            if (!TextUtils.isEmpty(key)) {
                CacheManager.getInstance().put(key, value, isGlobal);
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        // Always returns an empty string, even after an error has been reported.
        return "";
    }

    @AsyncMethod(isAsyn = true)
    public void share(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String title = object.optString("title");
                String subTitle = object.optString("description");
                String iconUrl = object.optString("logo");
                String shareUrl = object.optString("relativeUrl");
                int appId = 0;
                // The share id comes from the hosting MiniAppActivity if there is one. Otherwise
                // it comes from the fragment, where MainMiniFragment always uses the fixed id
                // 20000. A null mFragment outside MiniAppActivity throws and is reported as 500.
                if (mContext instanceof MiniAppActivity) {
                    appId = ((MiniAppActivity) mContext).getAppId();
                } else {
                    if (mFragment instanceof MainMiniFragment) {
                        appId = 20000;
                    } else {
                        appId = mFragment.getAppId();
                    }
                }
                MiniAppUtils.share(title, subTitle, iconUrl, appId, shareUrl, mContext);

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    @AsyncMethod(isAsyn = true)
    public void sharecard(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                int appId = object.optInt("appId");
                SmallAppEntity entity = AppComponent.getInstance().getSmallAppManager().getApp(appId);
                // An unknown or inaccessible app id only shows a toast; the page gets no callback.
                // A missing appId reads as 0.
                if (entity == null) {
                    ToastUtils.show(mContext, "卡片不存在或暂无权限");
                } else {
                    MiniAppUtils.share(entity.getAppName(), "邀请您使用指标卡片功能", entity.getIconUrl(), appId, "", 1, mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    /**
     * This call never answers callbackId; its outcome is shown only to the user. mContext is cast
     * without a check, so the host must be an AppBaseActivity.
     */
    @AsyncMethod(isAsyn = true)
    public void shareimg(final String callbackId, final String params) {
        ((AppBaseActivity) mContext).showProgressDialog("正在压缩图片");
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    String base64 = object.optString("base64");
                    if (!TextUtils.isEmpty(base64)) {
                        // Decoding and saving run on a background task. The dialog and navigation
                        // changes that follow are posted to the main thread.
                        byte[] data = Base64.decode(base64, Base64.DEFAULT);
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        final File file = FileUtil.createImageFile(mContext);
                        boolean success = BitmapUtils.saveBitmap(file.getPath(), bitmap, 100);
                        if (success) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                    ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                                    PictureVo vo = new PictureVo();
                                    vo.setWidth(bitmap.getWidth());
                                    vo.setHeight(bitmap.getHeight());
                                    vo.setIsOrigin(true);
                                    vo.setOriginPath(file.getAbsolutePath());
                                    forwardMessageVo.setPicture(vo);
                                    // Type 2 marks the forward as a picture. The saved file is
                                    // sent as the original image at the decoded bitmap's size.
                                    forwardMessageVo.setType(2);
                                    SelectChatActivity.startForwardMessage(mContext, forwardMessageVo);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                    ToastUtils.show(mContext, "图片处理失败");
                                }
                            });
                        }
                    } else {
                        ((AppBaseActivity) mContext).hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((AppBaseActivity) mContext).hideProgressDialog();
                    ToastUtils.show(mContext, "图片处理失败");
                }
            }
        });
    }

    @AsyncMethod(isAsyn = true)
    public void sharelink(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String title = object.optString("title");
                String desc = object.optString("desc");
                String link = object.optString("link");
                String pic = object.optString("pic");
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                // Type 10 forwards a link card. The title becomes the message content, and link,
                // desc and pic go into the assistant part.
                forwardMessageVo.setType(10);
                forwardMessageVo.setContent(title);
                AssistantVo assistantVo = new AssistantVo();
                assistantVo.setUrl(link);
                assistantVo.setContent(desc);
                assistantVo.setImage(pic);
                forwardMessageVo.setAssistant(assistantVo);
                SelectChatActivity.startForward(mContext, forwardMessageVo, true);
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void showBottomModal(final String callbackId, final String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject object = new JSONObject(params);
                String title = object.optString("title");
                final JSONArray array = object.optJSONArray("items");
                MiniCardPopBean popBean = new MiniCardPopBean();
                popBean.title = title;
                ArrayList<PopActionBean> actionBeans = new ArrayList<>();
                // A missing or empty items array still shows the popup, just with no actions.
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Every item must be a JSON object; anything else throws and is reported
                        // as 500.
                        JSONObject item = (JSONObject) array.get(i);
                        PopActionBean bean = new PopActionBean();
                        bean.label = item.optString("label");
                        bean.icon = item.optString("icon");
                        bean.base64 = item.optString("base64");
                        if (!TextUtils.isEmpty(bean.base64)) {
                        }
                        actionBeans.add(bean);
                    }
                }
                popBean.items = actionBeans;
                MiniCardPopup popup = MiniCardPopup.newInstance(mContext, popBean, true);
                popup.setOnConfirmClickListener(new MiniCardPopup.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        try {
                            // position indexes the original items array, which stays in step with
                            // actionBeans because every item is added in order. The chosen item's
                            // JSON is returned unchanged.
                            JsBridgeUtils.callbackSuccess(mWebview, callbackId, array.getJSONObject(position).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                popup.showAtBottom(mContext.getWindow().getDecorView(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void showLoading(String callbackId, String params) {
        // A PortalMiniFragment host gets notifyPageHide instead of a loading view. Other hosts
        // show the loading view only when the context is an AppBaseActivity.
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment) mFragment).notifyPageHide();
        } else {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).showMiniAppLoading(false);
            }
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void showexceptiontip(String callbackId, String params) {
        try {
            JSONObject object = new JSONObject(params);
            String msg = object.optString("msg");
            // Only a MiniAppActivity host shows the tip; for any other host the call has no
            // visible effect.
            if (mContext instanceof MiniAppActivity) {
                ((MiniAppActivity) mContext).showError(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void sourceCheck(String callbackId, String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                MiniCardsBean bean = JsonUtils.fromJson(params, MiniCardsBean.class);
                ArrayList<String> ids = bean.ids;
                ResultCardBean resultCardBean = new ResultCardBean();
                // The loader answers the page later through this bean, so it carries both the
                // webview and the callbackId.
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                MiniCardLoader.checkSources(mContext, ids, resultCardBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void sourcecheckpreview(String callbackId, String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                MiniCardsBean bean = JsonUtils.fromJson(params, MiniCardsBean.class);
                ResultCardBean resultCardBean = new ResultCardBean();
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                // Preview takes the single id field, while sourceCheck takes the ids list.
                MiniCardLoader.preview(mContext, bean.id, resultCardBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void startRecord(final String callbackId, final String params) {
        // This flag is set before the permission prompt and cleared in both outcomes below.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        DisplayUtils.requestPermissions(mContext, mContext.getString(com.shockwave.pdfium.R.string.app_name) + "想访问您的麦克风", "以便您在聊天和其他应用内使用语音功能", new DataCallback() {

            @Override
            public void onDataReceived(Object data) {

                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }
                String format = "amr";
                int sampleRate;
                int duration = 0;
                String encodeBitRate = "";
                int numberOfChannels = 0;
                // If params fail to parse, recording still starts with the defaults, including the
                // amr format.
                try {
                    JSONObject obj = new JSONObject(params);
                    transferToText = obj.optBoolean("transferToText");
                    duration = obj.optInt("duration");
                    sampleRate = obj.optInt("sampleRate");
                    String format2 = obj.optString("format");
                    if (!TextUtils.isEmpty(format2)) {
                        format = format2;
                    }
                    encodeBitRate = obj.optString("encodeBitRate");
                    numberOfChannels = obj.optInt("numberOfChannels");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // audioRecordTime is cleared and audioStartTime stamped just before recording
                // starts, so both describe this recording only.
                audioRecordTime = 0L;
                audioStartTime = System.currentTimeMillis();
                audioRecordPath = AudioPlayerManager.getInstance().startRecord(new RecordListener() {
                    @Override
                    public void onRecordErrorListener(int code, Exception e) {
                        // Record errors go to the fragment just below the top of
                        // WebViewCacheManager.fragmentStack, not to this controller's webview.
                        // This happens only when the stack holds at least two fragments, and the
                        // event is posted to the main thread with code 200.
                        if (WebViewCacheManager.fragmentStack.size() > 1) {
                            BaseMiniWebviewFragment fragment = WebViewCacheManager.fragmentStack.get(WebViewCacheManager.fragmentStack.size() - 2);

                            if (null != fragment) {
                                ThreadUtils.runOnUiThread(() ->
                                        JsBridgeUtils.dispatchEvent(fragment.getProxyWebview(), 200, "startRecord", e));
                            }
                        }
                    }

                    @Override
                    public void onRecordProgressListener(int progress) {

                    }

                    @Override
                    public void onRecordStateListener(int state) {

                    }
                }, format);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(int errorCode, String msg) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }
                // A denied microphone permission answers with code -1. Recording never starts in
                // that case.
                JsBridgeUtils.callbackWithCode(mWebview, -1, callbackId, getSingleString("没有录音权限"));
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

}
