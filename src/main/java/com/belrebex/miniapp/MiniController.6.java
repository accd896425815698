package com.belrebex.miniapp;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.DisplayUtils;
import com.belrebex.base.core.widget.timepicker.CustomTimePickerDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.concurrent.task.BackgroundTask;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.jsbridge.model.BranchSchema;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.common.jsbridge.model.UserSchema;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.miniapp.model.ScreenShotParams;
import com.belrebex.miniapp.model.ScrollEvent;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.ServerConfig;

import de.greenrobot.event.EventBus;

import frame.base.core.common.AppGlobals;
import frame.base.core.component.AppComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniController extends BaseController {
    WebViewProxy mWebview;
    private MiniWebviewFragment mFragment;


    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> savefile(String callbackId, String param) {
        Map<String, String> headersMap = new HashMap<>();
        String url = "";
        String name = "file";
        int maxCount;
        try {
            if (TextUtils.isEmpty(param)) param = "{}";
            JSONObject jo = new JSONObject(param);
            maxCount = jo.optInt("count", 1);
            url =  jo.optString("url");
            int type =jo.optInt("type");
            boolean upload = jo.optBoolean("upload", false);
            name = jo.optString("name", "file");
            if (TextUtils.isEmpty(url) && upload) {
                url = ServerConfig.baseUrl + "sfs/upload/file" + AccountManager.getInstance().buildUrlQuery();
            }
            JSONObject he = jo.optJSONObject("headers");
            if(he != null) {
                headersMap = DisplayUtils.parseJson(he.toString(), new TypeToken<Map<String, String>>() {});
            }
            if(CollectionUtils.isNotEmpty(headersMap)){
                String cookie = MiniAppUtils.getMiniCookie(url,mContext);
                headersMap.put("cookie",cookie);
                headersMap.put("accessToken", PrefsManager.getInstance().getFloatString("access_token"));
            }
            String[] items = { "相册", "系统文件" };
            switch (type){
                case 0:
                    items = new String[] { "相册", "系统文件" };
                    break;
                case 1:
                    items = new String[] { "相册" };
                    break;
                case 2:
                    items = new String[] { "相册" };
                    break;
                case 3:
                    items = new String[] { "相册" };
                    break;
                case 4:
                    items = new String[] { "系统文件" };
                    break;
                default:
                    items = new String[] { "相册", "系统文件" };
                    break;
            }
            switch (type){
                case 0:
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        switch (arg1) {
                            case 0:
                                MultiPictureSelectorActivity.startForResult(mContext, 0, 122, maxCount);
                                break;
                            case 1:
                                DiskUploadSelectActivity.startForResult(mContext,  maxCount, 122);
                                break;
                            default:
                                break;
                        }
                    }).create().show();
                    break;
                case 1:
                case 2:
                case 3:
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        MultiPictureSelectorActivity.startForResult(mContext, 0, 122, maxCount);
                    }).create().show();
                    break;
                case 4:
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        DiskUploadSelectActivity.startForResult(mContext,  maxCount, 122);
                    }).create().show();
                    break;
                default:
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        switch (arg1) {
                            case 0:
                                MultiPictureSelectorActivity.startForResult(mContext, 0, 122, maxCount);
                                break;
                            case 1:
                                DiskUploadSelectActivity.startForResult(mContext,  maxCount, 122);
                                break;
                            default:
                                break;
                        }
                    }).create().show();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

        String uploadUrl = url;
        Map<String, String> headers = headersMap;
        String uploadName = name;
        return new ValueCallback2<String[]>() {
            @Override
            public void onReceiveValue(String[] paths) {
                if (paths == null || paths.length <= 0) {
                    return;
                }
                if(TextUtils.isEmpty(uploadUrl)){
                    List<FileInfo> infos = new ArrayList<>();
                    for (String path : paths) {
                        infos.add(getFileInfo(path));
                    }
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, infos);
                }else {
                    if(mContext instanceof AppBaseActivity){
                        ((AppBaseActivity)mContext).showProgressDialog();
                    }
                    upLoadAllFile(callbackId, uploadUrl, headers, paths, uploadName);
                }
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> screenshot(String callbackId, String param) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ScreenShotParams params = null;
                JSONObject jo = new JSONObject(param);
                boolean isCrop;
                if (mFragment instanceof PortalMiniFragment) {
                    int topMargin = jo.optInt("topMargin");
                    int appId = mFragment.getAppId();
                    EventBus.getDefault().post(new ScrollEvent(appId, topMargin));
                    isCrop = jo.optBoolean("isCrop", true);
                } else {
                    isCrop = jo.optBoolean("isCrop", false);
                }
                if (!DisplayUtils.isTablet(mContext) && !(mFragment instanceof PortalMiniFragment)) {
                    params = new ScreenShotParams();
                    int screenShotX = jo.optInt("x");
                    int screenShotY = jo.optInt("y");
                    int screenShotWidth = jo.optInt("width");
                    int screenShotHeight = jo.optInt("height");
                    params.setX(DisplayUtils.dpToPx(screenShotX));
                    params.setY(DisplayUtils.dpToPx(screenShotY));
                    params.setWidth(DisplayUtils.dpToPx(screenShotWidth));
                    params.setHeight(DisplayUtils.dpToPx(screenShotHeight));
                    String paramsLog = "@@@@ params:" + params;
                }
                if (mContext instanceof ScreenShotActivity) {
                    ((ScreenShotActivity) mContext).capture(4998, params,isCrop);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        return new ValueCallback2<String>() {
            @Override
            public void onReceiveValue(String value) {
                if ("error".equals(value)) {
                    JsBridgeUtils.callbackWithCode(mWebview, 100, callbackId, "");
                } else {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(value));
                }
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    public void search(String callbackId, String param) {
        try {
            if (!TextUtils.isEmpty(param)) {
                JSONObject jo = new JSONObject(param);
                String key = jo.optString("key");
                int limit = jo.optInt("count");
                if (limit == 0) {
                    limit = 3;
                }
                if (!TextUtils.isEmpty(key)) {
                    int finalLimit = limit;
                    BackgroundTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<UserVo> userVos = AppContext.getInstance()
                                    .getContactManager()
                                    .getContactData()
                                    .searchContacts(null, false, key, finalLimit);
                            ThreadUtils.runOnUiThread(() -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(userVos)));
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, "{}");
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<PositionVo> selectaddress(String callbackId, String param) {
        PositionSendActivity.startForResult(mContext,151);
        return new ValueCallback2<PositionVo>() {
            @Override
            public void onReceiveValue(PositionVo positionVo) {
                if (positionVo != null) {
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, DisplayUtils.toJson(positionVo));
                }
                else { JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, "[]"); }
            }
        };
    }


    @Override
    @AsyncMethod(isAsyn = true)
    public void selectdate(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jo = new JSONObject(param);
                int type = jo.optInt("type");
                long defaultValue = jo.optLong("defaultValue");
                String mainColor = jo.optString("mainColor");
                Calendar calendar = Calendar.getInstance();
                if (defaultValue > 0) {
                    calendar.setTimeInMillis(defaultValue);
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                if (type == 2) {
                    List<String> customData = DisplayUtils.parseJson(jo.optJSONArray("customData").toString(),
                            new TypeToken<ArrayList<String>>() {});
                    String defaultCustomValue = jo.optString("defaultCustomValue");

                    CustomTimePickerDialog customTimePickerDialog
                            = new CustomTimePickerDialog(mContext, calendar, customData, defaultCustomValue, (timeInMillis, value) -> {
                        String defaultValue2  = TimeUtils.formatDate(timeInMillis);
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(defaultValue2+" "+value));
                    });
                    customTimePickerDialog.show();
                    customTimePickerDialog.setMainColor(mainColor);
                } else {
                    String format = jo.optString("format");
                    TimePickerDialog timePickerDialog
                            = new TimePickerDialog(mContext, format, defaultValue1 -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(defaultValue1)),calendar);
                    timePickerDialog.setMode(1);
                    timePickerDialog.show();
                    timePickerDialog.setMainColor(mainColor);
                }

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }



    @AsyncMethod(isAsyn = true)
    public ValueCallback2<List<BranchVo>> selectdepartments(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jo = new JSONObject(param);
                long orgid = jo.optLong("orgid");
                int count = jo.optInt("count");
                String selected = jo.optString("selected");
                ArrayList<Long> selected1 = new ArrayList<>();
                JSONArray ja = jo.optJSONArray("department");
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        selected1.add(ja.optLong(i));
                    }
                }
                ArrayList<BranchVo> defaultList = null;
                if (!TextUtils.isEmpty(selected)) {
                    defaultList = JsonUtils.fromJson(selected, new TypeToken<ArrayList<BranchVo>>() {}.getType());
                }
                ArrayList<IBranchVo> branchVoArrayList = null;
                if(defaultList != null){
                    branchVoArrayList = new ArrayList<>();
                    for(BranchVo branchVo: defaultList){
                        branchVoArrayList.add(branchVo);
                    }
                }
                if (CollectionUtils.isNotEmpty(selected1)) {
                    if(CollectionUtils.isNotEmpty(defaultList)) {
                        SelectDepartActivity.startWithDepartmentsAndSelected(mContext, orgid, selected1,branchVoArrayList, count, 119);
                    }else {
                        SelectDepartActivity.startWithDepartments(mContext, orgid,selected1, false, count, 119);
                    }
                } else {
                    if(CollectionUtils.isNotEmpty(defaultList)) {
                        SelectDepartActivity.startWithSelected(mContext,orgid, branchVoArrayList, count, 119);
                    }else {
                        SelectDepartActivity.startForResult(mContext,orgid, count, 119);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }
        return new ValueCallback2<List<BranchVo>>() {
            @Override
            public void onReceiveValue(List<BranchVo> userVos) {
                if(userVos != null && userVos.size() > 0 ){
                    List<BranchSchema> branchSchemas = new ArrayList<>();
                    for(BranchVo branchVo : userVos){
                        BranchSchema branchSchema = new BranchSchema(branchVo.orgId+"",branchVo.departmentId+"",branchVo.name,branchVo.parentId+"");
                        branchSchemas.add(branchSchema);
                    }
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(branchSchemas));
                }else {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, "[]");
                }
            }
        };
    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<SelectFileModel> selectfile(String callbackId, String param) {
        List<String> items = new ArrayList<>();
        int maxCount = 9;
        try {
            JSONObject jo = new JSONObject(param);
            maxCount = jo.optInt("count");
            int type = jo.optInt("type");
            if ((type & 1) == 1) {
                items.add(mContext.getString(R.string.mail_att_photo));
            }
            if (AppContext.getInstance().getFeatureConfig().isFeatureEnabled("1") && (type & 2) == 2) {
                items.add(mContext.getString(R.string.my_disk1));
            }
            if ((type & 4) == 4) {
                items.add(mContext.getString(R.string.single_file));
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        int selectMax = maxCount;
        if(CollectionUtils.isEmpty(items)) {
            items.add(mContext.getString(R.string.single_file));
        }
        if (items.size() > 0) {
            if (items.size() == 1) {
                handleSelect(items.get(0), selectMax);
            } else {
                String[] listItems = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    listItems[i] = items.get(i);
                }
                ListDialog listDialog = new ListDialog(mContext, listItems);
                listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        handleSelect(listItems[position], selectMax);
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        }
        return new ValueCallback2<SelectFileModel>() {
            @Override
            public void onReceiveValue(SelectFileModel fileModel) {
                if(fileModel.diskVo != null){
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFileSize(fileModel.diskVo.getFileSize());
                    fileInfo.setFileName(fileModel.diskVo.getFileName());
                    fileInfo.setPath(fileModel.diskVo.getFilePath());
                    fileInfo.setFileType(FileUtil.getFileType(fileModel.diskVo.getFileName()));
                    fileInfo.setNid(fileModel.diskVo.getFileId());
                    fileInfo.setOrgId(fileModel.diskVo.getOrgId());
                    fileInfo.setUserId(fileModel.diskVo.getUserId());
                    fileInfo.setMd5(fileModel.diskVo.getMd5());
                    fileInfo.setCode(fileModel.diskVo.getCode());
                    fileInfo.setType(fileModel.diskVo.getType());
                    List<FileInfo> fileInfos = new ArrayList<>();
                    fileInfos.add(fileInfo);
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJsonString(fileInfos));
                }else {
                    if(fileModel.type == 2){
                        List<FileInfo> infos = new ArrayList<>();
                        for (String p: fileModel.path) {
                            infos.add(getFileInfo(p));
                        }
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJsonString(infos));
                    }else if (fileModel.type == 1){
                        AppGlobals.resolvePaths(fileModel.path, true,((files, status, extras) -> {
                            if(files != null && files.size() > 0 ){
                                List<FileInfo> fileInfos = new ArrayList<>();
                                for (File file: files ) {
                                    fileInfos.add(getFileInfo(file.getAbsolutePath()));
                                }
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJsonString(fileInfos));
                            }
                        }));

                    }


                }
            }
        };
    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<List<UserVo>> selectmembers(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jo = new JSONObject(param);
                int selectMeType = jo.optInt("selectMeType");
                long orgid = jo.optLong("orgid");
                String orgName = jo.optString("orgName");
                int count = jo.optInt("count");
                String selected = jo.optString("selected");
                int type = jo.optInt("type");
                ArrayList<Long> selected1 = new ArrayList<>();
                JSONArray ja = jo.optJSONArray("department");
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        selected1.add(ja.optLong(i));
                    }
                }
                int excludedType = jo.optInt("excludedtype");
                jo.optLong("zbUid");
                jo.optLong("zbId");
                // 将 excludedtype 的各位转换为选人页面使用的类型标志
                int type1 = 1;
                if (excludedType != 0) {
                    if ((excludedType & 1) == 1) {
                        type1 = 17;
                    }
                    if ((excludedType & 2) == 2) {
                        type1 = type1 | 0x08;
                    }
                    if ((excludedType & 4) == 4) {
                        type1 = type1 | 0x02;
                    }
                    if ((excludedType & 8) == 8) {
                        type1 = type1 | 0x04;
                    }
                    if ((excludedType & 0x10) == 0x10) {
                        type1 = type1 | 0x20;
                    }
                    if ((excludedType & 0x20) == 0x20) {
                        type1 = type1 | 0x40;
                    }
                    if ((excludedType & 0x100) == 0x100) {
                        type1 = type1 | 0x100;
                    }
                }
                boolean finish = false;
                if (!TextUtils.isEmpty(selected) && count != 1) {
                    ArrayList<UserVo> defaultList = DisplayUtils.parseJson(selected, new TypeToken<ArrayList<UserVo>>() {});
                    if (defaultList != null && defaultList.size() > 0) {
                        if ((excludedType & 1) == 1) {
                            for (UserVo userVo : defaultList) {
                                userVo.isLogin = true;
                            }
                        }
                        SelectReceiverActivity.startForResult(mContext, orgid, orgName, selected1, type1, count, selectMeType, type, defaultList, 116);
                        finish = true;
                    }
                }
                if (!finish) {
                    SelectPersonActivity.startForResult(mContext, orgid, orgName, selected1, type1, count, selectMeType, type, null, 116);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }
        return new ValueCallback2<List<UserVo>>() {
            @Override
            public void onReceiveValue(List<UserVo> userVos) {
                if (userVos != null && userVos.size() > 0) {
                    if (userVos.size() <= 100) {
                        for (UserVo vo : userVos) {
                            // 没有部门名时，查询部门名称
                            if (TextUtils.isEmpty(vo.departName) && vo.departmentId > 0) {
                                BranchVo branchVo = AppComponent.getInstance().getBranchDao().findBranch(vo.orgId, vo.departmentId);
                                if (branchVo != null) {
                                    vo.departName = branchVo.name;
                                }
                            }
                        }
                    }
                    List<UserSchema> params = new ArrayList<>();
                    for (UserVo userVo : userVos) {
                        UserSchema userSchema = new UserSchema( userVo.uid +"",  userVo.name,  userVo.mobile,  userVo.email,
                                userVo.virtualCellPhone, userVo.virtualCode, userVo.orgId+"", userVo.orgName,userVo.isLogin,userVo.departmentId,userVo.departName);
                        params.add(userSchema);
                    }
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(params));
                } else {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, "[]");
                }
            }
        };
    }
}
