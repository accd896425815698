package com.belrebex.miniapp;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import androidx.fragment.app.FragmentActivity;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.CacheManager;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.component.AppContext;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.BitmapUtils;
import com.belrebex.component.utils.JsonUtils;
import com.belrebex.core.common.GpsLocationHelper;
import com.belrebex.core.common.JsLocationRequest;
import com.belrebex.core.common.jsbridge.model.BaseInfo;
import com.belrebex.core.common.jsbridge.model.LoginUserInfo;
import com.belrebex.core.common.jsbridge.model.OrgInfo;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.work.data.WorkDataManager;
import com.belrebex.qoffice.common.ServiceProvider;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.MyHostInfoVo;

import com.belrebex.uban.ServerConfig;
import com.belrebex.base.core.ble.BleHelper;
import com.belrebex.base.core.ble.callback.listener.DeviceListListener;
import com.belrebex.base.core.ble.data.model.BleCharacteristicVo;
import com.belrebex.base.core.ble.data.model.BleDevice;
import com.belrebex.base.core.ble.data.model.BleDeviceList;
import com.belrebex.base.core.ble.data.model.BluetoothAdapterState;
import app.core.data.component.AppComponent;
import g.a.a0.c_2;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {

    private MiniWebviewFragment mFragment;
    WebViewProxy mWebview;

    @AsyncMethod(isAsyn = false)
    public void dp2px(String callbackId, String args) {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("px", "" + DisplayUtils.dp2px(new JSONObject(args).optInt("dp")));
        } catch (Exception e) {
            // invalid args leave the result empty
        }
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.mapToJson(map));
    }

    @AsyncMethod(isAsyn = false)
    public void feedback(String callbackId, String args) {
        FeedbackActivity.start(mContext);
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getAppInfo(String callbackId, String args) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "2.0.0");
        map.put("name", mContext.getResources().getString(R.string.app_name));
        map.put("language", "zh-CN");
        map.put("fontSize", "default");
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getAppVersion(String callbackId, String args) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "2.0.0");

        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getAuthedCardIds(String callbackId, String args) {
        LogUtils.info("minisdk===", "getAutherCardIds");
        List<SmallAppEntity> entities = AppComponent.getInstance().getSmallAppManager().queryAll();
        List<Integer> ids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(entities)) {
            for (SmallAppEntity entity : entities) {
                ids.add(entity.getAppId());
            }
        }
        String cardIds = JsonUtils.toJson(ids);
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, cardIds);
        LogUtils.info("minisdk===", "getAutherCardIds_end===" + cardIds);
    }

    @AsyncMethod(isAsyn = false)
    public void getBaseInfo(String callbackId, String args) {
        BaseInfo baseInfo = new BaseInfo();
        AccountManager am = AccountManager.getInstance();
        baseInfo.setMobile(am.getMobile());
        baseInfo.setOrgId("" + am.getCurrentOrgId());
        baseInfo.setOrgName(am.getCurrentOrgName());
        baseInfo.setUserId(am.getUserId());
        long time = AccountManager.getInstance().getTimestamp();
        baseInfo.setTimeStamp(String.valueOf(time));
        baseInfo.setToken(am.getToken(time));
        baseInfo.setUsername(am.getUserName());
        baseInfo.setAppversion("Android_2.0.0");
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(baseInfo));
    }

    @AsyncMethod(isAsyn = false)
    public void getCurrentOrgInfo(String callbackId, String args) {
        OrgInfo orgInfo = new OrgInfo();
        AccountManager am = AccountManager.getInstance();
        orgInfo.setOrgId("" + am.getCurrentOrgId());
        orgInfo.setOrgName(am.getCurrentOrgName());

        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(orgInfo));
    }

    @AsyncMethod(isAsyn = false)
    public void getLoginUserInfo(String callbackId, String args) {
        checkLogin(() -> {
            if (AccountManager.getInstance().isLogin()) {

                LoginUserInfo info = new LoginUserInfo();
                AccountManager am = AccountManager.getInstance();
                info.setMobile(am.getMobile());
                info.setName(am.getUserName());
                info.setUid(am.getUserId());

                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(info));
            } else {
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("code", 404);
                maps.put("message", "用户拒绝登录");
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(maps));
            }
        });
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String getStorage(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String key = obj.optString("key");
            boolean isGlobal = obj.optBoolean("isGlobal");
            if (!TextUtils.isEmpty(key)) {
                String result = CacheManager.getInstance().getValue(key, isGlobal);
                result = result.replace("\"", "\\\"");
                return BaseController.getSingleString(result);
            }
            return JsonUtils.toJsonString(CacheManager.getInstance().getAll(isGlobal));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        return "";
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getSystemInfo(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("brand", Build.BRAND);
            obj.put("model", Build.MODEL);
            obj.put("pixelRatio", mContext.getResources().getDisplayMetrics().density);

            Point point = new Point();
            mContext.getWindowManager().getDefaultDisplay().getSize(point);
            obj.put("screenWidth", point.x);
            obj.put("screenHeight", point.y);

            obj.put("windowWidth", mWebview.getContentHeight());
            obj.put("windowHeight", mWebview.getScrollY());

            obj.put("system", Build.VERSION.RELEASE);
            obj.put("platform", "android");
            obj.put("id", DisplayUtils.getDeviceId(mContext));
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public String getToken(String callbackId, String args) {
        int appId;
        if (mContext instanceof MiniAppActivity) {
            appId = ((MiniAppActivity) mContext).getAppId();
        } else {
            appId = mFragment instanceof MainMiniFragment ?
                20000 : mFragment.getAppId();
        }

        String token = AccountManager.getInstance().getEncryptedToken(appId + "", ServerConfig.cloudType, 0L, AccountManager.getInstance().getCurrentOrgId(), null);

        return "\"" + token + "\"";
    }

    @AsyncMethod(isAsyn = false)
    public void getUserInfo(String callbackId, String args) {

        try {
            JSONObject jsonObject = new JSONObject(args);
            String uid = jsonObject.optString("uid");
            String orgId = jsonObject.optString("orgId");
            UserVo userVo = AppComponent.getInstance().getContactManager().getUser(Long.valueOf(orgId), Long.valueOf(uid));
            HashMap<String, Object> user = new HashMap<>();
            user.put("uid", uid);
            user.put("name", userVo.getName());
            user.put("mobile", userVo.getMobile());
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(user));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getappconfig(String callbackId, String args) {
        MyHostInfoVo host = new MyHostInfoVo();
        host.url_host = ServerConfig.baseUrl;
        host.allot_port = ServerConfig.port;
        if (!TextUtils.isEmpty(host.url_host) && host.url_host.endsWith("/")) {
            host.url_host = host.url_host.substring(0, host.url_host.length() - 1);
        }
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(host));
    }

    @AsyncMethod(isAsyn = false)
    public void getbledevicecharacteristics(String callbackId, String args) {
        try {
            String newInfo = getNotNullArgs(args);
            BleCharacteristicVo info = JsonUtils.fromJson(newInfo, BleCharacteristicVo.class);
            if(info != null){
                BleHelper.getCharacteristics((FragmentActivity) mContext, info.deviceId, info.serviceId, callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getbledeviceservices(String callbackId, String args) {
        try {
            String newInfo = getNotNullArgs(args);
            BleCharacteristicVo info = JsonUtils.fromJson(newInfo, BleCharacteristicVo.class);
            if(info != null){
                BleHelper.getServices((FragmentActivity) mContext, info.deviceId, callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getbluetoothadapterstate(String callbackId, String args) {
        try {
            BluetoothAdapterState info = BleHelper.getAdapterState((FragmentActivity) mContext);
            JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getbluetoothdevices(String callbackId, String args) {
        try {
            BleHelper.getDevices((FragmentActivity) mContext, callbackId, new DeviceListListener() {
                @Override
                public void getDeviceList(List<BleDevice> deviceList) {
                    BleDeviceList devices = new BleDeviceList();
                    JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(devices));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void getconnecteddevices(String callbackId, String args) {
        try {
            BleDeviceList connectedDevices = BleHelper.getConnectedDevices((FragmentActivity) mContext);
            JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(connectedDevices));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public void getgpslocation(String callbackId, String args) {

        long gpsTime = 0;

        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject obj = new JSONObject(args);
                gpsTime = obj.optLong("gpsTime");
            } catch (JSONException e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }

        gpsTime = gpsTime <= 0 ? 3 * 1000 : gpsTime * 1000;
        long timeOut = gpsTime > 8000 ? (gpsTime + 2000) : 8000;

        GpsLocationHelper locationHelper = new GpsLocationHelper();
        locationHelper.requestLocation((FragmentActivity) mContext, timeOut, gpsTime, new GpsLocationHelper.LocationCallback() {
            @Override
            public void onLocationCallback(String err, Location location) {
                if (location != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("lat", location.getLatitude());
                    map.put("lng", location.getLongitude());
                    if (mWebview != null) {
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
                    }
                } else {
                    JsBridgeUtils.callbackWithCode(mWebview, -1, callbackId, BaseController.getSingleString(err));
                }

            }
        });
    }

    @AsyncMethod(isAsyn = true)
    public void gethwssostring(String callbackId, String args) {
        try {
            Map<String, String> map = new HashMap<>();
            String ssoKey = AccountManager.getInstance().getEncryptedToken(
                "",
                0, 0, AccountManager.getInstance().getCurrentOrgId(), null);
            map.put("encryptedString", ssoKey);
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.mapToJson(map));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void getimgbase64(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String url = obj.optString("url");
            int width = obj.optInt("width");
            if (!TextUtils.isEmpty(url)) {
                BitmapUtils.loadBitmap(url, mContext, bitmap -> {

                    if (width > 0) {
                        bitmap = BitmapUtils.scaleToWidth(bitmap, width);
                    }

                    String base64Img = BitmapUtils.toBase64(bitmap);
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, "\"" + base64Img + "\"");
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2 getlocation(String callbackId, String args) {
        int category = 0;
        int timeOut = 10;
        int cacheTime = 100;
        int District = 0;
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject obj = new JSONObject(args);
                category = obj.optInt("category");
                timeOut = obj.optInt("timeout");
                cacheTime = obj.optInt("accuracy");
                obj.optInt("sdk");
                District = obj.optInt("location");
            } catch (JSONException e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }

        JsLocationRequest js = new JsLocationRequest(category, cacheTime, timeOut, District);

        js.start(mContext);

        return value -> {
            if (mWebview != null) {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(value));
            }
        };
    }

    @AsyncMethod(isAsyn = false)
    public String getorglist(String callbackId, String args) {
        try {
            List<OrgAndBranchVO> list = ServiceProvider.getInstance().getContactService().getOrgAndBranchList();
            List<Map<String, Object>> listName = new ArrayList<>();
            List<UserVo> listUserInfo = AppComponent.getInstance().getContactManager().getUsersByUid(Long.parseLong(AccountManager.getInstance().getUserId()));

            Map<Long, UserVo> uservos = new HashMap<>();
            if (listUserInfo != null && listUserInfo.size() > 0) {
                for (UserVo vo : listUserInfo) {
                    uservos.put(vo.orgId, vo);
                }
            }
            if (list != null && list.size() > 0) {
                for (OrgAndBranchVO vo : list) {
                    if (vo.organizationVo != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("orgId", String.valueOf(vo.organizationVo.getId()));
                        map.put("orgName", URLEncoder.encode(vo.organizationVo.getName(), "UTF-8"));

                        if (vo.branchVos != null && vo.branchVos.size() > 0) {
                            List<Map<String, Object>> list1 = new ArrayList<>();
                            for (IBranchVo iv : vo.branchVos) {
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("id", iv.getDepartmentId());
                                map1.put("name", iv.getName());
                                list1.add(map1);
                            }
                            map.put("departments", list1);
                        } else {
                            map.put("deptName", "");
                        }

                        UserVo uservo = uservos.get(vo.organizationVo.getId());
                        if (uservo != null) {
                            map.put("userName", URLEncoder.encode(uservo.name, "UTF-8"));
                        }
                        listName.add(map);
                    }
                }
            }
            if (listName.size() > 0) {
                return DisplayUtils.toJson(listName);
            } else {
                return BaseController.getSingleString("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        return null;
    }

    @AsyncMethod(isAsyn = true)
    public void getpendingtasknum(String callbackId, String args) {
        WorkDataManager.getInstance().getPendingTaskNum().g(RxSchedulers.applySchedulers())
            .c0(new c_2<Integer>() {

                @Override
                public void onError(Throwable e) {
                    JsBridgeUtils.callbackWithCode(mWebview, 100, callbackId, "");
                }

                @Override
                public void onNext(Integer integer) {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, integer);

                }

                @Override
                public void onComplete() {

                }
            });
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> gettdcode(String callbackId, String args) {
        QrcodeActivity.start(mContext);
        return new ValueCallback2<String>() {
            @Override
            public void onCallback(String value) {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, BaseController.getSingleString(value));
            }
        };
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String getversion(String callbackId, String args) {
        Map<String, String> map = new HashMap<>();
        map.put("version", "2.0.0");
        return DisplayUtils.toJson(map);
    }

    @AsyncMethod(isAsyn = false)
    public void goBack(String callbackId, String args) {
        Stack<BaseMiniWebviewFragment> stack = WebViewCacheManager.fragmentStack;

        if (!CollectionUtils.isEmpty(stack)) {
            stack.peek().goBack();
        } else {
            mContext.finish();
        }

    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void hideLoading(String callbackId, String args) {
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment) mFragment).notifyPageShow();
        } else if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).hideMiniAppLoading();
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void horizontalScreen(String callbackId, String args) {
        if (mContext.getRequestedOrientation() != 0) {
            // 为竖屏时
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 为横屏时
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @AsyncMethod(isAsyn = false)
    public void islogin(String callbackId, String args) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("isLogin", AccountManager.getInstance().isLogin());
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(maps));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String iswifi(String callbackId, String args) {
        return NetworkUtils.getNetworkType(AppContext.getContext()) == 1 ? "1" : "0";
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void log(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String content = obj.optString("content");
            String type = obj.optString("type");
            // each level also writes to every lower level
            switch (type) {
                case "e":
                    LogUtils.error("mini_app", content);
                case "w":
                    LogUtils.warn("mini_app", content);
                case "d":
                    LogUtils.debug("mini_app", content);
                default:
                    LogUtils.record("mini_app", content);
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }
}
