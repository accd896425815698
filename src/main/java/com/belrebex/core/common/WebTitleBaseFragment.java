/*
 * Hosts a web page in the X5 engine view supplied by a subclass and bridges it to the title bar,
 * menu, progress bar, no-network view, cookies and file picker kept in WebBaseFragment.
 * initWebView must run after the subclass has set x5WebView; it installs the shared page client, a
 * chrome client and the HTMLOUT bridge, then loads the URL. The page client drives progress,
 * titles and menu visibility as pages start and finish. The chrome client swaps the web view for a
 * full-screen video view and back, and routes file-chooser and geolocation requests. Lifecycle
 * callbacks pause, resume and destroy the engine.
 */
package com.belrebex.core.common;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.component.utils.StatService;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.widget.BelrebexX5Webview;
import com.chinamobile.baas.zhengqibangong.R;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import app.ui.display.screen.ScreenUtils;

/**
 * The in-app web page drawn by the X5 engine (com.tencent.smtt), the default engine (setting
 * set_browser). Same behaviour as the system-engine {@link WebViewFragment}: JS, DOM storage,
 * file access, geolocation prompt, " caiyun" in the User-Agent, the HTMLOUT dump, downloads,
 * long-press on images, the file chooser, full-screen video, the token as POST body or query.
 * The subclass finds {@link #x5WebView} and the other views in its layout.
 */
public abstract class WebTitleBaseFragment extends WebBaseFragment implements AppBaseActivity.InputReceiver {

    /**
     * Set by the subclass from its layout; while it is null, initWebView returns early and every
     * lifecycle and back-press step that needs it is skipped.
     */
    protected BelrebexX5Webview x5WebView;

