/*
 * Hosts a platform WebView in a fragment and connects its page events to the title bar, menu,
 * progress bar and no-network view inherited from the base class. initWebView configures the
 * settings and installs the page client, the chrome client, the HTMLOUT bridge, and the download
 * and long-press handlers, then loads the first URL, with or without a token. The page client
 * drives the progress bar, title, close button and menu on each page. The chrome client swaps the
 * WebView for a full-screen custom view and back, and holds file-chooser callbacks until
 * inputReceive completes them. The lifecycle overrides pause, resume and destroy the WebView, and
 * handleBackPressed consumes back presses for the popup, history and the custom view.
 */
package com.belrebex.core.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.minisinglesdk.widget.BelrebexWebview;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.component.utils.StatService;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;

import app.ui.display.screen.ScreenUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class WebViewFragment extends WebBaseFragment implements AppBaseActivity.InputReceiver, View.OnClickListener {

    /**
     * Must be assigned before initWebView runs, as WebViewFragmentX does from its layout, because
     * initWebView and most handlers dereference it without a null check.
     */
    protected BelrebexWebview webView;



    private WebViewClient webViewClient = new WebViewClient() {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true result from handlerUrl means the fragment has dealt with the URL and the
            // WebView will not load it; false lets the WebView navigate normally.
            return handlerUrl(url);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load, so a page with a certificate error is
            // not shown.
            super.onReceivedSslError(view, handler, error);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                // This is paired with message 1 sent from onPageFinished; the inherited
                // progressHandler decides what each message does.
                progressHandler.sendEmptyMessage(0);
            }

            onStartLoad(url);
            // This is cleared on every page start; initMenu sets it to the URL that published the
            // menus, and onPageFinished compares the current URL against it.
            menuPageUrl = "";
            // With keepMenu set, the menu survives navigations; otherwise it is hidden until the
            // new page publishes menus again.
            if(!keepMenu) {
                if (menuLayout != null) {
                    menuLayout.setVisibility(View.GONE);
                }
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (noNetView != null) {
                // Connectivity is checked when a page finishes, so a page that finishes while
                // offline swaps the WebView for noNetView.
                if (NetworkUtils.isConnected(getActivity())) {
                    webView.setVisibility(View.VISIBLE);
                    noNetView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);
                }
            }

            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
            updateCloseButton();


            // The menu is hidden only when there is history and the finished URL differs from the
            // one that published the menu; an empty menuPageUrl skips this check.
            if (webView != null && webView.canGoBack()) {
                if(!keepMenu) {
                    if (!TextUtils.isEmpty(menuPageUrl))
                        if (!menuPageUrl.equals(webView.getUrl())) {
                            menuLayout.setVisibility(View.GONE);
                        }
                }
            }

            if (progressBar != null) {
                progressHandler.sendEmptyMessage(1);

                // This runs only when a progress bar exists. It covers both http and https URLs,
                // while file: or about: pages skip the HTML dump and onHttpPageFinished.
                if (url.startsWith("http")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // The script sends the whole document markup to HtmlOutBridge.processHTML;
                        // the API-level guard matches the one under which initWebView registers
                        // the bridge.
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                    }
                    onHttpPageFinished();
                }
            }
        }
    };

    /**
     * This only ever shows the close button, once history exists; nothing here hides it again.
     */
    private void updateCloseButton() {
        if (closeButton == null) {
            return;
        }

        if (webView.canGoBack()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initWebView(String url) {
        // The proxy must exist before SchemaController is constructed below, since the controller
        // is built from it.
        proxyWebview = new ProxyWebview(webView);
        webView.setWebViewClient(webViewClient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new CustomWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String cache_path = getActivity().getCacheDir().getPath();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // A fixed suffix is appended to the default user agent; the leading space keeps it a
        // separate token.
        webSettings.setUserAgentString(webSettings.getUserAgentString()+" caiyun");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources; the constant exists
            // only from Lollipop.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A text zoom of 100 keeps page text at its authored size regardless of the system font
        // scale.
        webSettings.setTextZoom(100);
        webSettings.setDefaultFontSize(16);
        webSettings.setSavePassword(false);

        // The controller receives the proxy, not the raw WebView.
        schemaController = new SchemaController(getActivity(), proxyWebview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The name must match window.HTMLOUT in the script that onPageFinished injects; below
            // API 17 neither the bridge nor the script is used.
            webView.addJavascriptInterface(new HtmlOutBridge(), "HTMLOUT");
        }

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Only the URL and the MIME type reach startDownload; the user agent, the
                // disposition and the length are dropped.
                startDownload(url, mimeType);
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // onWebViewLongClick fires for every long press, before the hit type is examined.
                onWebViewLongClick();
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();

                // Only image hits forward the image URL, taken from getExtra, to onImageLongClick.
                // Every path returns false, so the default long-press handling still runs.
                if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE) {
                    String picPath = result.getExtra();
                    onImageLongClick(picPath);
                }
                return false;
            }
        });
        // The initial URL is reported here before loading; onPageStarted reports each page again
        // once it actually starts.
        onStartLoad(url);
        // With no token the URL loads unchanged. With postToken the page is POSTed with the body
        // "token=abc" for token "abc", encoded with the default charset. Otherwise the token is
        // added to the URL as a "token" parameter through appendParam.
        if (!TextUtils.isEmpty(token)) {
            if (postToken) {
                String postData = "token=" + token;

                webView.postUrl(url, postData.getBytes());
            } else {
                url = DisplayUtils.appendParam(url, "token", token);

                webView.loadUrl(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    void logEvent(String event,HashMap<String,String> maps) {
        // Page analytics events are forwarded unchanged to StatService.
        StatService.onEvent(getContext(),event,maps);
    }


    /**
     * Instances hold no state of their own: customView and customViewCallback are fragment fields,
     * so handleBackPressed can create a fresh instance to leave full screen.
     */
    class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {

            // Without a showing custom view there is nothing to undo, so repeated calls do
            // nothing.
            if (customView == null) {
                return;
            }

            if (customViewCallback != null) {
                // The WebView is notified first, and the callback is nulled so it is never
                // notified twice.
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            ViewGroup parent = (ViewGroup)customView.getParent();
            parent.removeView(customView);
            // The WebView goes back at child index 1 of the shared parent, the slot the layout is
            // expected to hold; the custom view had been appended at the end.
            parent.addView(webView, 1);
            customView = null;
            if (showTitle) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            ScreenUtils.exitFullScreen(getContext());
            // The screen always returns to portrait, whatever the orientation was before full
            // screen.
            ScreenUtils.setOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ScreenUtils.showSystemUi(getContext());
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a second custom view arrives, the first is torn down so the WebView is back in
            // its parent before it is removed again.
            if (customView != null) {
                onHideCustomView();
            }

            // The custom view replaces the WebView inside the same parent, filling it on a black
            // background.
            ViewGroup parent = (ViewGroup)webView.getParent();
            parent.removeView(webView);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.BLACK);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
            // The title is hidden unconditionally here; onHideCustomView restores it only when
            // showTitle is set.
            titleLayout.setVisibility(View.GONE);

            ScreenUtils.enterFullScreen(getContext());
            ScreenUtils.setOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ScreenUtils.hideSystemUi(getContext());
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is returned as the video loading view, so nothing is drawn
            // while video buffers.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            return frameLayout;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are ignored, so the previous title stays.
            if(!TextUtils.isEmpty(title)){
                updateTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored for inputReceive. Returning true commits the fragment to
            // calling onReceiveValue later, even with null.
            uploadMessageAboveL = filePathCallback;
            String acceptTypes = "";
            boolean isCapture = false;
            if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                acceptTypes = fileChooserParams.getAcceptTypes()[0];
                isCapture = fileChooserParams.isCaptureEnabled();
            }

            showSelectDialog(acceptTypes, isCapture);
            return true;
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The host activity is flagged while the system permission dialog is up; the flag is
            // cleared in both outcomes below.
            if (getActivity() instanceof AppBaseActivity) {
                ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
            }

            // Coarse and fine location are requested with a rationale whose title is built from
            // the app name.
            DisplayUtils.requestPermission(getActivity(), getActivity().getString(R.string.app_name) + "想要使用您的地理位置", "以便您使用聊天、签到、外勤、工作轨迹等应用中进行地点定位", new DataCallback() {
                @Override
                public void onDataReceived(Object obj) {
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setIsRequestPermission(false);
                    }

                    // Passing retain false means the WebView asks again for this origin on later
                    // requests.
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

                    // The page is denied location and the set_permission toast is shown.
                    callback.invoke(origin, false, false);
                    ToastUtils.show(getActivity(), R.string.set_permission);
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);


        }
    }

    @Override
    public boolean handleBackPressed() {
        // The order is: dismiss the popup, then go back in history, then leave full screen. Each
        // returns true to consume the press.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            return true;
        }

        // These UI updates run on every press that reaches here, even when false is returned.
        updateCloseButton();
        if(!keepMenu) {
            menuLayout.setVisibility(View.GONE);
        }

        // History navigation is skipped while full screen, so back exits the video instead of
        // leaving the page.
        if (webView != null && customView == null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (webView != null && customView != null) {
            new CustomWebChromeClient().onHideCustomView();
            return true;
        }
        // False leaves the back press to the host.
        return false;
    }

    @Override
    void showHelpPage() {
        StatService.showHelp(getActivity());
    }

    /**
     * Single-Uri chooser callback; inputReceive completes it once and clears it.
     */
    protected ValueCallback uploadMessage;
    /**
     * Set by onShowFileChooser and held until inputReceive delivers a result.
     */
    protected ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set together with customView in onShowCustomView and cleared in onHideCustomView.
     */
    protected WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Each pending callback receives exactly one value and is then nulled. A null uri becomes
     * onReceiveValue(null), which ends the request so the page can open a chooser again.
     */
    @Override
    public void inputReceive(Uri uri) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            if (uri == null) {
                uploadMessageAboveL.onReceiveValue(null);
            } else {
                uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
            }
            uploadMessageAboveL = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        // The WebView is stopped, emptied and then destroyed, after the fragment's own teardown;
        // any Throwable is swallowed so teardown never fails onDestroy.
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // There is no null check, so a missing webView ends up in the swallowed exception.
        try {
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception e) {

            }
        }
        // Any progress dialog is dismissed whenever the fragment pauses.
        hideProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fragment resumed while hidden keeps its WebView paused, which matches onHiddenChanged.
        if (!isHidden()) {
            if (webView != null) {
                try {
                    webView.onResume();
                } catch (Exception e) {

                }
            }
        }
    }
}
