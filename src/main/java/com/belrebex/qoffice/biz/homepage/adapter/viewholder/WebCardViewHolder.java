/*
 * Shows a fixed-height web page inside a home card, with a cover view that opens the same url full
 * screen in CommonWebViewActivity. applyContentState sizes both views, configures the WebView and
 * loads the configured url.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.minisinglesdk.widget.BelrebexWebview;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.core.common.CommonWebViewActivity;

public class WebCardViewHolder extends BaseViewHolder {
    private Context context;

    private BelrebexWebview webView;
    private View coverView;


    public WebCardViewHolder(BaseFragment fragment, View itemView) {
        super(itemView);
        context = fragment.getActivity();
        webView = itemView.findViewById(R.id.common_webview);
        coverView = itemView.findViewById(R.id.view_cover);

    }

    @Override
    protected void applyContentState(boolean isRefresh) {
        if (element == null || element.getConfigVo() == null) {
            collapse();
            return;
        }
        // A non-positive height skips sizing and loading entirely, leaving the WebView blank while
        // the cover still opens the page.
        if (webView != null && element.getConfigVo().getHeight() > 0) {

            // The WebView and cover share one height so the cover matches the page area, e.g.
            // height 200 gives both dp2px(200).
            webView.getLayoutParams().height = DisplayUtils.dp2px(element.getConfigVo().getHeight());
            coverView.getLayoutParams().height = DisplayUtils.dp2px(element.getConfigVo().getHeight());

            WebSettings settings = webView.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDisplayZoomControls(false);
            settings.setTextZoom(100);
            settings.setDefaultFontSize(14);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String request) {
                    view.loadUrl(request);
                    return true;
                }
            });
            // Posting defers the load to the view's message queue, after the current bind returns.
            webView.post(() -> {
                webView.loadUrl(element.getConfigVo().getUrl());
            });

        }

        coverView.setOnClickListener(v -> {
            CommonWebViewActivity.start(context, element.getConfigVo().getUrl());
        });

    }


}
