/*
 * Presents either a system WebView or an X5 WebView behind one WebViewProxy, so callers drive the
 * page without knowing which engine it runs on. Each method checks systemView first, then x5View.
 * If neither is set, it does nothing or returns a default: null, "", 0 or false. getContext builds
 * on getView. evaluateJavascript builds on loadUrl, so scripts reach the page the same way URLs
 * do.
 */
package com.belrebex.core.common.jsbridge;

import android.content.Context;
import android.view.View;

import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.widget.BelrebexWebview;
import com.belrebex.minisinglesdk.widget.BelrebexX5Webview;
import com.belrebex.minisinglesdk.widget.OnScrollChangedCallback;

/**
 * One face over the web view of an in-app web page, whether the system WebView or the X5
 * (com.tencent.smtt) one, so that the schema handler and the mini-app SDK's JsBridgeUtils answer
 * the page the same way on both. Unlike the SDK's own proxies it wraps a web view that a layout
 * made; it never creates one.
 */
public class ProxyWebview extends WebViewProxy {

    /**
     * Each constructor sets one of these two fields and nulls the other, so at most one is
     * non-null. Both are null if a null view was passed, and every method then takes its fallback.
     */
    private final android.webkit.WebView systemView;
    private final com.tencent.smtt.sdk.WebView x5View;

    public ProxyWebview(android.webkit.WebView webView) {
        this.systemView = webView;
        this.x5View = null;
    }

    public ProxyWebview(com.tencent.smtt.sdk.WebView webView) {
        this.systemView = null;
        this.x5View = webView;
    }

    /**
     * False for a wrapper around a system view, and also for one built from a null X5 view.
     */
    public boolean isX5() {
        return x5View != null;
    }

    /**
     * Returns null when no view was given, since getView is then null.
     */
    public Context getContext() {
        return getView() == null ? null : getView().getContext();
    }

    public void loadUrl(String url) {
        if (systemView != null) {
            systemView.loadUrl(url);
        } else if (x5View != null) {
            x5View.loadUrl(url);
        }
    }

    /**
     * postData is handed unchanged to the engine as the body of the POST request.
     */
    public void postUrl(String url, byte[] postData) {
        if (systemView != null) {
            systemView.postUrl(url, postData);
        } else if (x5View != null) {
            x5View.postUrl(url, postData);
        }
    }

    public String getTitle() {
        if (systemView != null) {
            return systemView.getTitle();
        }
        // Returns null both when no view was given and when the engine has no title yet.
        return x5View == null ? null : x5View.getTitle();
    }

    @Override
    public Object getNativeView() {
        // Both engines' views are android.view.View subclasses, so the native object and getView
        // are the same reference.
        return systemView != null ? systemView : x5View;
    }

    @Override
    public View getView() {
        return systemView != null ? systemView : x5View;
    }

