/*
 * Hosts one browser engine inside a frame view. On construction it reads the X5 preference from
 * MiniAppCache once and inflates a parent layout into itself. It then asks WebViewFactory for
 * either an X5 or a system proxy and adds that proxy's web view to the layout. Callers reach the
 * engine through getWebView. The client getters cast the proxy to a concrete type, so the system
 * getters work only when the preference was false and the X5 getters only when it was true.
 */
package com.belrebex.minisinglesdk.widget.proxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.utils.MiniAppCache;

public class ProxySingleBelrebexWebView extends FrameLayout {
    private WebViewProxy webView;
    private Context context;
    private FrameLayout parentLayout;

    /**
     * Replaced in initView before any view is built, so the false default only holds until
     * construction finishes.
     */
    private boolean useX5=false;

    public ProxySingleBelrebexWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ProxySingleBelrebexWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        useX5 = MiniAppCache.isMiniX5WebView();
        inflateLayout(context);
    }

    /**
     * Clearing parentLayout first keeps at most one engine view attached. The cast reaches the raw
     * view behind the proxy. This reads the context field, so inflateLayout must set it before
     * calling here.
     */
    private void switchWebView(boolean isX5){
        parentLayout.removeAllViews();
        if (isX5){
            webView = WebViewFactory.create(context,true);
            X5WebViewProxy x5WebViewProxy = (X5WebViewProxy)webView;
            parentLayout.addView(x5WebViewProxy.getWebView());
        }else {
            webView = WebViewFactory.create(context,false);
            SystemWebViewProxy webViewProxy = (SystemWebViewProxy)webView;
            parentLayout.addView(webViewProxy.getWebView());
        }

    }
    private void inflateLayout(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this frame, so rootView is this view
        // and parent_layout is found among the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.miniapp_layout_mini_proxy_parent_webview, this);

        parentLayout = rootView.findViewById(R.id.parent_layout);
        switchWebView(useX5);

    }

    /**
     * Each call builds a new default client that is not installed anywhere. It throws
     * ClassCastException when the X5 proxy is active, and the X5 getters below do the same when
     * the system proxy is active.
     */
    public WebChromeClient getWebChromeClient() {
        SystemWebViewProxy systemWebViewProxy= (SystemWebViewProxy) webView;
        return systemWebViewProxy.createWebChromeClient();
    }


    public WebViewProxy getWebView() {
        return webView;
    }

    public WebViewClient getWebViewClient() {
        SystemWebViewProxy systemWebViewProxy= (SystemWebViewProxy) webView;
        return systemWebViewProxy.createWebViewClient();
    }

    public com.tencent.smtt.sdk.WebChromeClient getX5WebChromeClient(){
        X5WebViewProxy x5WebViewProxy= (X5WebViewProxy) webView;
        return x5WebViewProxy.createWebChromeClient();
    }

    public com.tencent.smtt.sdk.WebViewClient getX5WebViewClient(){
        X5WebViewProxy x5WebViewProxy= (X5WebViewProxy) webView;
        return x5WebViewProxy.createWebViewClient();
    }
}
