/*
 * Hosts a mini-app web page inside a fragment and connects it to native features. Custom
 * native-scheme URLs from the page are intercepted, activity results are routed back to waiting
 * JavaScript callbacks, and EventBus events for location, network changes and Bluetooth are
 * forwarded into the page. Pending callbacks live in the inherited mMethodMap, keyed by bridge
 * method name. Activity results remove their entry, so each fires at most once, while the location
 * and Wi-Fi listeners are read with get and keep firing. The web file chooser stores the page's
 * upload callback, launches a camera, video recorder or content picker under a request code, and
 * onActivityResult answers it through inputReceive. EventBus registration spans onCreate to
 * onDestroy, and the union bar's last parameters are kept so onResume can reload it.
 */
package com.belrebex.miniapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ble.BleManager;
import com.belrebex.base.core.ble.data.callback.listener.BleAdapterListener;
import com.belrebex.base.core.ble.data.callback.listener.BleDeviceListener;
import com.belrebex.base.core.ble.data.callback.listener.BleScanListener;
import com.belrebex.base.core.ble.data.callback.listener.BleServiceListener;
import com.belrebex.base.core.ble.data.model.BleAdapterState;
import com.belrebex.base.core.ble.data.model.BleCharacteristic;
import com.belrebex.base.core.ble.data.model.BleCharacteristicValue;
import com.belrebex.base.core.ble.data.model.BleConnectionState;
import com.belrebex.base.core.ble.data.model.BleDevice;
import com.belrebex.base.core.ble.data.model.BleDeviceList;
import com.belrebex.base.core.ble.data.model.BleEvent;
import com.belrebex.base.core.ble.data.model.BleScanResult;
import com.belrebex.base.core.ble.data.model.BleService;
import com.belrebex.base.core.ble.data.model.ResultInfo;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.FileIconUtils;
import com.belrebex.base.core.widget.dialog.AlertDialogUtil;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.component.util.SubscriptionUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.common.ConfigManager;
import com.belrebex.minisinglesdk.model.SelectFileModel;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.miniapp.model.ScheduleModel;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.autograph.NativeAnnotateActivity;
import com.belrebex.qoffice.biz.autograph.NativeMarkActivity;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.belrebex.qoffice.biz.workunion.widget.UnionView;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the base mini-app fragment with host-specific bridge commands, a union bar and result
 * routing. getController passes this fragment as both of MiniController's first two arguments, so
 * the controller calls back into it.
 */
@SuppressLint("NewApi")
public class MiniWebviewFragment extends BaseMiniWebviewFragment implements AppBaseActivity.ResultListener {

    /**
     * Bound from the layout in onCreateView. handlerUrl and onResume call it directly, so it must
     * be set before the page sends a showworkunionbar command.
     */
    protected UnionView mUnionView;
    /**
     * Set true when the page asks to show the union bar and false when it hides it. onResume
     * reloads the bar only while this is true, using the three union fields below.
     */
    private boolean needLoadUnion;

    protected View myView;
    protected WebChromeClient.CustomViewCallback myCallback;
    /**
     * Output URI for the camera capture started in showSelectDialog. onActivityResult reads it
     * back for request code 131 and answers the chooser with null when it is still null.
     */
    protected Uri fileUri;
    /**
     * Obtained in onCreateView and passed to SubscriptionUtils.unsubscribe in onDestroyView, so it
     * is fetched again each time a view is created. It is handed to every union bar load.
     */
    protected CompositeDisposable mCompositeSubscription;
    /**
     * orgId, businessType and businessId are parsed from the page's showworkunionbar data and kept
     * here so onResume can reload exactly the same bar.
     */
    private long unionOrgId;
    private int unionType;
    private String unionId;


    /**
     * Latches after the first location event with errorCode 12, so the location-settings dialog is
     * built at most once for this fragment.
     */
    private boolean isShowDialog = false;

    public int getAppId() {
        return appId;
    }

    /**
     * Changes only the inherited field. getController copies appId into each controller at the
     * moment it creates it.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * The shorter factories fill missing strings with empty values and delegate down the chain.
     * Empty strings are never written to the bundle, so the fragment sees them as absent keys.
     */
    public static MiniWebviewFragment newInstance(String url, MiniAppHost parentInterface) {
        return newInstance(url, "", "", "", parentInterface);
    }

    public static MiniWebviewFragment newInstance(String url, int naviStyle, MiniAppHost parentInterface) {
        return newInstance(url, "", "", "", naviStyle, parentInterface);
    }

    public static MiniWebviewFragment newInstance(String url, int naviStyle, boolean isShowMenu, MiniAppHost parentInterface) {
        return newInstance(url, "", "", "", naviStyle, isShowMenu, parentInterface);
    }

    public static MiniWebviewFragment newInstance(String url, String event, String navibar, MiniAppHost parentInterface) {
        return newInstance(url, "", event, navibar, parentInterface);
    }

    public static MiniWebviewFragment newInstance(String url, String event, String navibar, int naviStyle, MiniAppHost parentInterface) {
        return newInstance(url, "", event, navibar, naviStyle, parentInterface);
    }