    @Override
    public void loadHtml(String baseUrl, String html, String mimeType, String encoding, String historyUrl) {
        if (systemView != null) {
            systemView.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
        } else if (x5View != null) {
            x5View.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public String getCurrentUrl() {
        String url = null;
        if (systemView != null) {
            url = systemView.getUrl();
        } else if (x5View != null) {
            url = x5View.getUrl();
        }
        // Maps a null URL, for example before anything has loaded, to "" so callers need no null
        // check.
        return url == null ? "" : url;
    }

    @Override
    public int getProgress() {
        if (systemView != null) {
            return systemView.getProgress();
        }
        // Returns 0 when no view was given, the same value a page that has not started reports.
        return x5View == null ? 0 : x5View.getProgress();
    }

    @Override
    public int getContentHeight() {
        if (systemView != null) {
            return systemView.getContentHeight();
        }
        return x5View == null ? 0 : x5View.getContentHeight();
    }

    @Override
    public int getScrollY() {
        if (systemView != null) {
            return systemView.getScrollY();
        }
        // For X5 the page offset comes from getWebScrollY, not from the View's getScrollY that the
        // system branch uses.
        return x5View == null ? 0 : x5View.getWebScrollY();
    }

    /**
     * Only the app's own web view classes report scrolling; others ignore the callback.
     */
    @Override
    public void setOnScrollListener(OnScrollChangedCallback callback) {
        // instanceof is false for null, so a wrapper with no view also drops the callback.
        if (systemView instanceof BelrebexWebview) {
            ((BelrebexWebview) systemView).setOnScrollChangedCallback(callback);
        } else if (x5View instanceof BelrebexX5Webview) {
            ((BelrebexX5Webview) x5View).setOnScrollChangedCallback(callback);
        }
    }

    @Override
    public void setHorizontalScroll(boolean isScroll) {
        View view = getView();
        if (view != null) {
            // This only shows or hides the horizontal scrollbar; it does not stop the content from
            // scrolling sideways.
            view.setHorizontalScrollBarEnabled(isScroll);
        }
    }

    @Override
    public void setTextZoom(int zoom) {
        if (systemView != null) {
            // The zoom is a percentage of normal text size: 100 leaves text unchanged, and 150
            // draws it at 1.5 times.
            systemView.getSettings().setTextZoom(zoom);
        } else if (x5View != null) {
            x5View.getSettings().setTextZoom(zoom);
        }
    }

    /**
     * The progress is the engine's own; nothing to set.
     */
    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void requestFocus() {
        View view = getView();
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    public void clearHistory() {
        if (systemView != null) {
            systemView.clearHistory();
        } else if (x5View != null) {
            x5View.clearHistory();
        }
    }

    @Override
    public boolean canGoBack() {
        if (systemView != null) {
            return systemView.canGoBack();
        }
        // Short-circuits to false when no view was given, so goBack is never reached through this
        // check.
        return x5View != null && x5View.canGoBack();
    }

    @Override
    public void stopLoading() {
        if (systemView != null) {
            systemView.stopLoading();
        } else if (x5View != null) {
            x5View.stopLoading();
        }
    }

    @Override
    public void goBack() {
        if (systemView != null) {
            systemView.goBack();
        } else if (x5View != null) {
            x5View.goBack();
        }
    }

    @Override
    public void reload() {
        if (systemView != null) {
            systemView.reload();
        } else if (x5View != null) {
            x5View.reload();
        }
    }

    /**
     * These pages have no pull-to-refresh; nothing to show.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
    }

    /**
     * Runs a "javascript:" URL (as JsBridgeUtils builds them) or a bare script in the page.
     */
    @Override
    public void evaluateJavascript(String script) {
        // A null script is dropped before any URL is built.
        if (script == null) {
            return;
        }
        // For example, "alert(1)" becomes "javascript:alert(1)", while "javascript:f()" passes
        // through unchanged.
        String url = script.startsWith("javascript:") ? script : "javascript:" + script;
        // Going through loadUrl means no result value comes back from the script.
        loadUrl(url);
    }

    @Override
    public void pauseWebView() {
        // pauseWebView, resumeWebView and destroyWebView forward to each engine's own onPause,
        // onResume and destroy lifecycle calls.
        if (systemView != null) {
            systemView.onPause();
        } else if (x5View != null) {
            x5View.onPause();
        }
    }

    @Override
    public void resumeWebView() {
        if (systemView != null) {
            systemView.onResume();
        } else if (x5View != null) {
            x5View.onResume();
        }
    }

    @Override
    public void destroyWebView() {
        if (systemView != null) {
            systemView.destroy();
        } else if (x5View != null) {
            x5View.destroy();
        }
    }

    @Override
    public void clearCache() {
        if (systemView != null) {
            // true also removes the cached files on disk, not only the in-memory cache.
            systemView.clearCache(true);
        } else if (x5View != null) {
            x5View.clearCache(true);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        View view = getView();
        if (view != null) {
            // Moves the view's scroll offset with the plain View API, which both engines share.
            view.scrollTo(x, y);
        }
    }
}
