/*
 * Displays a web chart in a WebView that grows to its content and attaches user and device details
 * as cookies for the chart's pages. applyContentState sets the cookies for the element's chart url
 * before loading it, and onPageStarted repeats this for every later page whose url passes
 * AppGlobals.isTrustedUrl or shares the chart's host. When a page finishes, its body height is
 * passed to the page's App.resize script and the container is laid out again.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.utils.StatService;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.uban.ServerConfig;

import app.core.common.util.AppGlobals;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * @desc: WebChartViewHolder
 */

public class WebChartViewHolder extends BaseViewHolder {

    WebView webView;
    LinearLayout container;

    public WebChartViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(itemView);
        webView = itemView.findViewById(R.id.web_view);
        container = itemView.findViewById(R.id.ll_container);
        //去除滚动条之类
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);

        // Both shouldOverrideUrlLoading overloads return false, letting this WebView load every
        // link itself so onPageStarted sees each new url.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, so pages navigated to inside the card are
                // resized too.
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                container.requestLayout();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (AppGlobals.isTrustedUrl(url) || isChartHost(url)) {
                    loadWebWithUserInfo(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }

    @Override
    protected void applyContentState(boolean isRefresh) {
        String url = element.getWebChartUrl();
        // Cookies are set before loadUrl so the first request for the chart already carries them.
        loadWebWithUserInfo(url);
        webView.loadUrl(url);
    }

    /**
     * True when url has the same host as the chart url, compared without case; false for an
     * unbound holder, empty urls or a url with no host.
     */
    private boolean isChartHost(String url) {
        if (element == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(element.getWebChartUrl())) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(element.getWebChartUrl()).getHost());
    }

    /**
     * Collects account and device values into a map and hands them to StatService.setCookies for
     * url. userId, token and orgId are added only when present, while mobile is added only for
     * urls accepted by AppGlobals.isTrustedUrl.
     */
    protected void loadWebWithUserInfo(String url) {
        HashMap<String, String> extra = new HashMap<>();
        String userId = AccountManager.getInstance().getUid();
        if (!TextUtils.isEmpty(userId)) {
            extra.put("userId", userId);
        }
        String mobile = AccountManager.getInstance().getMobile();
        if (!TextUtils.isEmpty(mobile) && AppGlobals.isTrustedUrl(url)) {
            extra.put("mobile", mobile);
        }

        // One server time value both signs the token and is sent as timeStamp, so the two stay
        // consistent for the receiver.
        long timeStamp = AccountManager.getInstance().getServerTime();

        String token = AccountManager.getInstance().getSignToken(timeStamp);
        if (!TextUtils.isEmpty(token)) {
            extra.put("token", token);
        }
        long orgId = AccountManager.getInstance().getOrgId();
        if (0 != orgId) {
            extra.put("orgId", String.valueOf(orgId));
        }
        extra.put("timeStamp", String.valueOf(timeStamp));
        extra.put("appversion", "Android_2.0.0");
        extra.put("sysversion", android.os.Build.VERSION.RELEASE);
        extra.put("orgType", String.valueOf(ServerConfig.cloudType));
        String deviceId = DisplayUtils.getDeviceId(container.getContext());
        extra.put("deviceId", deviceId);

        String account = AccountManager.getInstance().getUsername();
        extra.put("account", account);

        try {
            // The nickname is URL-encoded before it goes into the cookie map; if encoding fails
            // the username entry is left out.
            String username = URLEncoder.encode(AccountManager.getInstance().getNickname(), "UTF-8");
            extra.put("username", username);
        } catch (UnsupportedEncodingException e) {
        }
        StatService.setCookies(container.getContext(), url, extra);
    }

    /**
     * PortalAdapter forwards activity results to chart web cards; this card's page opens no screen
     * of its own (its links go through CommonRedirectActivity), so no result is meant for it.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
