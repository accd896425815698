/*
 * Hosts a mini-app page in a fragment around a WebViewProxy, which is either an X5 WebView or a
 * system WebView depending on MiniAppCache.isMiniX5WebView, so most paths have one branch per
 * engine. onCreateView inflates the layout once, keeps the root in a weak reference for reuse,
 * installs chrome and web clients and loads the URL. Every navigation passes through handlerUrl:
 * "native" URLs are bridge calls answered inline, by BaseController, or by a registered popup
 * launcher, and other URLs go to overrideUrlLoading. Requests on the two custom schemes are served
 * from the local cards directory or fetched from the API base URL. Lifecycle events wait in a
 * queue until the page reports sdkloaded or contentloaded, and file-picker and QR results come
 * back through onActivityResult.
 */
package com.belrebex.minisinglesdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.bridge.PopupLauncher;
import com.belrebex.minisinglesdk.bridge.PopupParams;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickResult;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.FileLogger;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.minisinglesdk.utils.LaunchTimer;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.MiniMethodRegistry;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;
import com.belrebex.minisinglesdk.widget.proxy.ProxySingleBelrebexWebView;
import com.belrebex.minisinglesdk.widget.proxy.SystemWebViewProxy;
import com.belrebex.minisinglesdk.widget.proxy.X5WebViewProxy;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新加页面继承自此,需要做某种特殊处理,覆盖 initView方法
 */
public class BaseMiniWebviewFragment2 extends Fragment implements AppBaseActivity.ActivityResultListener {
    /**
     * Shared static layout params that fill the parent in both directions; they are used both for
     * the fullscreen container and for the custom view placed inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public static final int UPLOAD_FILE_REQUEST_CODE = 122;
    /**
     * Both schemes are recognised by shouldInterceptRequest: BELREBEX_SCHEMA is served from files
     * under the mini-app cards directory, and BELREBEX_SCHEMA_ONLINE is fetched over HTTP from
     * ApiClient's base URL.
     */
    public static final String BELREBEX_SCHEMA_ONLINE = "shinemosdkonline";
    public static final String BELREBEX_SCHEMA = "shinemosdk";
    /**
     * Event names sent to the page through JsBridgeUtils.dispatchEvent with code 200 and an empty
     * payload.
     */
    public static final String EVENT_ON_LAUNCH = "onLaunch";
    public static final String EVENT_ON_LOAD = "onLoad";
    public static final String EVENT_ON_APP_HOME = "onAppHome";
    public static final String EVENT_ON_APP_RESUME = "onAppResume";
    public static final String EVENT_ON_APP_CLOSE = "onAppClose";
    public static final String EVENT_ON_PAGE_SHOW = "onPageShow";
    public static final String EVENT_ON_PAGE_HIDE = "onPageHide";
    /**
     * Of these request codes, onActivityResult here handles only REQUEST_CODE_QRCODE and
     * REQUEST_PHOTO_LIBRARY; the others fall into its default branch.
     */
    public final static int REQUEST_CODE_PICTURE_NEW = 114;
    public final static int REQUEST_CODE_SELECTFILE_PICTURE = 125;
    public final static int REQUEST_CODE_SELECTFILE_FILE = 126;
    public final static int REQUEST_CODE_QRCODE = 132;
    public final static int REQUEST_CODE_SELECT_CASCADE = 136;
    /**
     * Used by showSelectDialog. onActivityResult checks it before the RESULT_OK test, so a
     * cancelled pick still completes the pending file-chooser callback with null.
     */
    public static final int REQUEST_PHOTO_LIBRARY = 10001;
    /**
     * Pending asynchronous bridge callbacks, keyed by the lower-cased action name. Each action
     * holds at most one entry, so a second async call with the same action replaces the first.
     * Entries are removed when completed (for example "camerascan") and cleared in onDestroy.
     */
    protected Map<String, ValueCallback2> mMethodMap = new HashMap<>();
    /**
     * Held weakly. While it still points to a view, initWebViewUrl reuses that view instead of
     * inflating again.
     */
    protected WeakReference<View> mRootView;
    protected WebViewProxy mWebView;
    protected BaseController mMiniController;
    protected MiniAppHost mMiniAppInterface;
    /**
     * Event names waiting for the next sdkloaded or contentloaded signal. SdkLoad dispatches and
     * then empties this list.
     */
    protected LinkedList<String> events = new LinkedList<>();
    /**
     * Copy of the last dispatched batch. SdkLoad replays it only when sdkOnlyLoaded is still true,
     * that is, when two load signals arrive with no other native action between them.
     */
    protected LinkedList<String> copyEvents = new LinkedList<>();
    /**
     * Set to true after SdkLoad dispatches a batch. Any native action other than getsmallappinfo,
     * menu, locate, sdkloaded, contentloaded and subclass-handled ones sets it back to false.
     */
    private boolean sdkOnlyLoaded = false;
    protected int appId;
    protected String appName;
    protected String appIcon;
    protected String appSecret;
    /**
     * Set by onEvent when onAppClose is dispatched. The next onResume sends onAppResume once and
     * clears it.
     */
    protected boolean isAppClose = false;
    /**
     * Gates the WebView teardown in onDestroy and the clearing of the root reference in
     * onDestroyView. While false, the root survives for reuse.
     */
    protected boolean canDestroy = false;
    /**
     * Set by loadUrl(url, true). The next onPageFinished of either engine clears the WebView
     * history once and resets the flag.
     */
    protected boolean isClearHistory = false;
    /**
     * Set to true by SdkLoad and reset to false before each programmatic load (reFresh, loadUrl,
     * loadRelativeUrl).
     */
    protected boolean isSdkLoaded = false;
    protected boolean isPopFragment = true;
    protected boolean isDarkModel = false;
    /**
     * When non-empty, getsmallappinfo adds it to its reply as a "color" string.
     */
    protected String navibarColor = "";
    protected String navibar = "";
    /**
     * Read from the "url" argument on first inflation and passed to initWebview; also appears in
     * destroy logs.
     */
    protected String mUrl = "";
    protected int naviStyle = 0;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_H5 = 1;

