package com.belrebex.miniapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.ble.BleHelper;
import com.belrebex.base.core.ble.bean.request.BleCharacteristicVo;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.base.core.utils.CacheManager;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.DataCallback2;
import com.belrebex.base.core.utils.DeviceUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.component.task.executor.BackgroundTask;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.jsbridge.model.TextParentVo;
import com.belrebex.core.widget.dialog.SelectDialog;
import com.belrebex.core.widget.dialog.WheelPickerDialog;
import com.belrebex.miniapp.model.PreViewCardBean;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.SuccessListener;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.qoffice.biz.camera.CameraHelper;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.common.AppContext;

import framework.shared.app.di.AppComponent;
import framework.shared.app.helper.AppGlobals;
import framework.shared.app.helper.PictureUtils;
import framework.shared.app.helper.audio.AudioPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge handlers for mini-app pages. Each reads its JSON args, drives a native screen or service,
 * and answers through mWebview under the same callbackId. An exception in a handler becomes a
 * callbackWithCode error; readblecharacteristicvalue uses 10007 and the others use 500.
 */
public class MiniController extends BaseController {
    /**
     * Every result and error callback is sent through this proxy, so handlers can only reply while
     * it is set.
     */
    WebViewProxy mWebview;

    @Override
    @AsyncMethod(isAsyn = false)
    public String removeStorage(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            String key = object.optString("key");
            boolean isGlobal = object.optBoolean("isGlobal");
            // An empty key removes nothing and still returns normally. An absent isGlobal reads as
            // false.
            if (!TextUtils.isEmpty(key)) {
                CacheManager.getInstance().remove(key, isGlobal);
            }
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        // This method is synchronous, so "" is the direct return value even after an error
        // callback.
        return "";
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void pauseAudio(String callbackId, String args) {
        try {
            AudioPlayerManager.getInstance().pausePlay(audioPlayPath);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    private long audioStartTime;
    private long audioRecordTime;

    @Override
    @AsyncMethod(isAsyn = false)
    public void pauseRecord(String callbackId, String args) {
        try {
            // Adds the elapsed time of the current segment to the total. For example, a segment
            // started at 10000 ms and paused at 13500 ms adds 3500. audioStartTime must hold the
            // start of the running segment.
            audioRecordTime += (System.currentTimeMillis() - audioStartTime);
            AudioPlayerManager.getInstance().pauseRecord();
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    private String audioPlayPath;

    @Override
    @AsyncMethod(isAsyn = false)
    public void playAudio(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            // Stored so that pauseAudio and resumeAudio act on the same source. A missing "url"
            // stores "", because optString returns "" for absent keys.
            audioPlayPath = object.optString("url");
            AudioPlayerManager.getInstance().play(audioPlayPath, null);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    /**
     * Stops the recorder only when one exists, then releases the shared player when the controller
     * is discarded.
     */
    @Override
    public void recycle() {
        super.recycle();
        if (null != AudioPlayerManager.getInstance().getRecorder()) {
            AudioPlayerManager.getInstance().stopRecord();
        }
        AudioPlayerManager.getInstance().release();
    }


    @AsyncMethod(isAsyn = false)
    public void openvoicesearch(String callbackId, String args) {
        VoiceSearchActivity.start(mContext);
    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void openwifisettings(String callbackId, String args) {
        try {
            // A device with no activity for this action throws from startActivity, and the page
            // receives a 500.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }




    @AsyncMethod(isAsyn = false)
    public void persondetail(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            String uid = object.optString("uid");
            String name = object.optString("name");
            // Without a uid, no screen opens and no callback is sent.
            if (!TextUtils.isEmpty(uid)) {
                PersonDetailActivity.startWithPhone(mContext, name, uid, "", FriendSource.SOURCE_CONTACTS);
            }

        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<Void> photo2(String callbackId, String args) {
        Uri uri = null;
        try {
            if (!TextUtils.isEmpty(args)) {
                WaterInfo waterInfo = JsonUtils.fromJson(args, WaterInfo.class);
                if (waterInfo != null && waterInfo.getList() != null && waterInfo.getList().size() > 0) {
                    uri = CameraHelper.takeWaterMarkPhoto(mContext, waterInfo, DeviceUtils.getWaterMarkText(), 135);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        // A missing watermark list, or a watermark capture that returned no Uri, falls back to a
        // plain camera capture with the same request code 135.
        if (uri == null) {

            final File file = FileUtil.getPhotoFile(mContext);
            uri = CameraUtils.takePhoto(mContext, file.getPath(), 135);
        }
        final Uri finalUri = uri;

        // Runs after the camera returns. A null Uri does nothing. Image processing and PictureVo
        // creation happen on a background thread, and the upload is started back on the UI thread.
        ValueCallback2<Void> valueCallback2 = new ValueCallback2<Void>() {
            @Override
            public void onCallback(Void p) {
                if (finalUri != null) {
                    if (mContext != null && mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog("正在上传...");
                    }
                    BackgroundTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            DisplayUtils.processImage(com.belrebex.component.AppContext.getContext(), finalUri.getPath());
                            final PictureVo p = PictureUtils.fromUri(mContext, finalUri);
                            // If no PictureVo can be built from the Uri, nothing is uploaded and
                            // the progress dialog is not hidden here.
                            if (p != null) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> map = new TreeMap<>();
                                        AppContext.getInstance().getFileManager().uploadFile(
                                                p.getPath(),
                                                false,
                                                new DataCallback2<String>(mContext) {
                                                    @Override
                                                    protected void onDataSuccess(String url) {
                                                        if (mContext != null && mContext instanceof AppBaseActivity) {
                                                            ((AppBaseActivity) mContext).hideProgressDialog();
                                                        }
                                                        // The page receives {"url": <uploaded url>}.
                                                        map.put("url", url);
                                                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(map));
                                                    }

                                                    @Override
                                                    public void onException(int code, String message) {
                                                        super.onException(code, message);
                                                        if (mContext != null && mContext instanceof AppBaseActivity) {
                                                            ((AppBaseActivity) mContext).hideProgressDialog();
                                                        }
                                                    }

                                                    @Override
                                                    public void onProgress(Object current, int total) {

                                                    }
                                                });
                                    }
                                });

                            }
                        }
                    });


                }
            }
        };

        return valueCallback2;

    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void picker(String callbackId, String args) {
        try {
            if (!TextUtils.isEmpty(args)) {
                JSONObject obj = new JSONObject(args);
                int type = obj.optInt("type");
                String title = obj.optString("title");
                JSONArray jsonArray = obj.optJSONArray("list");
                final String defaultValue = obj.optString("defaultValue");
                final String mainColor = obj.optString("mainColor");
                Gson gson = new Gson();
                java.lang.reflect.Type type_ = new TypeToken<List<TextParentVo>>() {
                }.getType();
                // A missing "list" leaves jsonArray null, and the toString call throws into the
                // 500 callback.
                final List<TextParentVo> mListDatas = gson.fromJson(jsonArray.toString(), type_);
                String defaultText = null;
                final List<String> textList = new ArrayList<>();
                // textList and mListDatas share indexes, so the selection handlers map the chosen
                // text back with indexOf. When two entries share a text, the first one is always
                // returned. When several values equal defaultValue, the last match becomes
                // defaultText.
                for (TextParentVo item : mListDatas) {
                    textList.add(item.getText());
                    if (!TextUtils.isEmpty(defaultValue) && defaultValue.equals(item.getValue())) {
                        defaultText = item.getText();
                    }
                }


                // type 0 shows a single wheel picker. Any other value shows SelectDialog with at
                // most the one default preselected.
                if (type == 0) {
                    WheelPickerDialog picker = new WheelPickerDialog(mContext, textList, new WheelPickerDialog.SelectedListener() {
                        @Override
                        public void selected(String selected) {
                            if (null != selected) {
                                int cIndex = textList.indexOf(selected);
                                TextParentVo parentVo = mListDatas.get(cIndex);
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(parentVo));
                            }
                        }
                    });

                    picker.setTitleText(title);
                    picker.show();
                    picker.setMainColor(mainColor);
                    if (!TextUtils.isEmpty(defaultText)) {
                        picker.setSelectedText(defaultText);
                    }
                } else {
                    List<String> defaultList = new ArrayList<>();
                    if (!TextUtils.isEmpty(defaultText)) {
                        defaultList.add(defaultText);
                    }
                    SelectDialog selectDialog = new SelectDialog(mContext, title, textList, defaultList, 0, new SelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(List<String> selected) {
                            if (CollectionUtils.isNotEmpty(selected)) {
                                int cIndex = textList.indexOf(selected.get(0));
                                TextParentVo parentVo = mListDatas.get(cIndex);

                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(parentVo));
                            }
                        }
                    });
                    selectDialog.show();
                }


            }
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void playMedia(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String url = obj.optString("url");
            String title = obj.optString("title");
            FullPlayActivity.start(mContext, url, title);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void previewimages(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            int position = obj.optInt("position");
            JSONArray urls = obj.optJSONArray("urls");
            ArrayList<PictureVo> pictureVos = new ArrayList<>();
            // A missing "urls" array throws here and is reported as 500.
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                PictureVo pictureVo = new PictureVo();
                // Path and url both get the remote address.
                pictureVo.setPath(url);
                pictureVo.setUrl(url);
                pictureVos.add(pictureVo);
            }


            // An out-of-range position falls back to 0. For example, position 5 with 3 urls opens
            // the first image.
            int cIndex = (position >= 0 && position < pictureVos.size()) ? position : 0;

            ShowImageActivity.start(mContext, pictureVos, cIndex, false, true);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }


    @AsyncMethod(isAsyn = true)
    public void previewcard(String callbackId, String args) {
        try {
            if (!TextUtils.isEmpty(args)) {
                // Unparseable args give a null bean, and the field access throws into the 500
                // callback.
                PreViewCardBean cardBean = JsonUtils.fromJson(args, PreViewCardBean.class);
                SmallAppInfo appInfo = new SmallAppInfo();
                appInfo.setAppId(cardBean.cardId);
                appInfo.versionId = cardBean.versionId;
                SmallAppInfo.ConfigBean configBean = new SmallAppInfo.ConfigBean();
                configBean.setComponentSymbol(cardBean.componentSymbol);
                appInfo.setConfig(configBean);
                AppGlobals.openMiniApp(mContext, appInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void resumeAudio(String callbackId, String args) {
        try {
            AudioPlayerManager.getInstance().resumePlay(audioPlayPath);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void resumeRecord(String callbackId, String args) {
        try {
            // Starts a new segment, so the next pauseRecord only counts time since this resume.
            audioStartTime = System.currentTimeMillis();
            AudioPlayerManager.getInstance().resumeRecord();
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @Override
    @AsyncMethod(isAsyn = true)
    public void prompt(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String title = obj.optString("title");
            String msg = obj.optString("msg");
            String placeholder = obj.optString("placeholder");
            int textLength = obj.optInt("textLength");
            String defaultValue = obj.optString("defaultValue");
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.dialog_edit_text, null);
            final EditText editText = (EditText) view.findViewById(R.id.editText);
            editText.setText(defaultValue);
            editText.setHint(placeholder);

            ConfirmDialog.SureListener listener = new ConfirmDialog.SureListener() {
                @Override
                public void onSure() {
                    // The text is sent before the keyboard is hidden. view's window token is used
                    // because the EditText lives inside that custom view.
                    String text = editText.getText().toString();
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, BaseController.getSingleString(text));
                    InputMethodManager imm = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            };

            InputFilter[] filters = null;
            // A textLength of 0 or less, including an absent key, leaves the input unlimited.
            // Otherwise the system LengthFilter caps it, for example at 20 characters for
            // textLength 20.
            if (textLength > 0) {
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(textLength);  //直接使用系统提供的过滤器；
            }
            if (filters != null) {
                editText.setFilters(filters);
            }


            ConfirmDialog dlg = new ConfirmDialog(mContext, listener);

            dlg.setTitleAndMessage(title, msg);
            dlg.setCustomView(view);
            dlg.show();
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }


    }


    @AsyncMethod(isAsyn = true)
    public void queryschedule(String callbackId, String args) {
        try{
            // Empty args, or a null DaoSession, end the call without any callback.
            if (!TextUtils.isEmpty(args)) {
                JSONObject object = new JSONObject(args);
                String begintime = object.optString("begintime");
                String endtime = object.optString("endtime");
                String title = object.optString("title");
                String owner = object.optString("owner");
                JSONArray partnerArray = object.optJSONArray("partner");
                int type = object.optInt("type");

                DaoSession daoSession = AppComponent.getInstance().getDaoSession();
                if (null != daoSession) {
                    org.greenrobot.greendao.query.QueryBuilder<WorkbenchEntity> builder =
                            daoSession.getWorkbenchEntityDao().queryBuilder();

                    long beginTime = 0L;
                    long endTime = 0L;

                    // A begin or end time that is missing or fails to parse stays 0, and the bound
                    // check below then adds no clause for that side.
                    if (!TextUtils.isEmpty(begintime)) {
                        try {
                            Date beginDate = TimeUtils.DATE_FORMAT.parse(begintime);
                            beginTime = beginDate.getTime();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(endtime)) {
                        try {
                            Date endDate = TimeUtils.DATE_FORMAT.parse(endtime);
                            // include the whole end day
                            endTime = endDate.getTime() + 1 * 24 * 3600 * 1000;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    // This clause is only added for a positive time, so an epoch-zero or unparsed
                    // begin time means no lower bound.
                    if (beginTime > 0) {
                        builder.where(WorkbenchEntityDao.Properties.StartTime.c(beginTime));

                    }

                    if (endTime > 0) {
                        builder.where(WorkbenchEntityDao.Properties.EndTime.j(endTime));

                    }

                    // Only type 3, 5, 2 and 10 add a WorkbenchType clause. Any other value returns
                    // all types, including the 0 that optInt gives when "type" is absent.
                    if (type == 3) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.a(3));
                    } else if (type == 5) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.a(5));
                    } else if (type == 2) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.a(2));
                    } else if (type == 10) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.a(10));
                    }


                    List<WorkbenchEntity> mList = builder.build().list();

                    List<WorkbenchDetailVo> detailVoList = new ArrayList<>();
                    if (mList != null && mList.size() > 0) {
                        for (WorkbenchEntity mWorkbenchEntity : mList) {
                            WorkbenchDetailVo workbenchDetailVo = WorkbenchMapper.INSTANCE.dbToVo(mWorkbenchEntity);
                            detailVoList.add(workbenchDetailVo);
                        }
                    }

                    if (detailVoList.size() > 0) {


                        // Filtering removes from this copy while looping over detailVoList,
                        // because removing from the list being iterated would throw
                        // ConcurrentModificationException.
                        List<WorkbenchDetailVo> tmpList = new ArrayList<>();
                        tmpList.addAll(detailVoList);
                        for (WorkbenchDetailVo detailVo : detailVoList) {
                            // Title and owner match by substring, so "abc" keeps an entry titled
                            // "xabcx". The continue after each removal stops the same entry from
                            // being removed twice.
                            if (!TextUtils.isEmpty(title)) {
                                if (TextUtils.isEmpty(detailVo.getTitle()) || !detailVo.getTitle().contains(title)) {
                                    tmpList.remove(detailVo);
                                    continue;
                                }
                            }
                            if (!TextUtils.isEmpty(owner)) {
                                if (TextUtils.isEmpty(detailVo.getFromUser()) || !detailVo.getFromUser().contains(owner)) {
                                    tmpList.remove(detailVo);
                                    continue;
                                }
                            }

                            // Every non-empty partner must appear as a substring of teamJoiners.
                            // The first missing one drops the entry and breaks out of the loop.
                            if (null != partnerArray && partnerArray.length() > 0) {


                                for (int i = 0; i < partnerArray.length(); i++) {
                                    String joiners = partnerArray.getString(i);
                                    if (!TextUtils.isEmpty(joiners)) {
                                        if (TextUtils.isEmpty(detailVo.getTeamJoiners()) || !detailVo.getTeamJoiners().contains(joiners)) {
                                            tmpList.remove(detailVo);
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.listToJson(tmpList));
                    } else {
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.listToJson(detailVoList));
                    }


                }
            }
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @AsyncMethod(isAsyn = false)
    public void readblecharacteristicvalue(String callbackId, String args) {
        try {
            // mContext must be a FragmentActivity. A failed cast is caught and reported with code
            // 10007.
            String getNotNullArgs = getNotNullArgs(args);
            BleCharacteristicVo bleCharacteristicVo = JsonUtils.fromJson(getNotNullArgs, BleCharacteristicVo.class);
            BleHelper.readCharacteristicValue((FragmentActivity) mContext, bleCharacteristicVo, callbackId);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10007, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<VedioVo> recordvideo(String callbackId, String args) {
        int maxTime = 0;
        String camera = "";
        try {
            JSONObject obj = new JSONObject(args);
            maxTime = obj.optInt("max");
            camera = obj.optString("camera", "front");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A parse failure leaves camera as "", which selects the rear camera. A valid args object
        // without "camera" gets "front".
        boolean isFront = camera.equals("front");

        // A user cancel is reported through callbackSuccess with code "404" in the body, not as an
        // error callback.
        VedioActivity.start(mContext, maxTime, isFront, 152, new Callback() {
            @Override
            public void call() {
                Map<String, String> map = new HashMap<>();
                map.put("code", "404");
                map.put("message", "用户取消录制");
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(map));
            }
        });

        // A result with no video answers "[]" so the page always gets a reply.
        return new ValueCallback2<VedioVo>() {
            @Override
            public void onCallback(VedioVo p) {
                if (p != null) {
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, DisplayUtils.toJson(p));
                } else {
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, "[]");
                }
            }
        };
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void request(String callbackId, String args) {
        try {
            final String getNotNullArgs = args;
            // Null or malformed args throw here and end in a 500 callback.
            JSONObject object = new JSONObject(getNotNullArgs);
            final boolean withCredentials = object.optBoolean("withCredentials");
            // With credentials, the request waits for an asynchronous token fetch. Without them it
            // goes out at once with an empty token.
            if (withCredentials) {
                MiniLogUploader.getToken(mContext, new SuccessListener() {
                    @Override
                    public void OnSuccess(String data) {
                        requestTokenResut(data, callbackId, getNotNullArgs);
                    }
                });
            } else {
                requestTokenResut("", callbackId, getNotNullArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }
}