    /**
     * Pending file-chooser result, stored by onShowFileChooser and delivered and cleared once by
     * inputReceive.
     */
    protected ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Held only while a full-screen view is shown; onHideCustomView notifies it and clears it.
     */
    protected IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * A single client instance, installed by initWebView and shared by every page load of this web
     * view.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true from handlerUrl keeps the engine from loading the URL itself.
            return handlerUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                // Message 0 here is paired with message 1 sent from onPageFinished.
                progressHandler.sendEmptyMessage(0);
            }
            onStartLoad(url);
            // Cleared at each page start, so the menu-hiding check in onPageFinished passes only
            // if menuPageUrl is set again during this load.
            menuPageUrl = "";
            if (!keepMenu && menuLayout != null) {
                menuLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Network state is checked when the page finishes, so a load that ends while offline
            // shows the no-network view in place of the page.
            if (noNetView != null && x5WebView != null) {
                if (NetworkUtils.isConnected(getActivity())) {
                    x5WebView.setVisibility(View.VISIBLE);
                    noNetView.setVisibility(View.GONE);
                } else {
                    x5WebView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
            updateCloseButton();
            // The menu is hidden only on a page reached by navigation (there is history) whose URL
            // differs from the one the menu was set up for.
            if (x5WebView != null && x5WebView.canGoBack() && !keepMenu && menuLayout != null
                    && !TextUtils.isEmpty(menuPageUrl) && !menuPageUrl.equals(x5WebView.getUrl())) {
                menuLayout.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressHandler.sendEmptyMessage(1);
            }
            // The prefix test admits both http and https; other schemes skip the HTML dump and
            // onHttpPageFinished. The injected script hands the full document markup to the
            // HtmlOutBridge registered as HTMLOUT.
            if (url != null && url.startsWith("http")) {
                if (x5WebView != null) {
                    x5WebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                }
                onHttpPageFinished();
            }
        }
    };

    /**
     * Only ever makes the close button visible; nothing here hides it again once history exists.
     */
    private void updateCloseButton() {
        if (closeButton != null && x5WebView != null && x5WebView.canGoBack()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initWebView(String url) {
        if (x5WebView == null) {
            return;
        }
        // Created before the SchemaController, which receives it, and before loadPage, so the
        // first load already has the clients and settings below.
        proxyWebview = new ProxyWebview(x5WebView);
        x5WebView.setWebViewClient(webViewClient);
        x5WebView.setHorizontalScrollBarEnabled(false);
        x5WebView.setVerticalScrollBarEnabled(false);
        x5WebView.setWebChromeClient(new X5ChromeClient());
        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Appends to the engine's current User-Agent, so pages see the default string with "
        // caiyun" at the end.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " caiyun");
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setDefaultFontSize(16);

        schemaController = new SchemaController(getActivity(), proxyWebview);
        x5WebView.addJavascriptInterface(new HtmlOutBridge(), "HTMLOUT");
        x5WebView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength)
                -> startDownload(downloadUrl, mimeType));
        // The long-click listener goes on the engine's inner view when getView returns one,
        // otherwise on the wrapper itself.
        View longClickTarget = x5WebView.getView() != null ? x5WebView.getView() : x5WebView;
        // onWebViewLongClick runs on every long press, onImageLongClick only when the hit is an
        // image or image link, passing getExtra. Returning false leaves the engine's own
        // long-press handling in place.
        longClickTarget.setOnLongClickListener(v -> {
            onWebViewLongClick();
            WebView.HitTestResult result = x5WebView.getHitTestResult();
            if (result == null) {
                return false;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE) {
                onImageLongClick(result.getExtra());
            }
            return false;
        });
        // Loading comes last so every setting, client and bridge above is in place first.
        loadPage(url);
    }

    /**
     * The X5 engine keeps its own cookie store.
     */
    @Override
    protected void applyCookies(String url, Map<String, String> cookies) {
        // Each entry becomes "key=value;domain=D;path=/", with D taken from
        // StatService.getDomain(url); for example {"token":"abc"} is written as
        // "token=abc;domain=D;path=/". An empty map sets nothing but still flushes.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String domain = StatService.getDomain(url);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue() + ";domain=" + domain + ";path=/");
        }
        cookieManager.flush();
    }

    @Override
    void logEvent(String event, HashMap<String, String> maps) {
        StatService.onEvent(getContext(), event, maps);
    }

    @Override
    void showHelpPage() {
        StatService.showHelp(getActivity());
    }

    /**
     * Stateless apart from the outer fields, which is why handleBackPressed can build a fresh
     * instance to leave full screen.
     */
    class X5ChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {
            // Nothing to undo when no full-screen view is showing, so a repeated call does
            // nothing.
            if (customView == null) {
                return;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            // Index 1 puts the web view back as the parent's second child, so the parent is
            // expected to hold another child in front of it.
            parent.addView(x5WebView, 1);
            customView = null;
            if (showTitle && titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            ScreenUtils.exitFullScreen(getContext());
            // Always returns to portrait, whatever the orientation was before full screen.
            ScreenUtils.setOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ScreenUtils.showSystemUi(getContext());
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // A second full-screen request while one is showing is refused at once through its own
            // callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The video view takes the web view's place in the same parent, filling it on a black
            // background, with the title bar hidden and the screen forced to landscape.
            ViewGroup parent = (ViewGroup) x5WebView.getParent();
            parent.removeView(x5WebView);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.BLACK);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
            ScreenUtils.enterFullScreen(getContext());
            ScreenUtils.setOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ScreenUtils.hideSystemUi(getContext());
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame serves as the loading view, so no spinner is drawn while
            // video buffers.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            String acceptTypes = "";
            boolean isCapture = false;
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                acceptTypes = fileChooserParams.getAcceptTypes()[0];
                isCapture = fileChooserParams.isCaptureEnabled();
            }
            showSelectDialog(acceptTypes, isCapture);
            // Returning true tells the engine the request is handled; the result arrives later
            // through inputReceive.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // The activity's request flag stays set while the permission request is open and is
            // reset in both the success and failure paths.
            if (getActivity() instanceof AppBaseActivity) {
                ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
            }
            DisplayUtils.requestPermission(getActivity(), getActivity().getString(R.string.app_name) + "想要使用您的地理位置", "以便您使用聊天、签到、外勤、工作轨迹等应用中进行地点定位", new DataCallback() {
                @Override
                public void onDataReceived(Object obj) {
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setIsRequestPermission(false);
                    }
                    // The last argument false means the grant is not retained for the origin, so
                    // the page asks again next time.
                    callback.invoke(origin, true, false);
                }

                @Override
                public void onProgress(Object obj, int progress) {
                }

                @Override
                public void onException(int errorCode, String msg) {
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setIsRequestPermission(false);
                    }
                    // A refusal denies the origin and shows a toast.
                    callback.invoke(origin, false, false);
                    ToastUtils.show(getActivity(), R.string.set_permission);
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back handling runs in order: close the popup, then leave full screen, then go back in
        // history; false lets the caller handle the press.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            return true;
        }
        updateCloseButton();
        if (!keepMenu && menuLayout != null) {
            menuLayout.setVisibility(View.GONE);
        }
        if (x5WebView != null && customView != null) {
            // A new client instance works here because onHideCustomView reads and clears only
            // outer fields.
            new X5ChromeClient().onHideCustomView();
            return true;
        } else if (x5WebView != null && x5WebView.canGoBack()) {
            x5WebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void inputReceive(Uri uri) {
        if (uploadMessageAboveL != null) {
            // A null uri is passed as a null array, which the engine treats as a cancelled choice.
            // Clearing the field makes any further call do nothing until the next chooser request.
            uploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessageAboveL = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure while tearing the engine down is swallowed so that onDestroy always
        // completes.
        try {
            if (x5WebView != null) {
                x5WebView.stopLoading();
                x5WebView.removeAllViews();
                x5WebView.destroy();
            }
        } catch (Throwable e) {
            // the engine may already be gone with the activity
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (x5WebView == null) {
            return;
        }
        // Pausing on hide and resuming on show keeps a hidden fragment's page paused even while
        // the activity is running.
        if (hidden) {
            x5WebView.onPause();
        } else {
            x5WebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (x5WebView != null) {
            x5WebView.onPause();
        }
        hideProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hidden check matches onHiddenChanged, so an activity resume does not wake the web
        // view of a hidden fragment.
        if (!isHidden() && x5WebView != null) {
            x5WebView.onResume();
        }
    }
}