    public static MiniWebviewFragment newInstance(String url, String event, String navibar, String navibarColor, MiniAppHost parentInterface) {
        // naviStyle defaults to 0 in this overload.
        return newInstance(url, event, navibar, navibarColor, 0, parentInterface);
    }

    public static MiniWebviewFragment newInstance(String url, String event, String navibar, String navibarColor, int naviStyle, MiniAppHost parentInterface) {
        // isShowMenu defaults to true in this overload.
        return newInstance(url, event, navibar, navibarColor, naviStyle, true, parentInterface);
    }

    /**
     * Builds the argument bundle that the base class and initMyData read. url, naviStyle and
     * isShowMenu are always written; event, navibar and navibarColor are written only when
     * non-empty. The host interface goes to the instance through a setter, not into the bundle.
     */
    public static MiniWebviewFragment newInstance(String url, String event, String navibar, String navibarColor, int naviStyle, boolean isShowMenu, MiniAppHost parentInterface) {
        MiniWebviewFragment fragment = new MiniWebviewFragment();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        if (!TextUtils.isEmpty(event)) {
            arg.putString("event", event);
        }
        if (!TextUtils.isEmpty(navibar)) {
            arg.putString("navibar", navibar);
        }
        if (!TextUtils.isEmpty(navibarColor)) {
            arg.putString("navibarColor", navibarColor);
        }
        arg.putInt("naviStyle", naviStyle);
        arg.putBoolean("isShowMenu", isShowMenu);
        fragment.setArguments(arg);
        fragment.setMiniAppInterface(parentInterface);
        return fragment;
    }


    /**
     * Runs the base setup first, then reads naviStyle from the arguments. It keeps the field
     * unchanged when there is no bundle, and uses 0 when the key is missing.
     */
    @Override
    public void initMyData() {
        super.initMyData();
        if (getArguments() != null) {
            naviStyle = getArguments().getInt("naviStyle", 0);
        }
    }

