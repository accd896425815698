/*
 * Embeds a weather page from the server base URL in a WebView inside a home-page row. The first
 * applyContentState configures the WebView, installs a client and starts the load. Once a page
 * finishes loading, pageLoaded makes later binds return early, so the page is not reloaded. A
 * main-frame failure swaps the WebView for an error layout whose reload button loads currentUrl
 * again. Every touch on the WebView is consumed, and lifting a finger opens a fixed weather page
 * in CommonWebViewActivity.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.uban.ServerConfig;

public class WeatherViewHolder extends BaseViewHolder {

    private Context context;
    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.error_layout)
    View errorLayout;
    /**
     * Set by onPageFinished and never reset here; once it is true, applyContentState does nothing.
     */
    private boolean pageLoaded;
    /**
     * Kept so the reload button can repeat the last load; it is null until the first
     * applyContentState.
     */
    private String currentUrl;

    public WeatherViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }


    /**
     * Swaps the WebView for the error layout; onViewClicked reverses this.
     */
    private void showErrorPage() {
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyContentState(boolean isSmoothShowContent) {
        if (pageLoaded){
            return;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
            }

            // This older callback does not say which frame failed, so any error it reports shows
            // the error page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page; a failed image or script inside a
                // page that has loaded is ignored.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    showErrorPage();
                }
            }

            // An HTTP error status on the main-frame request shows the error layout.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the request instead of proceeding.
                handler.cancel();
            }

        });
        // 加载需要显示的网页
        currentUrl = ServerConfig.baseUrl + "api/h5-agg-baas/portal/1/index.html#/?elementType=weather";
        webView.loadUrl(currentUrl);
        // Returning true consumes every touch, so the embedded page never scrolls or gets taps.
        // Only ACTION_UP opens the detail page, so one tap opens it once.
        webView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                CommonWebViewActivity.start(context,"http://weather.sz.gov.cn/mobile/qixiangfuwu/yujingyubao/yujingfuwu/tufashijianyujing/index.html");
            }
            return true;
        });
    }

    /**
     * Reload button handler; it expects applyContentState to have set currentUrl already.
     */
    @OnClick({R.id.tv_reload})
    public void onViewClicked() {
        webView.loadUrl(currentUrl);
        errorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
