/*
 * Abstract wrapper that lets the SDK drive a web view without depending on one implementation.
 * Subclasses expose the native object and its View, loading, navigation history, progress, scroll
 * and zoom state, JavaScript evaluation, cache clearing and lifecycle. getUrl is the only concrete
 * method and forwards to getCurrentUrl.
 */
package com.belrebex.minisinglesdk.bridge;

import android.view.View;

import com.belrebex.minisinglesdk.widget.OnScrollChangedCallback;

/**
 * WebView 代理抽象层，用于统一不同 WebView 实现 可以是支持不同的WebView
 */
public abstract class WebViewProxy {

    /**
     * 获取原始 WebView 对象
     */
    public abstract Object getNativeView();

    public abstract View getView();

    // ================= Load & task =================

    public abstract void loadHtml(String baseUrl, String html, String mimeType, String encoding, String historyUrl);

    /**
     * MiniAppNavigator.shareApp compares this against the host's home URL. A null or empty value
     * leaves the shared relative path empty.
     */
    public abstract String getCurrentUrl();

    /** Same as {@link #getCurrentUrl()}. */
    public String getUrl() {
        return getCurrentUrl();
    }

    public abstract int getProgress();

    public abstract int getContentHeight();

    public abstract int getScrollY();

    public abstract void setOnScrollListener(OnScrollChangedCallback callback);

    public abstract void setHorizontalScroll(boolean isScroll);

    public abstract void setTextZoom(int zoom);

    public abstract void setProgress(int progress);

    public abstract void requestFocus();

    /**
     * 清除 WebView 的历史记录
     */
    public abstract void clearHistory();

    public abstract boolean canGoBack();

    public abstract void stopLoading();

    public abstract void goBack();

    public abstract void reload();

    public abstract void setRefreshing(boolean refreshing);

    /**
     * Takes no result callback, so callers cannot read the script's return value through this
     * method.
     */
    public abstract void evaluateJavascript(String script);

    // ================= Lifecycle and cache =================

    /**
     * 生命周期方法，用于暂停 WebView 的运行。
     */
    public abstract void pauseWebView();

    /**
     * 生命周期方法，用于恢复 WebView 的运行。
     */
    public abstract void resumeWebView();

    /**
     * 生命周期方法，用于销毁 WebView 的实例。
     */
    public abstract void destroyWebView();

    public abstract void clearCache();

    /**
     * Coordinates are in the same units that getScrollY reports.
     */
    public abstract void scrollTo(int x, int y);
}