    /**
     * Raw type so it can hold either a system or an X5 single-Uri callback from openFileChooser.
     * mNewUploadMessage holds the Uri-array callback from onShowFileChooser. inputReceive
     * completes whichever is set and nulls it.
     */
    protected ValueCallback mUploadMessage;
    protected ValueCallback<Uri[]> mNewUploadMessage;
    /**
     * Layout view found by R.id.common_webview. mWebView and getProxyWebview both take the proxy
     * from it.
     */
    protected ProxySingleBelrebexWebView proxySingleBelrebexWebViewLayout;
    /**
     * While a fullscreen custom view is shown, customView is non-null and serves as the "showing"
     * flag shared by both engines. fullscreenContainer is the black overlay added to the window
     * decor.
     */
    protected FrameLayout fullscreenContainer;
    protected View customView;
    /**
     * Only one of the two callbacks is set, depending on whether the system or the X5 chrome
     * client requested fullscreen. Each is called back when its view is hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private IX5WebChromeClient.CustomViewCallback x5customViewCallback;

    /**
     * All overloads end in the six-argument factory, with empty strings meaning "not given" and
     * naviStyle defaulting to 0.
     */
    public static BaseMiniWebviewFragment2 newInstance(String url, int naviStyle, MiniAppHost minInterface) {
        return newInstance(url, "", "", "", naviStyle, minInterface);
    }

    public static BaseMiniWebviewFragment2 newInstance(String url, String event, MiniAppHost minInterface) {
        return newInstance(url, event, "", "", minInterface);
    }

    public static BaseMiniWebviewFragment2 newInstance(String url, String navibar, String navibarColor, MiniAppHost minInterface) {
        return newInstance(url, "", navibar, navibarColor, minInterface);
    }

    public static BaseMiniWebviewFragment2 newInstance(String url, String event,
                                                       String navibar, String navibarColor, MiniAppHost minInterface) {
        return newInstance(url, event, navibar, navibarColor, 0, minInterface);
    }

    /**
     * Event, navibar and color go into the arguments only when non-empty, while url and naviStyle
     * are always stored. The host interface is kept in a field, not in the bundle, so only the
     * bundle values are available if the fragment manager re-creates the fragment.
     */
    public static BaseMiniWebviewFragment2 newInstance(
            String url,
            String event,
            String navibar, String navibarColor, int naviStyle, MiniAppHost minInterface) {
        BaseMiniWebviewFragment2 fragment = new BaseMiniWebviewFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if (!TextUtils.isEmpty(event)) {
            bundle.putString("event", event);
        }
        if (!TextUtils.isEmpty(navibar)) {
            bundle.putString("navibar", navibar);
        }
        if (!TextUtils.isEmpty(navibarColor)) {
            bundle.putString("navibarColor", navibarColor);
        }
        bundle.putInt("naviStyle", naviStyle);
        fragment.setArguments(bundle);
        fragment.setMiniAppInterface(minInterface);
        return fragment;
    }

    /**
     * Reads through the layout view, so calling this before onCreateView has inflated the layout
     * throws NullPointerException.
     */
    public WebViewProxy getProxyWebview() {
        return proxySingleBelrebexWebViewLayout.getWebView();
    }

    /**
     * These values are reported to the page by getsmallappinfo and appear in
     * shouldInterceptRequest logs.
     */
    public void setSmallAppInfo(int smallAppId, String smallAppName, String smallApppIcon) {
        appId = smallAppId;
        appName = smallAppName;
        appIcon = smallApppIcon;
    }

    /**
     * Queues onLoad and onPageShow, each added at most once, so they are dispatched when the
     * reloaded page reports sdkloaded. It then scrolls to the top, shows the refresh state and
     * reloads through location.reload(true).
     */
    public void reFresh() {
        if (mWebView != null) {
            ChangeEvent();
            if (mWebView.canGoBack()) {
                try {
                    isSdkLoaded = false;
                    int currentIndex = 0;
                    // The cast must match the engine flag. A mismatched proxy type raises
                    // ClassCastException, which the surrounding catch absorbs, and the navigator
                    // is still shown.
                    if (MiniAppCache.isMiniX5WebView()) {
                        currentIndex = ((X5WebViewProxy) mWebView).copyBackForwardList().getCurrentIndex();
                    } else {
                        currentIndex = ((SystemWebViewProxy) mWebView).copyBackForwardList().getCurrentIndex();
                    }
                    if (currentIndex > 0) {
                        mWebView.setTextZoom(-currentIndex);
                    }
                    String log = "@@@@ goBack tag:" + mWebView.getNativeView();
                } catch (Throwable e) {
                    e.printStackTrace();
                    String log = "@@@@ goBack exception:" + CommonUtils.getStackTraceString(e);
                }
                Log.e("MiniSdk", "reFresh showNavigator");
                showNavigator();
            }
            // Runs whether or not there is history, so a refresh always starts at the top of the
            // page.
            mWebView.scrollTo(0, 0);
            mWebView.setRefreshing(true);
            mWebView.evaluateJavascript("javascript:window.location.reload(true)");
        }
    }

    public String getmUrl() {
        return mUrl;
    }

