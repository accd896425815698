/*
 * Wraps a WebView from the com.tencent.smtt.sdk library behind the same WebViewProxy interface as
 * SystemWebViewProxy. The web view is built as a BelrebexX5Webview through the private constructor
 * and the static create method. configureAndLoad repeats the system setup, adds an application
 * cache under the context's cache directory, sends downloads to openExternal, records a launch
 * timestamp, loads the URL and exposes X5JsInterface to page script as Android. Most overrides
 * forward to the X5 view after a null check. The client setters, client factories, back-forward
 * list and script callback all use the library's own types, so android.webkit clients cannot be
 * passed in.
 */
package com.belrebex.minisinglesdk.widget.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.LaunchTimer;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.widget.OnScrollChangedCallback;
import com.belrebex.minisinglesdk.widget.BelrebexX5Webview;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewProxy extends WebViewProxy {

    /**
     * Typed as the library's WebView rather than android.webkit.WebView; the constructor always
     * fills it with a BelrebexX5Webview.
     */
    WebView webView;
    /**
     * Used for the application cache path, for external activities started from downloads, and for
     * toasts from page script.
     */
    private Context context;

    private X5WebViewProxy(Context context) {
        webView = new BelrebexX5Webview(context);
        this.context = context;
    }

    public static X5WebViewProxy create(Context context) {
        return new X5WebViewProxy(context);
    }

    /**
     * Settings are applied before loadUrl, so the first page already has JavaScript, storage, the
     * application cache and the extra user-agent token in place.
     */
    public void configureAndLoad(String url) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The application cache is capped at 8 * 1024 * 1024 = 8,388,608 and stored under
        // context.getCacheDir(), so the context must be able to report a cache directory when this
        // runs.
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setCacheMode(-1);
        webSettings.setAppCachePath(context.getCacheDir().getPath());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // The default agent "X" becomes "X hwminiapp", matching the token the system proxy adds,
        // so pages see the same marker on either engine.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " hwminiapp");
        // Inspection is enabled only on API 19 or later and only while MiniSdk.debugEnabled is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MiniSdk.debugEnabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//手势缩放
        webSettings.setDisplayZoomControls(false);//隐藏缩放控制器
        webSettings.setTextZoom(100);
        webSettings.setDefaultFontSize(16);//字体大小
        webSettings.setSavePassword(false);

        // Downloads go to an external app by URL and MIME type. The user agent, content
        // disposition and length are ignored.
        webView.setDownloadListener((url0, userAgent, contentDisposition, mimetype, contentLength) -> openExternal(url0, mimetype));
        // Returning false leaves the long press unconsumed for the view's own handling.
        webView.setOnLongClickListener(v -> false);

        // The timestamp is taken right before loadUrl, so LaunchTimer marks when loading starts on
        // this engine.
        LaunchTimer.record("startLoadUrl", System.currentTimeMillis());
        webView.loadUrl(url);
        // Page script reaches X5JsInterface as Android, under the same name the system proxy uses.
        webView.addJavascriptInterface( new X5JsInterface(),"Android");

    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if (webView!=null){
            webView.setWebChromeClient(webChromeClient);
        }
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        if (webView!=null){
            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * 打开外部Activity
     */
    protected void openExternal(String url, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // mimeType must be non-null because it is read before the try block. For example,
        // "audio/mpeg" sets both URI and type, while "application/zip" passes only the URI.
        if (mimeType.startsWith("video") || mimeType.startsWith("audio")) {
            intent.setDataAndType(Uri.parse(url), mimeType);
        } else {
            intent.setData(Uri.parse(url));
        }
        // The launch happens only when CommonUtils.isIntentAvailable accepts the intent. Any
        // exception is printed and swallowed.
        try {
            if (CommonUtils.isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call returns a new default client of the library's type, and nothing is installed until
     * it is passed to the matching setter above.
     */
    public WebChromeClient createWebChromeClient() {
        return new WebChromeClient();
    }

    public WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    @Override
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (webView != null) {
            webView.clearCache(refreshing);
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.clearHistory();
        }

    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.clearView();
        }
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Reads getWebScrollY from the X5 view, whereas the system proxy reads the View scroll offset.
     */
    @Override
    public int getScrollY() {
        if (webView != null) {
            return webView.getWebScrollY();
        }
        return 0;
    }

    @Override
    public int getProgress() {
        if (webView != null) {
            return webView.getScrollY();
        }
        return 0;
    }

    @Override
    public Object getNativeView() {
        return webView.getTag();
    }

    @Override
    public String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return "";
    }

    @Override
    public View getView() {
        if (webView != null) {
            return webView;
        }
        return null;
    }

    @Override
    public int getContentHeight() {
        if (webView != null) {
            return webView.getContentHeight();
        }
        return 0;
    }

    @Override
    public void clearHistory() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void setTextZoom(int val) {
        if (webView != null) {
            webView.goBackOrForward(val);
        }
    }

    /**
     * baseUrl resolves relative links inside data, and historyUrl is the URL recorded for this
     * entry in history.
     */
    @Override
    public void loadHtml(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void evaluateJavascript(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void destroyWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void clearCache() {
        if (webView != null) {
            webView.removeAllViews();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (webView != null) {
            webView.scrollTo(x, y);
        }
    }

    @Override
    public void setHorizontalScroll(boolean enable) {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(enable);
        }
    }

    /**
     * There is no null check here. The cast depends on the field still holding the
     * BelrebexX5Webview from the constructor.
     */
    @Override
    public void setOnScrollListener(OnScrollChangedCallback onScrollChangedCallback) {
        ((BelrebexX5Webview)webView).setOnScrollChangedCallback(onScrollChangedCallback);
    }

    @Override
    public void setProgress(int i) {
        if (webView != null) {
            webView.setVisibility(i);
        }
    }

    @Override
    public void requestFocus() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Returns the library's own back-forward list type, or null when no web view is held.
     */
    public WebBackForwardList copyBackForwardList() {
        if (webView != null) {
            return webView.copyBackForwardList();
        }
        return null;
    }

    public WebView getWebView(){
        return webView;
    }

    /**
     * Uses the android.webkit JavascriptInterface annotation, the same one the system proxy uses.
     * getTime only logs its argument, and showToast shows the message through this proxy's
     * context.
     */
    public class X5JsInterface{
        @JavascriptInterface
        public void getTime(String params){
            Log.e("MiniSdk","params==> "+params);
        }

        @JavascriptInterface
        public void showToast(String msg){
            ToastUtils.showToastText(context,msg);
        }
    }

    /**
     * Runs path as script in the current page and hands the result string to the library's
     * ValueCallback asynchronously.
     */
    public void evaluateJs(String path, ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript(path,resultCallback);
        }
    }
}
