/*
 * Wraps the com.tencent.smtt.sdk WebView with the same two additions as the platform-based view:
 * loadUrl swallows any Throwable after printing its stack trace, and onScrollChanged forwards the
 * new position to a replaceable callback. Callers can therefore hold either class behind the same
 * scroll callback type.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Same as BelrebexWebview, but built on the com.tencent.smtt.sdk WebView.
 */
public class BelrebexX5Webview extends WebView {
    private OnScrollChangedCallback scrollCallback;

    public BelrebexX5Webview(Context context) {
        super(context);
    }

    public BelrebexX5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelrebexX5Webview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        // Catching Throwable rather than Exception also absorbs Errors raised inside the SDK's
        // loadUrl, so a failed load never propagates.
        try {
            super.loadUrl(url);
        } catch (Throwable ex) {
            ex.printStackTrace();
            String message = "@@@@ error url:"+url;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set (null), scrolling behaves exactly like the base SDK view.
        if (scrollCallback != null) {
            scrollCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }
}