    /**
     * Receives results for pickers this fragment starts. A photo-library result is routed to
     * inputReceive whatever the result code; all other codes are ignored unless the result is
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO_LIBRARY) {
            if (resultCode == Activity.RESULT_OK) {
                inputReceive(data.getData());
            } else {
                inputReceive(null);
            }
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_QRCODE:
                // Removing the entry means the scan callback fires at most once. The scanned text
                // comes from the "data" extra.
                ValueCallback2 valueCallback2 = mMethodMap.remove("camerascan");
                if (valueCallback2 != null) {
                    valueCallback2.onCallback(data.getStringExtra("data"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 该Fragment的基类提供对自定义布局的支持
        initMyData();
        initWebViewUrl(inflater, container);
        LaunchTimer.record("onCreate_fragment_app", System.currentTimeMillis());
        return mRootView.get();
    }

    /**
     * Returns null for null input and "" for URLs starting with "http" or "file", which makes
     * loadRelativeUrl answer 403. Anything else is resolved against the page's current URL by
     * CommonUtils.resolveUrl.
     */
    private String processUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http") || url.startsWith("file")) {
            return "";
        }
        return CommonUtils.resolveUrl(mWebView.getCurrentUrl(), url);
    }

    private void onJsLoad() {
        String jsScript = FileUtils3.readAssetAsString(getContext(), "resources/shm_inject.js");
        StringBuilder sb = new StringBuilder(jsScript);
        if (mWebView != null) {
            if (MiniAppCache.isMiniX5WebView()) {
                ((X5WebViewProxy) mWebView).evaluateJs(sb.toString(), new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.e("MiniSdk", "X5 onJsLoad==" + value);
                    }
                });
            } else {
                ((SystemWebViewProxy) mWebView).evaluateJs(sb.toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.e("MiniSdk", "onJsLoad==" + value);
                    }
                });
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending async callbacks are dropped, so results that arrive later find no entry to
        // invoke.
        mMethodMap.clear();
        if (canDestroy) {
            if (mWebView != null) {
                mWebView.requestFocus();
                mWebView.setHorizontalScroll(false);
                mWebView.reload();
                mWebView.stopLoading();
                mWebView.clearCache();
                mWebView.goBack();
            }
        }
        DebugLog.log("@@@@ BaseSimpleMiniWebviewFragment onDestroy url:" + mUrl);
    }

    @Override
    public void onDestroyView() {
        if (mMiniController != null) {
            mMiniController.recycle();
        }
        if (canDestroy) {
            mRootView.clear();
        }
        super.onDestroyView();
        DebugLog.log("@@@@ BaseSimpleMiniWebviewFragment onDestroyView url: " + mUrl);
        mMiniAppInterface = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (hidden) {
                mWebView.pauseWebView();
            } else {
                mWebView.resumeWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            try {
                mWebView.pauseWebView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onAppResume is sent only after an earlier onAppClose. onPageShow is sent on every resume
     * because isPopFragment returns true here. The WebView itself resumes only when the fragment
     * is not hidden, leaving hidden fragments to onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAppClose) {
            isAppClose = false;
            JsBridgeUtils.dispatchEvent(mWebView, 200, "onAppResume", "");
        }
        if (isPopFragment()) {
            setFragmentResume();
        }

        // 如果不是隐藏状态, 则继续调用webview的resume方法
        if (!isHidden() && mWebView != null) {
            try {
                mWebView.resumeWebView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isPopFragment()) {
            JsBridgeUtils.dispatchEvent(mWebView, 200, "onPageHide", "");
        }
    }

    /**
     * Returns false to let the WebView load the URL itself, which happens for an empty scheme, any
     * scheme starting with "http" (so https too), "file", or a URI that fails to parse. Every
     * other scheme is handled natively and returns true, even if launching the handler throws.
     */
    protected boolean overrideUrlLoading(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme) || scheme.startsWith("http")) {
                return false;
            }
            try {
                // Phone links: the host is used when present; otherwise everything after the first
                // colon is the number, so "tel:1234567890" (no host) dials "1234567890".
                if ("tel".equals(scheme) || scheme.startsWith("tel")) {
                    // 对tel:的处理
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        CommonUtils.callPhone(getActivity(), host, true);
                    } else {
                        // 优化处理形如tel:1234567890的文件。
                        int schemePos = url.indexOf(":");
                        if (schemePos > 0) {
                            String phone = url.substring(schemePos + 1, url.length());
                            if (!TextUtils.isEmpty(phone)) {
                                CommonUtils.callPhone(getActivity(), phone, true);
                            }
                        }
                    }
                } else if ("intent".equals(scheme)) {
                    // 处理intent相关的处理。
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // 只允许可由浏览器打开的隐式intent
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                    }
                } else if (scheme.startsWith("file")) {
                    return false;
                } else {
                    // Any other scheme (mail, maps, app links) is opened with a plain ACTION_VIEW.
                    // A missing handler throws, which the inner catch absorbs.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Hook called for every request passing through shouldInterceptRequest, before the custom
     * schemes are checked. The WebView makes that call off the main thread.
     */
    protected void webSourceLoad(String url, String schemeC, String path) {

    }

    public void setCanDestroy(boolean canDestroy) {
        this.canDestroy = canDestroy;
    }

    /**
     * Subclasses may supply another layout, but it must contain a ProxySingleBelrebexWebView with
     * id common_webview, because initWebViewUrl looks it up and casts it.
     */
    protected int provideLayout() {
        return R.layout.miniapp_fragment_mini_base_simple_webview;
    }

    /**
     * Hook run right after inflation and WebView lookup, before the arguments are read and before
     * clients are installed or any URL is loaded.
     */
    public void initView(View rootView) {

    }

    /**
     * Builds a new controller bound to the current activity, this fragment and mWebView. It is
     * called on first setup and again on each view reuse, after onDestroyView recycled the
     * previous one.
     */
    protected BaseController getController() {
        return new BaseController(getActivity(), this, mWebView);
    }

    /**
     * Uses the host activity's name when it implements MiniAppHost, falls back to the app-name
     * string resource, and returns "" when the fragment is detached.
     */
    public String getAppName() {
        if (getActivity() == null) {
            return "";
        }
        if (getActivity() instanceof MiniAppHost) {
            return ((MiniAppHost) (getActivity())).getAppName();
        }
        return getResources().getString(R.string.miniapp_app_name);
    }

    protected boolean isPopFragment() {
        return true;
    }

    /**
     * Clears the root reference unconditionally, so the next onCreateView inflates a new view, and
     * applies the same WebView sequence as onDestroy's canDestroy branch.
     */
    public void recycle() {
        if (mRootView != null) {
            mRootView.clear();
        }
        if (mWebView != null) {
            mWebView.requestFocus();
            mWebView.setHorizontalScroll(false);
            mWebView.reload();
            mWebView.stopLoading();
            mWebView.clearCache();
            mWebView.goBack();
        }
    }

    /**
     * Dispatches an event with code 200 and an empty payload. Dispatching onAppClose also arms the
     * onAppResume sent at the next onResume.
     */
    public void onEvent(String event) {
        String log = "BaseSimpleMiniWebviewFragment event: " + event;
        JsBridgeUtils.dispatchEvent(mWebView, 200, event, "");
        if ("onAppClose".equals(event)) {
            isAppClose = true;
        }
    }

    /**
     * Has two paths. With a live root, it makes a fresh controller, detaches the root from its old
     * parent (a view can have only one parent, and onCreateView returns it again) and rebinds the
     * title. Otherwise it inflates, reads the arguments, queues any start event and loads the URL.
     */
    public void initWebViewUrl(LayoutInflater inflater, ViewGroup container) {
        if (mRootView != null && mRootView.get() != null) {
            mMiniController = getController();
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
            Log.e("MiniSdk", "initWebViewUrl bindTitle");
            bindTitle();
            initTitleColor();
        } else {
            final View rootView = inflater.inflate(provideLayout(), container, false);
            mRootView = new WeakReference<View>(rootView);
            proxySingleBelrebexWebViewLayout = rootView.findViewById(R.id.common_webview);
            mWebView = proxySingleBelrebexWebViewLayout.getWebView();
            initView(rootView);
            if (getArguments() != null) {
                mUrl = getArguments().getString("url");
                String event = getArguments().getString("event");
                if (!TextUtils.isEmpty(event)) {
                    // The start event is queued together with onLoad and onPageShow. It is then
                    // removed from the arguments, so a later inflation after the root was cleared
                    // does not queue it a second time.
                    events.add(event);
                    ChangeEvent();
                    getArguments().remove("event");
                }
                initTitleColor();
            }
            initWebview(mUrl);
        }
    }

    /**
     * Factories for the clients installed by initWebview; subclasses override them to supply their
     * own. The chrome clients are created per call, while the web clients are the shared field
     * instances.
     */
    public WebChromeClient getWebChromeClient() {
        return new NativeWebChromeClient();
    }

    public com.tencent.smtt.sdk.WebChromeClient getX5WebChromeClient() {
        return new X5WebChromeClient();
    }

    public android.webkit.WebViewClient getWebClient() {
        return mWebClient;
    }

    public WebViewClient getX5WebClient() {
        return mX5WebClient;
    }

    /**
     * 清楚历史记录，重新加载
     */
    public void clearHistory() {
        if (mWebView != null) {
            mWebView.reload();
        }

    }

    @SuppressLint("AddJavascriptInterface")
    protected void initWebview(String url) {
        if (MiniAppCache.isMiniX5WebView()) {
            ((X5WebViewProxy) getProxyWebview()).setWebChromeClient(getX5WebChromeClient());
            ((X5WebViewProxy) getProxyWebview()).setWebViewClient(getX5WebClient());
            ((X5WebViewProxy) getProxyWebview()).configureAndLoad(url);
        } else {
            ((SystemWebViewProxy) getProxyWebview()).setWebChromeClient(getWebChromeClient());
            ((SystemWebViewProxy) getProxyWebview()).setWebViewClient(getWebClient());
            ((SystemWebViewProxy) getProxyWebview()).configureAndLoad(url);
        }
        mMiniController = getController();

    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    /**
     * With isUseBack, the history is marked to be cleared when the next page finishes. isSdkLoaded
     * is reset in both cases, then the given string is passed to evaluateJavascript.
     */
    public void loadUrl(String url, boolean isUseBack) {
        if (mWebView != null) {
            if (isUseBack) {
                String logBefore = "@@@@ loadUrl canGoBack:" + mWebView.canGoBack();
                mWebView.reload();
                String logAfter = "@@@@ loadUrl canGoBack:" + mWebView.canGoBack();
                isClearHistory = true;
            }
            isSdkLoaded = false;
            mWebView.evaluateJavascript(url);
        }
    }

    public boolean handlerUrl(String url) {
        try {
            Log.e("MiniSdk", "handlerUrl===>: " + url);
            url = url.replaceAll("#", "%23");
            Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            // Only the "native" scheme is a bridge call. One with an empty host is consumed
            // without any reply.
            if ("native".equals(scheme)) {
                String host = uri.getHost();
                String callback = uri.getQueryParameter("callback");
                String data = uri.getQueryParameter("data");
                if (TextUtils.isEmpty(host)) {
                    return true;
                }
                // Usage logging runs only when the host activity implements MiniAppHost; other
                // hosts skip it.
                if (getActivity() instanceof MiniAppHost) {
                    //上传api日志
                    MiniLogUploader.uploadLog(getActivity(), ((MiniAppHost) getActivity()).getMiniAppId() + "", host);
                    //调用日志
                    MiniLogUploader.putUploadLog(getContext(), appId, MiniSdk.getBaseUrl(),
                            "XCX#JSAPI#1#" + appId + "#" + host);
                }
                // 转小写
                final String action = host != null ? host.toLowerCase() : host;
                // Answered inline, even before the subclass hook, with appId, name and icon, plus
                // a color string only when navibarColor is set.
                if (action.equals("getsmallappinfo")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("appId", appId);
                    map.put("name", appName);
                    map.put("appIcon", appIcon);
                    if (!TextUtils.isEmpty(navibarColor)) {
                        map.put("color", "navibarColor=" + navibarColor + "&navibar=h5");
                    }
                    JsBridgeUtils.callbackWithCode(mWebView, 200, callback, JsonUtils.toJson(map));
                    return true;
                }
                // Subclasses get the next chance and consume the call by returning true.
                if (singleHandleUrl(uri, scheme, action, callback, data)) {
                    return true;
                }
                // data is expected to be a JSON array of WebMenu, which is passed to initMenu.
                // Empty or unparsable data is ignored, and the call is consumed either way.
                if (action.equals("menu")) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            List<WebMenu> menus = JsonUtils.fromJson(data, new TypeToken<List<WebMenu>>() {
                            }.getType());
                            initMenu(menus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                // data must be a JSON object. An empty "name" calls reload(); otherwise the name
                // is loaded as a URL relative to the current page. Parse failures are logged and
                // the call is still consumed.
                if (action.equals("locate")) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        String pageName = obj.optString("name");
                        if (TextUtils.isEmpty(pageName)) {
                            this.reload();
                        } else {
                            loadRelativeUrl(pageName, callback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Both load signals flush the queued events through SdkLoad.
                if (action.equals("sdkloaded")) {
                    return SdkLoad();
                }
                if (action.equals("contentloaded")) {
                    return SdkLoad();
                }
                // Every other action breaks the run of load signals. After this, a later sdkloaded
                // dispatches only newly queued events and does not replay the previous batch.
                sdkOnlyLoaded = false;
                copyEvents.clear();
                // data is a JSON list of PickResult. Entries whose path is "whiteScreenTime" or
                // "avaliableTime" are cached under the host's mini-app id, and other paths are
                // ignored. Hosts that do not implement MiniAppHost store nothing.
                if (action.equals("performance")) {
                    Log.e("webload", "performance--start:" + System.currentTimeMillis());
                    if(getActivity() instanceof  MiniAppHost) {
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                List<PickResult> results = JsonUtils.fromJson(data, new TypeToken<List<PickResult>>() {}.getType());
                                if (results != null && results.size() > 0){
                                    for (PickResult pickRes : results){
                                        if ("whiteScreenTime".equals(pickRes.path)){
                                            MiniAppCache.setWhiteScreenTime(""+((MiniAppHost)(getActivity())).getMiniAppId(),pickRes);
                                        } else if ("avaliableTime".equals(pickRes.path)){
                                            MiniAppCache.setAvaliableTime(""+((MiniAppHost)(getActivity())).getMiniAppId(),pickRes);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
                // Null or empty callback and data are normalised to "" before being handed to the
                // controller.
                final String callbackId = TextUtils.isEmpty(callback) ? "" : callback;
                final String dataJson = TextUtils.isEmpty(data) ? "" : data;
                // Goes through the checkLogin hook. The default runs the task immediately on the
                // calling thread.
                checkLogin(dataJson, new Runnable() {
                    @Override
                    public void run() {
                        // Async actions may return a ValueCallback2, which is parked in mMethodMap
                        // until a later result (such as a QR scan) completes it. Sync results are
                        // sent straight back to the callback id with code 200.
                        if (mMiniController.contains(action)) {
                            if (mMiniController.isAsync(action)) {
                                Object result = mMiniController.onSchemaCall(callbackId, action, dataJson);
                                if (result instanceof ValueCallback2) {
                                    mMethodMap.put(action, (ValueCallback2) result);
                                }
                            } else {
                                Object result = mMiniController.onSchemaCall(callbackId, action, dataJson);
                                JsBridgeUtils.callbackWithCode(mWebView, 200, callbackId, result);
                            }
                        } else {
                            // Actions unknown to the controller are looked up in the method
                            // registry. If no launcher is registered, nothing happens and the page
                            // gets no reply, although the URL is still consumed.
                            PopupLauncher popupLauncher = MiniMethodRegistry.getInstance().getLauncher(action);
                            if (popupLauncher != null) {
                                PopupParams popupParams = new PopupParams() {
                                };
                                String callbackName = callbackId;
                                popupLauncher.show(getActivity(), dataJson, popupParams);
                            }
                        }
                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for non-native schemes and for any exception above.
        return overrideUrlLoading(url);
    }

    /**
     * Hook that returns true to consume a native call before the built-in menu, locate, load and
     * controller handling.
     */
    protected boolean singleHandleUrl(Uri uri, String scheme, String action, String callback, String data) {
        return false;
    }

    /**
     * Hook that must run task itself (now or later) for the call to proceed; not running it drops
     * the call silently.
     */
    protected void checkLogin(String data, Runnable task) {
        task.run();
    }

    /**
     * Forwards parsed menu entries to a MiniAppHost activity; other hosts ignore them.
     */
    protected void initMenu(List<WebMenu> webMenus) {
        if (getActivity() instanceof MiniAppHost) {
            ((MiniAppHost) getActivity()).initMenu(webMenus);
        }
    }

    /**
     * Answers 403 with an "Invalid url" message when processUrl yields null or "", which covers
     * absolute http/file URLs. Otherwise the resolved URL is handed to evaluateJavascript and
     * isSdkLoaded is reset.
     */
    public void loadRelativeUrl(String url, String callback) {
        if (mWebView != null) {
            String relativeUrl = processUrl(url);
            if (TextUtils.isEmpty(relativeUrl)) {
                JsBridgeUtils.callbackWithCode(mWebView, 403, callback, BaseController.getSingleString("Invalid url"));
                return;
            }
            isSdkLoaded = false;
            mWebView.evaluateJavascript(relativeUrl);
        }
    }

    /**
     * Completes whichever chooser callback is pending and nulls it, so each callback receives
     * exactly one value. A null uri (cancel or failure) yields null for the array form as well.
     */
    protected void inputReceive(Uri uri) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        if (mNewUploadMessage != null) {
            if (uri == null) {
                mNewUploadMessage.onReceiveValue(null);
            } else {
                mNewUploadMessage.onReceiveValue(new Uri[]{uri});
            }
            mNewUploadMessage = null;
        }

    }

    /**
     * X5 client. Apart from the engine types and the total-time line in the timing log, it mirrors
     * mWebClient.
     */
    public WebViewClient mX5WebClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        // Runs the subclass hook, records the load end time, and clears history once when loadUrl
        // asked for it. The timing log is posted through ThreadUtils.
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            onWebpageX5Finished(webView, url);
            LaunchTimer.record("endLoadUrl", System.currentTimeMillis());
            if (isClearHistory) {
                isClearHistory = false;
                webView.clearHistory();
                String log = "X5WebView onPageFinished clearHistory canGoBack:" + webView.canGoBack();
            }
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Logs only when LaunchTimer is enabled. The download end falls back to
                    // "downloadError" when "endDownload" is 0. The total runs from "onCreate_app",
                    // or "onCreate_fragment_app" when that is 0: with onCreate_app at 0,
                    // onCreate_fragment_app at 1000 and endLoadUrl at 3500, the total is 2500.
                    if (LaunchTimer.enabled) {
                        //用于测试
                        Log.e("MiniAppLogTime", appId + " 小程序详情请求时间:" +
                                (LaunchTimer.getTime("SuccessQuestSmallDetail") - LaunchTimer.getTime("startQuestSmallDetail")) +
                                "\n小程序下载时间:" + ((LaunchTimer.getTime("endDownload") == 0 ? LaunchTimer.getTime("downloadError") : LaunchTimer.getTime("endDownload")) - LaunchTimer.getTime("StartDownload")) +
                                "\n小程序包解压时间:" + (LaunchTimer.getTime("zipSuccess") - LaunchTimer.getTime("startZip")) +
                                "\n小程序加载时间:" + (LaunchTimer.getTime("endLoadUrl") - LaunchTimer.getTime("startLoadUrl")) +
                                "\n小程序压缩包大小:" + FileUtils3.formatFileSize(LaunchTimer.getTime("zipSize")) +
                                "\n总时间:" + (LaunchTimer.getTime("endLoadUrl") - (LaunchTimer.getTime("onCreate_app") == 0 ? LaunchTimer.getTime("onCreate_fragment_app") : LaunchTimer.getTime("onCreate_app")))
                        );
                    }
                }
            });
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Log.e("MiniSdk", "X5WebView onPageStarted url: " + url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // onMyReceivedError handles a missing local file itself, and any other error goes to
            // the default handling.
            if (onMyReceivedError(description, failingUrl)) return;
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Log.e("MiniSdk", "X5WebView onReceivedError");
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (sslErrorHandler != null) {
                sslErrorHandler.cancel();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            try {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String urlPath = uri.getPath();
                String schemeC = uri.getHost();
                webSourceLoad(url, scheme, urlPath);

                FileLogger.logError("MiniSdk", "X5WebView shouldInterceptRequest url:" + url + " scheme:" + scheme + " host:" + schemeC +
                        " path:" + urlPath + ",appName=" + appName + ",appId=" + appId);
                if (BELREBEX_SCHEMA.equals(scheme)) {
                    String localSdkDir = FileUtils3.getMiniAppCardsDir(MiniSdk.getContext()).concat(File.separator);
                    String localSdkPath = localSdkDir;
                    if (schemeC != null) {
                        localSdkPath = localSdkPath.concat(schemeC);
                    }
                    if (urlPath != null) {
                        localSdkPath = localSdkPath.concat(urlPath);
                    }

                    FileLogger.logError("MiniSdk", "X5WebView localSdkPath:" + localSdkPath);
                    File file = new File(localSdkPath);
                    if (isInsideDir(new File(localSdkDir), file) && file.exists()) {
                        FileLogger.logError("MiniSdk", "X5WebView file.exists true");
                        FileInputStream fileInputStream = new FileInputStream(file);
                        // MIME type comes from the URL's extension and is null for unknown
                        // extensions. The stream is handed to the WebView, which reads it.
                        return new WebResourceResponse(MimeTypeMap.getSingleton().
                                getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)), "UTF-8", fileInputStream);
                    }
                } else if (BELREBEX_SCHEMA_ONLINE.equals(scheme)) {
                    // The URL is rebuilt on the API base URL, with a '/' appended if missing. Host
                    // "demo" and path "/a.js" become <base>/demo/a.js, and with no host the path
                    // alone is appended.
                    String locateUrl = ApiClient.getBaseUrl();
                    if (!locateUrl.endsWith("/")) {
                        locateUrl = locateUrl.concat(File.separator);
                    }

                    if (schemeC != null) {
                        url = locateUrl.concat(schemeC);
                    }

                    if (urlPath != null && schemeC != null) {
                        url = url.concat(urlPath);
                    } else if (urlPath != null) {
                        url = locateUrl.concat(urlPath);
                    }
                    OkHttpClient httpClient = ApiClient.getInstance().getFastClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    // A blocking call is used because the WebView invokes this callback off the
                    // main thread. On success the body stream goes to the WebView; otherwise the
                    // response is closed and the default handling runs.
                    Response response = httpClient.newCall(requestBuilder.build()).execute();
                    if (response.isSuccessful()) {
                        return new WebResourceResponse(MimeTypeMap.getSingleton().
                                getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)), "UTF-8", response.body().byteStream());
                    }
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The default returns null, letting the WebView load the URL itself.
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return handlerUrl(url);
        }
    };

    /**
     * System WebView client, matching mX5WebClient with android.webkit types.
     */
    public android.webkit.WebViewClient mWebClient = new android.webkit.WebViewClient() {
        @Override
        public void onLoadResource(android.webkit.WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(android.webkit.WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Same order as the X5 client: subclass hook, end-time record, one-time history clear,
            // then posted timing log.
            onWebpageFinished(webView, url);
            LaunchTimer.record("endLoadUrl", System.currentTimeMillis());

            if (isClearHistory) {
                isClearHistory = false;
                webView.clearHistory();
                String log = "WebView onPageFinished clearHistory canGoBack:" + webView.canGoBack();
            }

            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (LaunchTimer.enabled) {
                        //用于测试
                        Log.e("MiniAppLogTime:", appId + " 小程序详情请求时间:" +
                                (LaunchTimer.getTime("SuccessQuestSmallDetail") - LaunchTimer.getTime("startQuestSmallDetail")) +
                                "\n小程序下载时间:" + ((LaunchTimer.getTime("endDownload") == 0 ? LaunchTimer.getTime("downloadError") : LaunchTimer.getTime("endDownload")) - LaunchTimer.getTime("StartDownload")) +
                                "\n小程序包解压时间:" + (LaunchTimer.getTime("zipSuccess") - LaunchTimer.getTime("startZip")) +
                                "\n小程序加载时间:" + (LaunchTimer.getTime("endLoadUrl") - LaunchTimer.getTime("startLoadUrl")) +
                                "\n小程序压缩包大小:" + FileUtils3.formatFileSize(LaunchTimer.getTime("zipSize")));
                    }
                }
            });
        }

        @Override
        public void onPageStarted(android.webkit.WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Log.e("MiniSdk", "WebView onPageStarted url: " + url);

        }

        @Override
        public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
            // A missing local file shows a toast with the last path segment, leading slash
            // included (".../pages/a.html" gives "/a.html"), and replaces the page with a blank
            // document instead of the default error page.
            if ("net::ERR_FILE_NOT_FOUND".equals(description)) {
                int pathPos = failingUrl.lastIndexOf("/");
                if (pathPos != -1) {
                    String path = failingUrl.substring(pathPos);
                    ToastUtils.showToastText(getContext(), "无法找到:" + path);
                }
                mWebView.loadHtml(null, "", "text/html", "utf-8", null);
                return;
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Log.e("MiniSdk", "WebView onReceivedError");
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView webView, android.webkit.SslErrorHandler sslErrorHandler, android.net.http.SslError sslError) {
            if (sslErrorHandler != null) {
                sslErrorHandler.cancel();
            }
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView webView, String s) {
            try {
                Uri uri = Uri.parse(s);
                String scheme = uri.getScheme();
                String urlPath = uri.getPath();
                String schemeC = uri.getHost();
                webSourceLoad(s, scheme, urlPath);

                FileLogger.logError("MiniSdk", "WebView shouldInterceptRequest url:" + s + " scheme:" + scheme + " host:" + schemeC +
                        " path:" + urlPath + ",appName=" + appName + ",appId=" + appId);
                if (BELREBEX_SCHEMA.equals(scheme)) {
                    String localSdkDir = FileUtils3.getMiniAppCardsDir(MiniSdk.getContext()).concat(File.separator);
                    String localSdkPath = localSdkDir;
                    if (schemeC != null) {
                        localSdkPath = localSdkPath.concat(schemeC);
                    }
                    if (urlPath != null) {
                        localSdkPath = localSdkPath.concat(urlPath);
                    }

                    FileLogger.logError("MiniSdk", "WebView localSdkPath:" + localSdkPath);

                    File file = new File(localSdkPath);
                    if (isInsideDir(new File(localSdkDir), file) && file.exists()) {
                        FileLogger.logError("MiniSdk", "WebView file.exists true");
                        FileInputStream fileInputStream = new FileInputStream(file);
                        return new android.webkit.WebResourceResponse(MimeTypeMap.getSingleton().
                                getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(s)), "UTF-8", fileInputStream);
                    }
                } else if (BELREBEX_SCHEMA_ONLINE.equals(scheme)) {
                    String locateUrl = ApiClient.getBaseUrl();
                    if (!locateUrl.endsWith("/")) {
                        locateUrl = locateUrl.concat(File.separator);
                    }

                    if (schemeC != null) {
                        s = locateUrl.concat(schemeC);
                    }

                    if (urlPath != null && schemeC != null) {
                        s = s.concat(urlPath);
                    } else if (urlPath != null) {
                        s = locateUrl.concat(urlPath);
                    }
                    OkHttpClient httpClient = ApiClient.getInstance().getFastClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(s);
                    // Blocking fetch off the main thread. The body stream is returned on success,
                    // and the response is closed otherwise.
                    Response response = httpClient.newCall(requestBuilder.build()).execute();
                    if (response.isSuccessful()) {
                        return new android.webkit.WebResourceResponse(MimeTypeMap.getSingleton().
                                getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(s)), "UTF-8", response.body().byteStream());
                    }
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.logError("MiniSdk", "WebView shouldInterceptRequest Exception ==> " + e.getMessage());
            }
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
            return handlerUrl(url);
        }
    };

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. The base
     * directory itself counts as inside. The separator-terminated prefix keeps "/data/cards2/x"
     * from passing as inside "/data/cards".
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Returns true when it handled the error: a missing local file gets a toast and a blank page.
     * Any other description returns false.
     */
    private boolean onMyReceivedError(String description, String failingUrl) {
        if ("net::ERR_FILE_NOT_FOUND".equals(description)) {
            int pathPos = failingUrl.lastIndexOf("/");
            if (pathPos != -1) {
                String path = failingUrl.substring(pathPos);
                ToastUtils.showToastText(getContext(), "无法找到:" + path);
            }
            mWebView.loadHtml(null, "", "text/html", "utf-8", null);
            return true;
        }
        return false;
    }

    /**
     * Chrome client for the system WebView, covering file choosing, geolocation prompts and
     * fullscreen video.
     */
    public class NativeWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * Keeps the callback for inputReceive and opens the picker with the first accept type
         * only, or any type when none is given. Returning true promises the callback will be
         * called, which happens through onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            mNewUploadMessage = filePathCallback;
            String type = "";
            if (fileChooserParams != null) {
                if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    type = fileChooserParams.getAcceptTypes()[0];
                }
            }
            showSelectDialog(type);
            return true;
        }

        /**
         * Single-Uri forms of the file chooser. They store the callback in mUploadMessage and open
         * the same picker.
         */
        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            showSelectDialog("");
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            showSelectDialog(acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            mUploadMessage = uploadMsg;
            showSelectDialog(acceptType);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            new PermissionRequester(getActivity()).request(granted -> {
                if (granted) {
                    callback.invoke(origin, true, false);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.miniapp_set_permission);
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        /**
         * Both fullscreen callbacks call the default first and then add or remove the fragment's
         * overlay.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            hideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            showCustomView(view, callback);
        }
    }

    /**
     * X5 counterpart of NativeWebChromeClient with the same file-chooser, geolocation and
     * fullscreen behaviour.
     */
    public class X5WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        /**
         * Keeps the callback for inputReceive and opens the picker with the first accept type, or
         * any type when none is given.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
            mNewUploadMessage = filePathCallback;
            String type = "";
            if (fileChooserParams != null) {
                if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    type = fileChooserParams.getAcceptTypes()[0];
                }
            }
            showSelectDialog(type);
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            showSelectDialog(acceptType);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            new PermissionRequester(getActivity()).request(granted -> {
                if (granted) {
                    callback.invoke(origin, true, false);
                } else {
                    ToastUtils.showToast(getActivity(), R.string.miniapp_set_permission);
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            hideX5CustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            showX5CustomView(view, callback);
        }

    }

    /**
     * Stored in a field only, not in the arguments; onDestroyView sets it back to null.
     */
    public void setMiniAppInterface(MiniAppHost miniAppInterface) {
        this.mMiniAppInterface = miniAppInterface;
    }

    /**
     * Hook called by reFresh when the WebView has history.
     */
    public void showNavigator() {

    }

    /**
     * Passes the color to StatusBarUtils for the status-bar text of the host activity.
     */
    public void setTitleStyleColor(int color) {
        StatusBarUtils.setStatusBarTextColor(getActivity(), color);
    }

    /**
     * Black overlay that consumes every touch, so touches never reach the page or views beneath it
     * while fullscreen.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Only one fullscreen view at a time: a second request is refused at once by calling its own
     * onCustomViewHidden. A portrait activity is switched to sensor landscape, the system UI state
     * is saved for hideCustomView, and the overlay is added to the window decor.
     */
    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        StatusBarUtils.saveSystemUiVisibility(getActivity());
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * Does nothing unless a view is showing. It forces portrait, restores the saved system UI,
     * removes the overlay, clears the flag, tells the WebView the view is gone and resets the
     * progress bar.
     */
    protected void hideCustomView() {
        if (customView == null) {
            return;
        }
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.restoreSystemUiVisibility(getActivity());
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        getProxyWebview().setProgress(0);
    }

    /**
     * Same as showCustomView for X5. Because customView is shared, a fullscreen view from either
     * engine blocks the other.
     */
    protected void showX5CustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        StatusBarUtils.saveSystemUiVisibility(getActivity());
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenContainer(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        x5customViewCallback = callback;
    }

    /**
     * Same as hideCustomView, but calls the X5 callback saved by showX5CustomView.
     */
    protected void hideX5CustomView() {
        if (customView == null) {
            return;
        }
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.restoreSystemUiVisibility(getActivity());
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        x5customViewCallback.onCustomViewHidden();
        getProxyWebview().setProgress(0);
    }

    /**
     * Opens a content picker for openable items of the given MIME type, or any type when none is
     * given. It is started on the activity, so the result arrives at the activity's
     * onActivityResult. If the activity is missing or finishing, nothing is launched and the
     * pending callback stays set.
     */
    protected void showSelectDialog(String type) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (!TextUtils.isEmpty(type)) {
                intent.setType(type);
            } else {
                intent.setType("*/*");
            }
            String log = "@@@@ showSelectDialog acceptType:" + type + " requestCode:" + REQUEST_PHOTO_LIBRARY;
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().startActivityForResult(intent, REQUEST_PHOTO_LIBRARY);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio and video URLs carry their MIME type so a media player can be matched; other URLs
     * carry only the data. The intent starts only when CommonUtils finds an activity for it.
     */
    protected void startDownload(String url, String mimetype) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimetype.startsWith("video") || mimetype.startsWith("audio")) {
            intent.setDataAndType(Uri.parse(url), mimetype);
        } else {
            intent.setData(Uri.parse(url));
        }
        try {
            if (CommonUtils.isIntentAvailable(getActivity(), intent)) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hooks called from each engine's onPageFinished before the timing record.
     */
    protected void onWebpageFinished(android.webkit.WebView view, String url) {

    }

    protected void onWebpageX5Finished(WebView view, String url) {

    }

    /**
     * Sends onPageShow; onResume calls it for pop fragments, and onStop sends the matching
     * onPageHide.
     */
    private void setFragmentResume() {
        JsBridgeUtils.dispatchEvent(mWebView, 200, EVENT_ON_PAGE_SHOW, "");
    }

    /**
     * Hook run at the start of onCreateView, before the root is built.
     */
    public void initMyData() {

    }

    /**
     * Adds onLoad and onPageShow to the queue, each at most once. An existing entry is not moved,
     * so the order of earlier events is kept.
     */
    private void ChangeEvent() {
        if (!events.contains(EVENT_ON_LOAD)) {
            events.add(EVENT_ON_LOAD);
        }
        if (!events.contains(EVENT_ON_PAGE_SHOW)) {
            events.add(EVENT_ON_PAGE_SHOW);
        }
    }

    /**
     * Hooks called when a retained root is reattached. initTitleColor also runs on first inflation
     * when arguments exist.
     */
    public void bindTitle() {
    }

    public void initTitleColor() {

    }

    /**
     * Trace: with events [onLoad, onPageShow] and sdkOnlyLoaded false, both are dispatched, copied
     * to copyEvents, sdkOnlyLoaded becomes true and events empties. A second signal right after
     * replays both (copyEvents back into events), but copyEvents is left empty because
     * sdkOnlyLoaded is true, so a third signal dispatches nothing. The method always returns true,
     * consuming the URL.
     */
    private boolean SdkLoad() {
        isSdkLoaded = true;
        schemeContentloaded();
        if (sdkOnlyLoaded) {
            if (CollectionUtils.isCollectionNotEmpty(copyEvents)) {
                events.addAll(copyEvents);
            }
        }
        if (events.size() > 0) {
            copyEvents.clear();
            for (String event : events) {
                onEvent(event);
                if (!sdkOnlyLoaded) {
                    copyEvents.add(event);
                }
            }
            sdkOnlyLoaded = true;
            events.clear();
        }
        return true;
    }

    /**
     * Queues an event for the next sdkloaded or contentloaded flush; it is not dispatched
     * immediately.
     */
    public void pushEvent(String event) {
        events.add(event);
    }

    /**
     * Hook called at the start of every SdkLoad, before any queued event is dispatched.
     */
    public void schemeContentloaded() {

    }

    /**
     * Receives the result of the isSdkLoaded probe.
     */
    public interface LoadedCallback {
        void loadedCallback(boolean loaded);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case, so null, "null" or an error
     * result reports false.
     */
    private void evaluateJs(String value, LoadedCallback callback) {
        boolean result = Boolean.parseBoolean(value);
        if (callback != null) {
            callback.loadedCallback(result);
        }
    }

    /**
     * Probes whether the page defines JSBridge. An undefined name throws in the page script, which
     * yields a non-"true" result and reports false. The callback is never invoked when mWebView is
     * null.
     */
    public void isSdkLoaded(LoadedCallback callback) {
        if (mWebView != null) {
            String script = "function shm_checkSDKLoad() {if (JSBridge) {return true;} return false;} shm_checkSDKLoad();";
            if (MiniAppCache.isMiniX5WebView()) {
                ((X5WebViewProxy) mWebView).evaluateJs(script, new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        evaluateJs(value, callback);
                    }
                });
            } else {
                ((SystemWebViewProxy) mWebView).evaluateJs(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        evaluateJs(value, callback);
                    }
                });
            }
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.destroyWebView();
        }
    }
}
