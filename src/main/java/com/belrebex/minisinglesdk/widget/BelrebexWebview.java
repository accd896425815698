/*
 * A WebView whose loadUrl catches any Throwable thrown while loading and prints its stack trace
 * instead of letting it reach the caller, and which reports each scroll change to an optional
 * callback. The callback is set through setOnScrollChangedCallback and may be replaced or cleared
 * with null at any time.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BelrebexWebview extends WebView {
    private OnScrollChangedCallback scrollCallback;

    public BelrebexWebview(Context context) {
        super(context);
    }

    public BelrebexWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BelrebexWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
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
        // Only the new horizontal and vertical offsets are passed on; the previous offsets are
        // dropped. The superclass runs first, so the view's own scroll handling is done before the
        // callback sees the position.
        if (scrollCallback != null) {
            scrollCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }
}
