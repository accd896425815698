package com.belrebex.miniapp;

import android.Manifest;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ble.BleHelper;
import com.belrebex.base.core.ble.data.model.BleCharacteristicVo;
import com.belrebex.base.core.utils.CacheManager;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.timepicker.OneLevelPicker;
import com.belrebex.base.core.widget.timepicker.ThreeLevelPicker;
import com.belrebex.base.core.widget.timepicker.TwoLevelPicker;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.miniapp.model.ScheduleModel;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.qoffice.biz.autograph.NativeMarkActivity;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.meeting.create.CreateMeetActivity;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.common.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge controller whose public methods the web page calls by name, passing a callback id (cb)
 * and a JSON argument string (args). Methods that return a ValueCallback2 open a native screen
 * first; the page's cb is answered only when the returned callback is later invoked with that
 * screen's result.
 */
public class MiniController extends BaseController {

    private static final int REQUEST_CHOOSE_CLOUD_DRIVER_FILE = 127;

    private static final int REQUEST_COMMENT = 138;

    private static final int REQUEST_CRATE_TEAM_REMIND = 142;

    private static final int REQUEST_CRATE_NEW_REMIND = 143;

    private static final int REQUEST_CRATE_MEET = 144;

    WebViewProxy mWebview;

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<DiskFileInfoVo> chooseCloudDriverFile(String cb, String args) {
        // The picked file info is sent to cb as JSON once the returned callback receives it.
        DiskSelectDirOrFileActivity.launch(mContext, REQUEST_CHOOSE_CLOUD_DRIVER_FILE);
        return fileInfoVo -> JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(fileInfoVo));
    }

    @Override
    @AsyncMethod(
            isAsyn = false
    )
    public String clearStorage(String cb, String args) {
        // Empty args clears the non-global storage. A parse or clear failure answers cb with 500,
        // but the method still returns an empty string.
        try {
            boolean isGlobal = false;
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                isGlobal = json.optBoolean("isGlobal");
            }
            CacheManager.getInstance()
                    .clear(isGlobal);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return "";
    }

    @Override
    @AsyncMethod(
            isAsyn = false
    )
    public void close(String cb, String args) {
        // mContext may be null here, in which case nothing happens.
        if (null != mContext) mContext.finish();
    }

    @AsyncMethod(
            isAsyn = false
    )
    public void closebleconnection(String cb, String args) {
        try {
            // A null parse result sends nothing to cb. Failures, including the FragmentActivity
            // cast, are reported with code 10008, not 500.
            BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(args), BleCharacteristicVo.class);
            if (vo != null) {
                BleHelper.disconnect((FragmentActivity) mContext, vo.deviceAddress, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(
            isAsyn = false
    )
    public void closebluetoothadapter(String cb, String args) {
        try {
            // The cast requires the host to be a FragmentActivity. Otherwise the
            // ClassCastException is caught and reported as 500.
            BleHelper.closeAdapter((FragmentActivity) mContext, cb);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<String> commenttool(String cb, String args) {
        // Missing or unparsable args fall back to a 1000-character limit and an empty function
        // list.
        CommentObject commentObject = JsonUtils.fromJson(args, CommentObject.class);
        if (commentObject == null) {
            commentObject = new CommentObject();
            commentObject.setTextLimited(1000);
            commentObject.setFunctions(new ArrayList<>());
        }
        AddCommentActivity.launch(mContext, commentObject, REQUEST_COMMENT);
        return vo -> {
            JsBridgeUtils.enabled = false;
            JsBridgeUtils.callbackSuccess(mWebview, cb, vo);
        };
    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void confirm(String cb, String args) {
        try {
            JSONObject json = new JSONObject(args);
            String title = json.optString("title");
            String msg = json.optString("msg");
            String ok = json.optString("ok");
            String cancel = json.optString("cancel");
            // nocancel equal to 1 removes the cancel path entirely, so only "ok" can come back.
            // Any other value, including an absent key, shows a cancel button that answers
            // "cancel".
            int noCancel = json.optInt("nocancel");

            ConfirmDialog dialog = new ConfirmDialog(
                    mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("ok"));
                }
            });

            if (noCancel == 1) {
                dialog.hideCancelButton();
            } else {
                dialog.setCancelListener(() -> JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("cancel")));
                if (!TextUtils.isEmpty(cancel)) {
                    dialog.setCancelText(cancel);
                }
            }
            // With back and outside taps disabled, the dialog closes only through its buttons, so
            // the page receives either "ok" or "cancel".
            dialog.setCancelable(false);
            dialog.setTouchOutsideCancel(false);
            dialog.setTitleAndMessage(title, msg);
            if (!TextUtils.isEmpty(ok)) {
                dialog.setOkText(ok);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void connectwifi(String cb, String args) {
        // Empty args sends no answer at all. The outcome is always reported as the string "true"
        // or "false" through the success channel, never as an error code.
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                String ssid = jsonObject.optString("ssid");
                String type = jsonObject.optString("capabilities");
                String pwd = jsonObject.optString("password");

                NetworkUtils.connectWifi((AppCompatActivity) mContext, ssid, type, pwd)
                        .onResult(result -> {
                            if (result) {
                                JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("true"));
                            } else {
                                JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("false"));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
            }
        }
    }

    @AsyncMethod(
            isAsyn = false
    )
    public void createbleconnection(String cb, String args) {
        try {
            // Same contract as closebleconnection: a null parse result sends nothing, and failures
            // use code 10008.
            BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(args), BleCharacteristicVo.class);
            if (vo != null) {
                BleHelper.connect((FragmentActivity) mContext, vo.deviceAddress, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> createcalendar(String cb, String args) {
        try {
            CalendarVo vo = new CalendarVo();
            // Without args the screen opens with an empty CalendarVo. Missing times default to 0
            // through optLong.
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                vo.setContent(json.optString("content"));
                vo.setDesc(json.optString("desc"));
                vo.setIsWholeDay(json.optBoolean("wholeDay"));
                vo.setBeginTime(json.optLong("beginTime"));
                vo.setEndTime(json.optLong("endTime"));
                JSONArray array = json.optJSONArray("users");
                if (array != null) {
                    vo.setMembers(DisplayUtils.fromJson(array.toString(), new TypeToken<List<TeamRemindMemberVo>>() {
                    }));
                }
            }
            CreateOrEditCalendarActivity.launch(mContext, vo, 141);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        // The callback is returned even when the launch above failed. A null result is sent as
        // "{}".
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> creatematter(String cb, String args) {
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                String uid = json.optString("uid");
                String name = json.optString("name");
                String content = json.optString("content");
                vo.setRemindTime(json.optLong("time"));

                String type = json.optString("type");
                // Only type "approve" with a non-empty url marks the remind with source 3 and
                // stores {"url": ...} as its extra JSON.
                if (!TextUtils.isEmpty(type) && type.equals("approve")) {
                    String wfUrl = json.optString("url");
                    if (!TextUtils.isEmpty(wfUrl)) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("url", wfUrl);
                        vo.setFromSource(3);
                        vo.setExtra(DisplayUtils.toJson(extraMap));
                    }
                }

                // A member is added only when both uid and name are present. Otherwise the remind
                // has no preset members.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
                    List<TeamRemindMemberVo> members = new ArrayList<>();
                    TeamRemindMemberVo temp = new TeamRemindMemberVo(uid, name);
                    members.add(temp);
                    vo.setMembers(members);
                }
                vo.setContent(content);
            }
            CreateOrEditNewRemindActivity.launch(mContext, vo, REQUEST_CRATE_NEW_REMIND);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> createmeeting(String cb, String args) {
        try {
            MeetInviteVo vo = new MeetInviteVo();
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                vo.setContent(json.optString("content"));
                vo.setBeginTime(json.optLong("beginTime"));
                vo.setEndTime(json.optLong("endTime"));
            }
            // Without args, the begin time, end time and content come from a default MeetInviteVo.
            CreateMeetActivity.launch(mContext, vo.getBeginTime(), vo.getEndTime(), vo.getContent(), REQUEST_CRATE_MEET);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> createremind(String cb, String args) {
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                vo.setContent(json.optString("content"));
                // A time of 0, negative, or absent means an immediate send. Only a positive value
                // schedules it.
                long time = json.optLong("time");
                if (time > 0) {
                    vo.setSendTime(time);
                    vo.setIsTimingSend(true);
                } else {
                    vo.setIsTimingSend(false);
                }
                JSONObject extraJson = json.optJSONObject("extra");
                if (extraJson != null) {
                    vo.setExtra(extraJson.toString());
                }
                JSONArray array = json.optJSONArray("users");
                if (array != null) {
                    vo.setMembers(DisplayUtils.fromJson(array.toString(), new TypeToken<List<TeamRemindMemberVo>>() {
                    }));
                }
                // Source 4 is set only when args are present. Empty args launch with a bare
                // TeamRemindVo.
                vo.setFromSource(4);
            }
            CreateOrEditTeamRemindActivity.launch(mContext, vo, REQUEST_CRATE_TEAM_REMIND);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void currentwifi(String cb, String args) {
        // A failed lookup answers "{}" through the success channel rather than with an error code.
        NetworkUtils.getCurrentWifi(mContext, true)
                .onResult(result -> {
                    if (result.isSuccess()) {
                        WifiInfo wifi = result.getWifiInfo();
                        WifiInfoVo info = new WifiInfoVo(wifi.getSSID(), wifi.getBSSID());
                        info.setSignalStrength(wifi.getRssi());
                        String json = DisplayUtils.toJson(info);
                        JsBridgeUtils.callbackSuccess(mWebview, cb, json);
                    } else {
                        JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
                    }
                });

    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void customdataselect(String cb, String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                String dialogTile = json.optString("dialogTitle");

                int hierarchy = json.optInt("level");
                int dataType = json.optInt("datatype");
                String mainColor = json.optString("mainColor");

                JSONArray selecteds = json.optJSONArray("selected");
                String selected0 = "";
                String selected1 = "";
                String selected2 = "";
                // Up to three preselected values are taken in order. Missing positions stay "", so
                // "selected":["a"] gives "a", "", "".
                if (selecteds != null) {
                    List<String> selectList = DisplayUtils.fromJson(selecteds.toString(), new TypeToken<List<String>>() {
                    });
                    if (selectList != null && selectList.size() >= 1) {
                        selected0 = selectList.get(0);
                    }
                    if (selectList != null && selectList.size() >= 2) {
                        selected1 = selectList.get(1);
                    }
                    if (selectList != null && selectList.size() >= 3) {
                        selected2 = selectList.get(2);
                    }
                }
                // datatype 0 carries cascading items in "data"; any other value carries plain string lists in "idata"
                switch (dataType) {
                    case 0:
                        // A missing "data" array throws here. The exception is caught below and
                        // answered with 500.
                        List<CascadeVo> list = DisplayUtils.fromJson(json.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
                        });
                        // A level other than 1, 2 or 3 shows no picker and never answers cb.
                        switch (hierarchy) {
                            case 1:
                                OneLevelPicker picker = new OneLevelPicker(mContext, CascadeVo.transformCascadeText(list),
                                        selected0,
                                        value0 -> this.selectResponse(cb, value0));
                                // Title and color are applied after show().
                                picker.show();
                                picker.setTitle(dialogTile);
                                picker.setMainColor(mainColor);
                                break;
                            case 2:
                                TwoLevelPicker picker2 = new TwoLevelPicker(mContext, list, selected0, selected1,
                                        (value0, value1) -> this.selectResponse(cb, value0, value1));
                                picker2.show();
                                picker2.setTitle(dialogTile);
                                picker2.setMainColor(mainColor);
                                break;
                            case 3:
                                ThreeLevelPicker picker3 = new ThreeLevelPicker(mContext, list, selected0, selected1, selected2, (value0, value1, value2) -> this.selectResponse(cb, value0, value1, value2));
                                picker3.show();
                                picker3.setTitle(dialogTile);
                                picker3.setMainColor(mainColor);
                                break;
                        }
                        break;

                    default:
                        // Each inner list feeds one picker column. Absent columns stay empty
                        // lists, and a missing "idata" throws and is answered with 500.
                        List<List<String>> lists = DisplayUtils.fromJson(json.optJSONArray("idata").toString(), new TypeToken<List<List<String>>>() {
                        });
                        List<String> list0 = new ArrayList<>();
                        List<String> list1 = new ArrayList<>();
                        List<String> list2 = new ArrayList<>();
                        if (lists != null && lists.size() >= 1) {
                            list0 = lists.get(0);
                        }
                        if (lists != null && lists.size() >= 2) {
                            list1 = lists.get(1);
                        }
                        if (lists != null && lists.size() >= 3) {
                            list2 = lists.get(2);
                        }

                        switch (hierarchy) {
                            case 1:
                                OneLevelPicker picker = new OneLevelPicker(mContext, list0, selected0,
                                        value0 -> this.selectResponse(cb, value0));
                                picker.show();
                                picker.setTitle(dialogTile);
                                picker.setMainColor(mainColor);
                                break;
                            case 2:
                                TwoLevelPicker picker2 = new TwoLevelPicker(mContext, list0, list1, selected0, selected1,
                                        (value0, value1) -> this.selectResponse(cb, value0, value1));
                                picker2.show();
                                picker2.setTitle(dialogTile);
                                picker2.setMainColor(mainColor);
                                break;
                            case 3:
                                ThreeLevelPicker picker3 = new ThreeLevelPicker(mContext, list0, list1, list2, selected0, selected1, selected2,
                                        (value0, value1, value2) -> this.selectResponse(cb, value0, value1, value2));
                                picker3.show();
                                picker3.setTitle(dialogTile);
                                picker3.setMainColor(mainColor);
                                break;
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
            }

        }
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<DocumentMarkCallback> documentmark(String cb, String args) {
        // The screen is launched without a request code, unlike the other native screens here.
        NewDocumentMark documentMark = JsonUtils.fromJson(args, NewDocumentMark.class);
        LogUtils.debug("tag", "#### scheme documentmark:" + args);
        NativeMarkActivity.launch(mContext, documentMark);
        return callback -> {
            String message = "#### result:" + callback;
            String json = JsonUtils.toJson(callback);
            JsBridgeUtils.callbackSuccess(mWebview, cb, json);
        };
    }

    @Override
    @AsyncMethod(
            isAsyn = false
    )
    public void downloadFile(String cb, String args) {
        // The flag is true only while the permission prompt is up. Both the granted and the failed
        // branches reset it, so any new exit path must reset it too.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        DisplayUtils.requestPermissions(mContext, "想获取您的存储权限", "以便您能将读取本地存储的图片和文件，或将聊天、应用内的图片或附件保存至本地", new DataCallback() {
            @Override
            public void onDataReceived(Object result) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }

                // Empty args, or a missing url or filePath, ends here without any answer to cb.
                if (!TextUtils.isEmpty(args)) {
                    try {
                        JSONObject json = new JSONObject(args);
                        String url = json.optString("url");
                        String localPath = json.optString("filePath");
                        String fileName = json.optString("fileName");
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
                            // the given file path is resolved under the public Downloads directory
                            final String path = localPath.startsWith(File.separator) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + localPath
                                    : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + localPath;
                            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            // An empty fileName makes the resolved path itself the target file.
                            File target = TextUtils.isEmpty(fileName) ? new File(path) : new File(path, fileName);
                            // Both the directory and the final file are checked because fileName
                            // is joined onto the path as given and may itself contain separators
                            // or "..". A rejected path is reported as state 0 through the success
                            // channel, the same shape as a failed download, and nothing is
                            // downloaded.
                            if (!isInsideDir(downloadDir, new File(path)) || !isInsideDir(downloadDir, target)) {
                                Map<String, Object> failure = new HashMap<>();
                                failure.put("state", 0);
                                failure.put("filePath", path);
                                failure.put("fileName", fileName);
                                JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(failure));
                                return;
                            }
                            JSONObject headers = json.optJSONObject("headers");
                            // Stays null when the page sends no headers object.
                            Map<String, String> header = null;
                            if (headers != null) {
                                header = DisplayUtils.fromJson(headers.toString(), new TypeToken<Map<String, String>>() {
                                });
                            }
                            // Every outcome answers through callbackSuccess with state 1 or 0 plus
                            // the resolved path and name. Only a JSON parse error uses the 500
                            // code.
                            AppContext.getInstance().getFileManager().downloadFile(header, url, path, fileName, new DataCallback<String>() {
                                @Override
                                public void onException(int status, String s) {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("state", 0);
                                    result.put("filePath", path);
                                    result.put("fileName", fileName);
                                    JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(result));
                                }

                                @Override
                                public void onDataReceived(String s) {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("state", 1);
                                    result.put("filePath", path);
                                    result.put("fileName", fileName);
                                    JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(result));
                                }

                                @Override
                                public void onProgress(Object o, int i) {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
                    }

                }
            }

            @Override
            public void onException(int errorCode, String msg) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * For example, base /sdcard/Download with target /sdcard/Download/../x gives /sdcard/x and
     * fails. The separator appended to the base keeps a sibling such as /sdcard/Download2 from
     * passing as inside /sdcard/Download. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