    /**
     * Only stores the app id, name and icon in inherited fields. Nothing is reloaded or
     * re-rendered here.
     */
    @Override
    public void setSmallAppInfo(int appId, String appName, String appicon) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appicon;
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_mini_webview11;
    }

    /**
     * Builds a new MiniController on every call, bound to the current WebView. appId is copied at
     * creation time.
     */
    @Override
    protected BaseController getController() {
        MiniController controller = new MiniController(this, this, mWebView);
        controller.setAppId(appId);
        return controller;
    }

    @Override
    public boolean handlerUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Only a scheme of exactly native is inspected here; any other scheme skips straight
            // to the base handler.
            if ("native".equals(uri.getScheme())) {
                // Tells whether a config is already stored for the current page URL. When it is,
                // the page's config data is not saved again.
                boolean loaded = ConfigManager.getInstance().isLoaded(mUrl);
                String host = uri.getHost();
                String callBackId = uri.getQueryParameter("callback");
                String data = uri.getQueryParameter("data");
                // For an opaque URL such as native:foo, getHost returns null. The equals call then
                // throws, the outer catch logs it, and the URL falls through to the base handler.
                if (host.equals("config")) {
                    if (!loaded) {
                        // The save goes through RxSchedulers.ioThread() and is subscribed with no
                        // handlers. The success callback on the next line does not wait for it to
                        // finish.
                        ConfigManager.getInstance().saveConfig(data, mUrl).compose(RxSchedulers.ioThread()).subscribe();
                    }
                    JsBridgeUtils.callbackSuccess(mWebView, callBackId, "");
                    return true;
                }

                // data is a JSON object. hide=1 hides the bar and stops reloads on resume. Any
                // other value, including a missing key that defaults to 0, loads the bar. For
                // example, {"hide":0,"orgId":5,"businessType":2,"businessId":"a"} loads it with 5,
                // 2 and "a".
                if (host.equals("showworkunionbar")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int hide = jsonObject.optInt("hide", 0);
                        if (hide == 1) {
                            mUnionView.hide();
                            needLoadUnion = false;
                        } else {
                            unionOrgId = jsonObject.optLong("orgId");
                            unionType = jsonObject.optInt("businessType");
                            unionId = jsonObject.optString("businessId");
                            needLoadUnion = true;
                            mUnionView.loadUnion(getActivity(), mCompositeSubscription, unionOrgId, unionType, unionId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (super.handlerUrl(url)) {
            return true;
        }
        // Reached only when neither the native commands above nor the base handler consumed the
        // URL.
        return overrideUrlLoading(url);
    }

    @Override
    protected void startDownload(String url, String contentDisposition) {
        if (url.startsWith("http")) {
            String[] split = url.split("/");
            String fileName = "";
            if (split.length > 0) {
                try {
                    // A decoding failure leaves fileName empty. The empty name then fails the dot
                    // test and falls back to the base download.
                    fileName = URLDecoder.decode(split[split.length - 1], "UTF-8");
                } catch (Exception e) {
                }
            }
            // Requiring index > 0 leaves a name that begins with a question mark untouched.
            final int index = fileName.indexOf("?");
            if (index > 0) {
                fileName = fileName.substring(0, index);
            }

            if (fileName.contains(".") && fileName.length() > 0) {
                int extensionIndex = fileName.lastIndexOf(".");
                // extensionIndex > 0 rejects names such as .pdf whose only dot is the first
                // character. Those go to the base download.
                if (extensionIndex > 0) {
                    final String extension = fileName.substring(extensionIndex + 1, fileName.length());
                    final String fileNameTmp = fileName;
                    // The extension is taken exactly as written after the last dot and checked
                    // against the downloadable list or the literal apk.
                    if (FileIconUtils.downloadableExtensions.contains(extension) || "apk".equals(extension)) {
                        AlertDialogUtil
                                .show(getActivity(), "是否确定下载该文件？", getString(R.string.operation_download), new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        DownloadFileActivity.start(getActivity(), url, fileNameTmp, 0L);
                                    }
                                });
                        // Returns before the base download whether or not the user confirms, so
                        // declining the dialog ends the request.
                        return;
                    }
                }
            }
        }
        // Non-http URLs, and names with no usable or recognised extension, are handed to the base
        // class.
        super.startDownload(url, contentDisposition);
    }


    @Override
    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    /**
     * Asks the page itself to go back through the bridge. navigateBack(int) goes through the
     * controller instead.
     */
    @Override
    public void navigateBack() {
        JsBridgeUtils.navigateBack(mWebView);
    }


    /**
     * Wraps delta in a JSON string; a delta of 2 becomes {"delta":2}. It is passed to the
     * controller with an empty callback id. A JSON error is only logged.
     */
    public void navigateBack(int delta) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("delta", delta);
            mMiniController.navigateBack("", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the unregister in onDestroy. The EventBus handlers below receive events only
     * between these two calls, even while the view is torn down and rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtained before the base view is inflated, because onDestroyView releases it and the
        // union bar may load as soon as the page runs.
        mCompositeSubscription = SubscriptionUtils.getOrCreate(mCompositeSubscription);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast assumes the view with id uv_widget in the fragment layout is a UnionView.
        mUnionView = (UnionView) view.findViewById(R.id.uv_widget);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the union bar with the last parameters every time the fragment resumes while the
        // page has it shown.
        if (needLoadUnion) {
            mUnionView.loadUnion(getActivity(), mCompositeSubscription, unionOrgId, unionType, unionId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The union view is destroyed before the base teardown. EventBus unregistering and
        // recycling the inherited controller come after it.
        if (mUnionView != null) {
            mUnionView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMiniController.recycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the subscriptions tied to this view. onCreateView obtains a container again if
        // the view is rebuilt.
        SubscriptionUtils.unsubscribe(mCompositeSubscription);
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // Returns a new client on every call. It adds geolocation prompting and file choosing on
        // top of the base chrome client.
        return new MyWebChromeClient();
    }


    /**
     * Forwards the event name to the page with code 200 and empty data. onAppClose also sets the
     * inherited isAppClose flag.
     */
    @Override
    public void onEvent(String type) {
        JsBridgeUtils.dispatchEvent(mWebView, 200, type, "");
        if ("onAppClose".equals(type)) {
            isAppClose = true;
        }
    }

    /**
     * Three request codes feed the web file chooser through inputReceive: 150 for a recorded
     * video, 131 for a camera photo and 10001 for a picked file. Any non-OK result for these
     * answers null. Every other code acts only on RESULT_OK. Each case removes the callback stored
     * under its bridge key in mMethodMap and invokes it once; nothing happens when no callback is
     * waiting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 150) {
            if (resultCode == Activity.RESULT_OK) {
                // vediopath is the file path returned by the recorder screen. It is wrapped as a
                // file URI for the chooser.
                String vediopath = data.getStringExtra("vediopath");
                inputReceive(Uri.fromFile(new File(vediopath)));
            } else {
                inputReceive(null);
            }
        } else if (requestCode == 131) {
            if (resultCode == Activity.RESULT_OK) {
                if (fileUri != null) {
                    // fileUri was set when the camera was launched. The photo is compressed before
                    // it is sent to the page.
                    handSelectChoose(fileUri);
                } else {
                    inputReceive(null);
                }
            } else {
                inputReceive(null);
            }
        } else if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked content URI is passed to the page unchanged.
                inputReceive(data.getData());
            } else {
                inputReceive(null);
            }
        } else {
            // Apart from OK, only a cancelled screenshot request gets an answer, the string error.
            // Other cancellations leave their callbacks waiting in mMethodMap.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 114:
                        // When data is null, the selectpic callback still runs, with a null array.
                        String[] bitmapUrls = null;
                        if (data != null) {
                            bitmapUrls = data.getStringArrayExtra("bitmapUrls");
                        }

                        ValueCallback2<String[]> valueCallback = (ValueCallback2<String[]>) mMethodMap.remove("selectpic");
                        if (valueCallback != null) {
                            valueCallback.onCallback(bitmapUrls);
                        }
                        break;
                    case 116: {
                        // The userList extra is copied into a new list, so the selectmembers
                        // callback gets an empty list rather than null when nothing was chosen.
                        List alluserList = new ArrayList<>();
                        List list = (List) IntentWrapper.getExtra(data, "userList");
                        if (list != null && list.size() > 0) {
                            alluserList.addAll(list);
                        }

                        ValueCallback2<List> selectalluser = requestCode == 116 ? (ValueCallback2<List>) mMethodMap.remove("selectmembers") : (ValueCallback2<List>) mMethodMap.remove("selectalluser");
                        if (selectalluser != null) {
                            selectalluser.onCallback(alluserList);
                        }
                        break;
                    }
                    case 119: {
                        // Same copying as the member case, but the result goes to the callback
                        // stored under selectdepartments.
                        List alluserList = new ArrayList<>();
                        List list = (List) IntentWrapper.getExtra(data, "userList");
                        if (list != null && list.size() > 0) {
                            alluserList.addAll(list);
                        }
                        ValueCallback2<List> selectalluser = (ValueCallback2<List>) mMethodMap.remove("selectdepartments");
                        if (selectalluser != null) {
                            selectalluser.onCallback(alluserList);
                        }
                        break;
                    }
                    case 122: {
                        //保存文件
                        String[] path = data.getStringArrayExtra("paths");
                        // The paths extra is preferred. bitmapUrls is used only when paths is
                        // absent.
                        if (path == null) {
                            path = data.getStringArrayExtra("bitmapUrls");
                        }
                        ValueCallback2<String[]> selectalluser = (ValueCallback2<String[]>) mMethodMap.remove("savefile");
                        if (selectalluser != null) {
                            selectalluser.onCallback(path);
                        }
                        break;
                    }
                    case 132: {
                        ValueCallback2<String> selectalluser = (ValueCallback2<String>) mMethodMap.remove("camerascan");
                        if (selectalluser != null) {
                            // The scan text is read from the data extra only when a camerascan
                            // callback is waiting.
                            String result = data.getStringExtra("data");
                            selectalluser.onCallback(result);
                        }
                        break;
                    }
                    case 138: {
                        ValueCallback2<String> selectalluser = (ValueCallback2<String>) mMethodMap.remove("commenttool");
                        CommentObject object = (CommentObject) data.getSerializableExtra("commentObject");
                        // The commenttool callback is removed even when no CommentObject comes
                        // back. In that case it is dropped without being called.
                        if (object != null && selectalluser != null) {
                            String result = JsonUtils.toJson(object);
                            selectalluser.onCallback(result);
                        }
                        break;
                    }
                    case 126: {
                        // Both 126 and 125 answer selectfile. 126 sends file paths from paths with
                        // type 2, and 125 sends image URLs from bitmapUrls with type 1.
                        SelectFileModel model = new SelectFileModel();
                        model.path = data.getStringArrayExtra("paths");
                        model.type = 2;
                        ValueCallback2<SelectFileModel> selectmembers = (ValueCallback2<SelectFileModel>) mMethodMap.remove("selectfile");
                        if (selectmembers != null) {
                            selectmembers.onCallback(model);
                        }
                        break;
                    }
                    case 125: {
                        SelectFileModel model = new SelectFileModel();
                        model.path = data.getStringArrayExtra("bitmapUrls");
                        model.type = 1;
                        ValueCallback2<SelectFileModel> selectmembers = (ValueCallback2<SelectFileModel>) mMethodMap.remove("selectfile");
                        if (selectmembers != null) {
                            selectmembers.onCallback(model);
                        }
                        break;
                    }
                    case 127: {
                        // One result can answer two callbacks. selectfile gets the parcelable
                        // info, with its file name replaced by the content extra.
                        // chooseCloudDriverFile gets the serialized diskFileInfoVo, but only when
                        // both it and its callback exist.
                        SelectFileModel model = new SelectFileModel();
                        model.diskVo = data.getParcelableExtra("info");
                        String url = data.getStringExtra("content");
                        model.diskVo.setFileName(url);
                        ValueCallback2<SelectFileModel> transferFile = (ValueCallback2<SelectFileModel>) mMethodMap.remove("selectfile");
                        if (transferFile != null) {
                            transferFile.onCallback(model);
                        }

                        ValueCallback2<DiskFileInfoVo> transferClouDrivefile = (ValueCallback2<DiskFileInfoVo>) mMethodMap.remove("chooseCloudDriverFile");
                        DiskFileInfoVo diskFileInfoVo = (DiskFileInfoVo) data.getSerializableExtra("diskFileInfoVo");
                        if (transferClouDrivefile != null && diskFileInfoVo != null) {
                            transferClouDrivefile.onCallback(diskFileInfoVo);
                        }
                        break;
                    }
                    case 143: {
                        // Each schedule result is read from the schedule extra and sent to the
                        // callback under its own key. The keys are creatematter here, then
                        // createremind, createmeeting and createcalendar in the next cases.
                        ValueCallback2<ScheduleModel> creatematter = (ValueCallback2<ScheduleModel>) mMethodMap.remove("creatematter");
                        ScheduleModel model = data.getParcelableExtra("schedule");
                        if (creatematter != null) {
                            creatematter.onCallback(model);
                        }
                        break;
                    }
                    case 142: {
                        ValueCallback2<ScheduleModel> createremind = (ValueCallback2<ScheduleModel>) mMethodMap.remove("createremind");
                        ScheduleModel model = data.getParcelableExtra("schedule");
                        if (createremind != null) {
                            createremind.onCallback(model);
                        }
                        break;
                    }
                    case 144: {
                        ValueCallback2<ScheduleModel> createmeeting = (ValueCallback2<ScheduleModel>) mMethodMap.remove("createmeeting");
                        ScheduleModel model = data.getParcelableExtra("schedule");
                        if (createmeeting != null) {
                            createmeeting.onCallback(model);
                        }
                        break;
                    }
                    case 141: {
                        ValueCallback2<ScheduleModel> createcalendar = (ValueCallback2<ScheduleModel>) mMethodMap.remove("createcalendar");
                        ScheduleModel model = data.getParcelableExtra("schedule");
                        if (createcalendar != null) {
                            createcalendar.onCallback(model);
                        }
                        break;
                    }
                    case 145: {
                        // The marked image comes through the static NativeMarkActivity.markBitmap,
                        // not through the intent. It is converted into the callback object, and
                        // the static is cleared so a later result cannot send it again.
                        ValueCallback2<DocumentMarkCallback> callback = (ValueCallback2<DocumentMarkCallback>) mMethodMap.remove("documentmark");
                        if (callback != null) {
                            DocumentMarkCallback documentMarkCallback = (DocumentMarkCallback) data.getSerializableExtra("documentMark");
                            if (NativeMarkActivity.markBitmap != null) {
                                documentMarkCallback.setImgData(BitmapUtils.toImageData(NativeMarkActivity.markBitmap));
                                NativeMarkActivity.markBitmap = null;
                            }
                            callback.onCallback(documentMarkCallback);
                        }
                        break;
                    }
                    case 147: {
                        // verifymobilecert defaults to false when the extra is missing.
                        ValueCallback2<Boolean> callback = (ValueCallback2<Boolean>) mMethodMap.remove("verifymobilecert");
                        if (callback != null) {
                            callback.onCallback(data.getBooleanExtra("verifymobilecert", false));
                        }
                        break;
                    }
                    case 148: {
                        DiskFileInfoVo diskFileInfoVo = (DiskFileInfoVo) data.getSerializableExtra("diskFileInfoVo");
                        ValueCallback2<DiskFileInfoVo> uploadCallback = (ValueCallback2<DiskFileInfoVo>) mMethodMap.remove("uploadFileToCloudDriver");
                        // The upload callback fires only when the serialized DiskFileInfoVo is
                        // present; otherwise it is removed without being called.
                        if (uploadCallback != null && diskFileInfoVo != null) {
                            uploadCallback.onCallback(diskFileInfoVo);
                        }
                        break;
                    }
                    case 4998: {
                        // The screenshot comes through a static on NativeAnnotateActivity. It is
                        // encoded to base64 with flag 0 and then cleared. If the static is null,
                        // the callback is removed but never called.
                        ValueCallback2<String> callback = (ValueCallback2<String>) mMethodMap.remove("screenshot");
                        if (callback != null && NativeAnnotateActivity.screenshotBitmap != null) {
                            callback.onCallback(BitmapUtils.toBase64(NativeAnnotateActivity.screenshotBitmap, 0));
                            NativeAnnotateActivity.screenshotBitmap = null;
                        }
                        break;
                    }
                    case 149: {
                        ValueCallback2<String> callback = (ValueCallback2<String>) mMethodMap.remove("annotate");
                        // A returned imgUrl takes priority. Without one, the static annotate
                        // bitmap is sent as base64 and cleared. With neither, the callback is
                        // dropped.
                        if (callback != null) {
                            String fileName = data.getStringExtra("imgUrl");
                            if (!TextUtils.isEmpty(fileName)) {
                                callback.onCallback(fileName);
                            } else if (NativeAnnotateActivity.annotateBitmap != null) {
                                callback.onCallback(BitmapUtils.toBase64(NativeAnnotateActivity.annotateBitmap, 0));
                                NativeAnnotateActivity.annotateBitmap = null;
                            }
                        }
                        break;
                    }
                    case 151: {
                        ValueCallback2<PositionVo> addresscallback = (ValueCallback2<PositionVo>) mMethodMap.remove("selectaddress");
                        // Missing latitude or longitude extras default to 0. The strings stay null
                        // when absent.
                        if (addresscallback != null) {
                            PositionVo positionVo = new PositionVo();
                            positionVo.setLatitude(data.getDoubleExtra("latitude", 0));
                            positionVo.setLongitude(data.getDoubleExtra("longitude", 0));
                            positionVo.setAddress(data.getStringExtra("address"));
                            positionVo.setTitle(data.getStringExtra("title"));
                            positionVo.setPath(data.getStringExtra("path"));
                            addresscallback.onCallback(positionVo);
                        }
                        break;
                    }
                    case 152: {
                        ValueCallback2<VedioVo> addresscallback = (ValueCallback2<VedioVo>) mMethodMap.remove("recordvideo");
                        // Numeric extras default to 0 when missing. The picture and video paths
                        // are taken as they come back.
                        if (addresscallback != null) {
                            VedioVo vedioVo = new VedioVo();
                            vedioVo.setPicturePath(data.getStringExtra("picturepath"));
                            vedioVo.setDuration(data.getIntExtra("duration", 0));
                            vedioVo.setWidth(data.getIntExtra("width", 0));
                            vedioVo.setHeight(data.getIntExtra("height", 0));
                            vedioVo.setSize(data.getLongExtra("size", 0));
                            vedioVo.setVedioPath(data.getStringExtra("vediopath"));
                            addresscallback.onCallback(vedioVo);
                        }
                        break;
                    }
                    case 153: {
                        ValueCallback2<String[]> addresscallback = (ValueCallback2<String[]>) mMethodMap.remove("selectvideo");
                        // Unlike most cases, data is checked for null here. The array is read from
                        // the VideoUrls extra.
                        if (addresscallback != null && data != null) {
                            String[] videos = data.getStringArrayExtra("VideoUrls");
                            addresscallback.onCallback(videos);
                        }
                        break;
                    }
                }
            } else if (Activity.RESULT_CANCELED == resultCode) {
                if (requestCode == 4998) {
                    ValueCallback2<String> callback = (ValueCallback2<String>) mMethodMap.remove("screenshot");
                    if (callback != null) {
                        callback.onCallback("error");
                    }
                }
            }
        }
    }

    /**
     * 压缩选中的图片后回传给网页
     *
     * @param uri
     */
    private void handSelectChoose(Uri uri) {
        // Called with 1800 and 1800 as the size arguments. When compression yields no file, the
        // original camera URI is sent instead, so the page still receives the photo.
        File file = ImageUtils.compress(getActivity(), uri, 1800, 1800);
        if (file != null) {
            inputReceive(Uri.fromFile(file));
        } else {
            inputReceive(uri);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Adds geolocation prompting and file choosing to the base chrome client. The title and
     * custom-view callbacks pass straight through to it.
     */
    class MyWebChromeClient extends BaseMiniWebviewFragment.ChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Asks the user first with a dialog that names the origin. Only on confirm are coarse
            // and fine location requested. The WebView is granted location only after permission
            // arrives, with retain false so the grant is not remembered. A declined dialog or a
            // failed request never calls invoke.
            AlertDialogUtil.show(getActivity(), origin + "想要使用您的地理位置", "允许", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The activity is flagged while the permission request is in progress and
                    // unflagged on either outcome.
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
                    }

                    DisplayUtils.requestPermission(getActivity(), getActivity().getString(com.shockwave.pdfium.R.string.app_name) + "想获取您的位置信息", "以便您使用聊天、签到、外勤、工作轨迹等应用中进行地点定位", new DataCallback() {
                        @Override
                        public void onProgress(Object obj, int progress) {

                        }

                        @Override
                        public void onDataReceived(Object obj) {
                            if (getActivity() instanceof AppBaseActivity) {
                                ((AppBaseActivity) getActivity()).setIsRequestPermission(false);
                            }

                            callback.invoke(origin, true, false);
                        }

                        @Override
                        public void onException(int errorCode, String msg) {
                            if (getActivity() instanceof AppBaseActivity) {
                                ((AppBaseActivity) getActivity()).setIsRequestPermission(false);
                            }
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            });
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stores the page's multi-URI callback for inputReceive. Only the first accepted MIME
            // type and the capture flag are used. Returning true tells the WebView this fragment
            // will answer.
            mNewUploadMessage = filePathCallback;
            String type = "";
            boolean isCapture = false;
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                type = fileChooserParams.getAcceptTypes()[0];
                isCapture = fileChooserParams.isCaptureEnabled();
            }

            showSelectDialog(type, isCapture);
            return true;
        }

        /**
         * Entry point taking a single-URI callback. A non-empty accept string is treated as a
         * capture request when choosing camera, recorder or picker.
         */
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String type, String accept) {
            mUploadMessage = uploadFile;
            showSelectDialog(type, !TextUtils.isEmpty(accept));
        }


        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }
    }

    protected void showSelectDialog(String acceptType, boolean isCapture) {

        if (!TextUtils.isEmpty(acceptType)) {
            if (acceptType.contains("image") && isCapture) {
                File file = FileUtil.createTempImageFile(getActivity());
                // fileUri must be stored here, because the 131 result reads it back to find the
                // captured photo.
                fileUri = CameraUtils.createImageUri(getActivity(), file.getPath(), 131);
            } else if (acceptType.contains("video") && isCapture) {
                VedioActivity.start(getActivity(), 10, true, 150, null);
            } else {

                try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType(acceptType);
                    // Started from the fragment, so the result arrives in this fragment's
                    // onActivityResult under 10001.
                    startActivityForResult(i, 10001);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // With no accept type, any file type is allowed. This branch starts the picker
                // through the activity rather than the fragment.
                i.setType("*/*");
                getActivity().startActivityForResult(i, 10001);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * errorCode 12 shows a non-cancelable dialog whose confirm opens the system location settings.
     * Any other event counts as a fix only when both latitude and longitude are non-zero. A fix
     * goes to the getlocation callback; otherwise any error text is shown as a toast.
     */
    public void onEvent(EventLocation location) {
        if (location.errorCode == 12) {
            if (!isShowDialog) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.setMessage(getString(R.string.open_location_permission));
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            // Set after the first such event even if the dialog was already up, so later events
            // with this code show nothing.
            isShowDialog = true;
        } else {
            if (location.lat != 0 && location.lng != 0) {
                // Uses get, not remove, so the same callback keeps receiving later fixes.
                ValueCallback2 getlocation = mMethodMap.get("getlocation");
                if (getlocation != null) {
                    getlocation.onCallback(location);
                }
            } else {
                if (!TextUtils.isEmpty(location.errorInfo)) {
                    ToastUtils.showToastText(getActivity(), location.errorInfo);
                }
            }
        }
    }

    /**
     * By EventBus naming this runs on the main thread. It acts only while a wifistatechange
     * callback is registered. It sends SSID, BSSID and RSSI when Wi-Fi is enabled and the query
     * succeeds, null when Wi-Fi is disabled, and nothing when the query fails.
     */
    public void onEventMainThread(EventNetworkChanged eventNetworkChanged) {
        ValueCallback2<WifiInfoVo> wifiChangelistener = mMethodMap.get("wifistatechange");
        if (wifiChangelistener != null) {
            if (NetworkUtils.isWifiEnabled(getActivity())) {
                NetworkUtils.getWifiInfo(getActivity(), false).subscribe(result -> {
                    if (result.isSuccess()) {
                        WifiInfo info = result.getWifiInfo();
                        WifiInfoVo wifiInfoVo = new WifiInfoVo(info.getSSID(), info.getBSSID());
                        wifiInfoVo.setSignalStrength(info.getRssi());
                        wifiChangelistener.onCallback(wifiInfoVo);
                    }
                });
            } else {
                wifiChangelistener.onCallback(null);
            }
        }
    }


    /**
     * Hands BleManager a new listener for every BleEvent, and that operation's results come back
     * through it. Each handler builds a result and posts it to the WebView's view so the bridge
     * call runs on its thread. The result reaches the page either as a page event or as a reply to
     * the request's callbackId.
     */
    public void onEvent(BleEvent bleEvent) {
        // 把蓝牙各类回调转发给网页
        class BleCallback implements BleDeviceListener, BleScanListener, BleAdapterListener, BleServiceListener {
            @Override
            public void onDeviceScanner(BleScanResult result) {
                Log.e("ble", "onDeviceScanner 触发");
                // Only code 0 results that are not yet complete are forwarded, as an onDeviceFound
                // event carrying the devices wrapped in BleDeviceList. A result marked complete
                // sends nothing.
                if (result.code == 0) {
                    ResultInfo<List<BleDevice>> resultInfo = new ResultInfo<>();

                    resultInfo.code = 200;
                    resultInfo.data = result.devices;

                    if(!result.complete){
                        BleDeviceList bleDeviceList = new BleDeviceList(result.devices);
                        List<BleDevice> devices = result.devices;
                        mWebView.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                JsBridgeUtils.dispatchEvent(mWebView, 200,
                                        "onDeviceFound", JsonUtils.toJson(bleDeviceList));
                            }
                        });
                    }
                }
            }

            @Override
            public void onServiceStart(String mac) {
                Log.e("ble", "onServiceStart 触发");
            }

            @Override
            public void onServiceStop(String mac) {
                Log.e("ble", "onServiceStop 触发");
            }

            @Override
            public void onBLEDeviceServices(ArrayList<BleService> btService, String mac, String callbackId) {
                Log.e("ble", "onBLEDeviceServices 触发");
                // Replies to callbackId with code 200 and a JSON object whose services key holds
                // the list.
                Map<String, ArrayList<BleService>> hashMap = new HashMap<>();
                hashMap.put("services", btService);
                ResultInfo<Map<String, ArrayList<BleService>>> resultInfo = new ResultInfo<>();

                resultInfo.code = 200;
                resultInfo.data = hashMap;

                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }

            @Override
            public void onDeviceServiceDiscover(List<BluetoothGattService> services, Object data, String callbackId) {
                Log.e("ble", "onDeviceServiceDiscover 触发");
            }

            @Override
            public void onDeviceNotifyMessage(BleCharacteristicValue bleCharacteristicValues, Object data) {
                Log.e("ble", "onDeviceNotifyMessage 触发");
                // Unsolicited value changes become onBLECharacteristicValueChange page events
                // rather than replies to a callback.
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.dispatchEvent(mWebView, 200,
                                "onBLECharacteristicValueChange", JsonUtils.toJson(bleCharacteristicValues));
                    }
                });
            }

            @Override
            public void onDeviceRegister(boolean connectstate, Object conn, String callbackId) {
                Log.e("ble", "onDeviceRegister 触发");
            }

            @Override
            public void onDeviceConnectState(boolean connectstate, int serviceState, Object connect, String callbackId) {
                Log.e("ble", "onDeviceConnectState 触发");

                // Sends two messages. The first is a connection event whose connected flag is
                // serviceState == 1, with connect cast to String as deviceId. The second is a
                // reply that is 200/true when connectstate and serviceState agree (true with 1, or
                // false with anything else) and 10003/false otherwise. For example, false with
                // serviceState 0 replies 200/true.
                BleConnectionState connectBean = new BleConnectionState();
                String mac = (String) connect;
                connectBean.deviceId = mac;
                connectBean.connected = serviceState == 1;
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.dispatchEvent(mWebView, 200,
                                "onBLEConnectionsSateChange", JsonUtils.toJson(connectBean));
                    }
                });

                ResultInfo<Boolean> resultInfo = new ResultInfo<>();

                if (connectstate) {
                    if (serviceState == 1) {
                        resultInfo.code = 200;
                        resultInfo.data = true;
                    } else {
                        resultInfo.code = 10003;
                        resultInfo.data = false;
                    }
                } else {
                    if (serviceState == 1) {
                        resultInfo.code = 10003;
                        resultInfo.data = false;
                    } else {
                        resultInfo.code = 200;
                        resultInfo.data = true;
                    }


                }
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }

            @Override
            public void onMobileBlueEnabled(boolean enabled, String callbackId) {
                Log.e("ble", "onMobileBlueEnabled 触发");
                ResultInfo<Boolean> resultInfo = new ResultInfo<>();


                // Code 200 when enabled and 10000 otherwise, and data carries the same boolean.
                // The disable handler below uses the identical rule.
                if (enabled) {
                    resultInfo.code = 200;
                } else {
                    resultInfo.code = 10000;
                }
                resultInfo.data = enabled;
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });

            }

            @Override
            public void onMobileBlueDisable(boolean enabled, String callbackId) {
                Log.e("ble", "onMobileBlueDisable 触发");
                ResultInfo<Boolean> resultInfo = new ResultInfo<>();

                if (enabled) {
                    resultInfo.code = 200;
                } else {
                    resultInfo.code = 10000;
                }
                resultInfo.data = enabled;
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }

            @Override
            public void onDeviceReadMessage(BleCharacteristicValue bleCharacteristicValue, Object data, String callbackId) {
                Log.e("ble", "onDeviceReadMessage 触发");
                ResultInfo<String> resultInfo = new ResultInfo<>();
                resultInfo.code = 200;
                // The raw bytes are sent as Arrays.toString text, then JSON-encoded as a string.
                // For example, bytes 1 and 2 become "[1, 2]".
                resultInfo.data = Arrays.toString(bleCharacteristicValue.value);
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }

            @Override
            public void onDeviceWriteState(boolean isSuccess, Object data, String callbackId) {
                Log.e("ble", "onDeviceWriteState 触发");
                ResultInfo resultInfo = new ResultInfo();
                // Success replies 200 with the string "1", failure replies 10008 with "0".
                if (isSuccess) {
                    resultInfo.code = 200;
                    resultInfo.data = "1";
                } else {
                    resultInfo.code = 10008;
                    resultInfo.data = "0";
                }

                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }

            @Override
            public void onDeviceStartScanner(boolean isSuccess, String callbackId) {
                Log.e("ble", "onDeviceStartScanner 触发");
                ResultInfo resultInfo = new ResultInfo();
                // Replies 200 on success and 10008 on failure, with the success flag as data.
                // Stopping the scan follows the same rule.
                if (isSuccess) {
                    resultInfo.code = 200;
                } else {
                    resultInfo.code = 10008;
                }
                resultInfo.data = isSuccess;
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }

            @Override
            public void onDeviceStopScanner(boolean isSuccess, String callbackId) {
                Log.e("ble", "onDeviceStopScanner 触发");
                ResultInfo resultInfo = new ResultInfo();
                if (isSuccess) {
                    resultInfo.code = 200;
                } else {
                    resultInfo.code = 10008;
                }
                resultInfo.data = isSuccess;
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }

            @Override
            public void onBlueAdapterStateChange(BleAdapterState bleDevicerState) {
                Log.e("ble", "onBlueAdapterStateChange 触发");
                ResultInfo resultInfo = new ResultInfo();
                // Always dispatched as an onAdapterStateChange event with outer code 200. The
                // inner result holds 200 and the state, or 10001 and no data when the state is
                // null.
                if(bleDevicerState != null){
                    resultInfo.code = 200;
                    resultInfo.data = bleDevicerState;
                }else {
                    resultInfo.code = 10001;
                }
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.dispatchEvent(mWebView, 200,
                                "onAdapterStateChange", JsonUtils.toJson(resultInfo));
                    }
                });
            }

            @Override
            public void onBLEDeviceCharacteristics(ArrayList<BleCharacteristic> btCharacteristic, String mac, String callbackId) {
                Log.e("ble", "onBLEDeviceCharacteristics 触发");
                // Replies to callbackId with code 200 and a JSON object whose characteristics key
                // holds the list.
                Map<String, ArrayList<BleCharacteristic>> hashMap = new HashMap<>();
                hashMap.put("characteristics", btCharacteristic);
                ResultInfo<Map<String, ArrayList<BleCharacteristic>>> resultInfo = new ResultInfo<>();


                resultInfo.code = 200;
                resultInfo.data = hashMap;
                mWebView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeUtils.callbackWithCode(mWebView, resultInfo.code, callbackId, JsonUtils.toJson(resultInfo.data));
                    }
                });
            }
        }
        // A new BleCallback instance is handed over together with each event, so results for that
        // event come back through it.
        BleManager.register(new BleCallback(), bleEvent);
    }

    /**
     * Removing the key stops onEventMainThread from reporting later network changes to the page.
     */
    public void clearWifistate() {
        mMethodMap.remove("wifistatechange");
    }
}
