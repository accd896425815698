package com.belrebex.component.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.uban.ServerConfig;

import java.util.Map;

/**
 * Session cookies and usage events for the app's web pages: the user values a page receives are
 * written as cookies for the page's domain, and page events go to the analytics tracker.
 */
public final class StatService {

    private StatService() {
    }

    /**
     * The cookie domain for a page: the host of url ("https://a.example/x" gives "a.example"),
     * or the configured server domain when url has no host.
     */
    public static String getDomain(String url) {
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            host = Uri.parse(url).getHost();
        }
        return TextUtils.isEmpty(host) ? ServerConfig.domain : host;
    }

    /**
     * Writes each entry as a "key=value" cookie for url's domain and path "/", then flushes the
     * cookie store so the page sees them on its next request.
     */
    public static void setCookies(Context context, String url, Map<String, String> values) {
        if (TextUtils.isEmpty(url) || values == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String domain = getDomain(url);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue() + ";domain=" + domain + ";path=/");
        }
        cookieManager.flush();
    }

    /**
     * The built-in help page on the app's server: {@code <baseUrl>statics/cdn/htmls/help/index.html}.
     */
    public static String getHelpUrl() {
        return ServerConfig.baseUrl + "statics/cdn/htmls/help/index.html";
    }

    /**
     * Opens the built-in help page in the in-app web page.
     */
    public static void showHelp(android.app.Activity activity) {
        if (activity != null) {
            com.belrebex.core.common.CommonWebViewActivity.startWithTitle(activity, getHelpUrl(), "帮助");
        }
    }

    /**
     * Records a page event with its parameters.
     */
    public static void onEvent(Context context, String event, Map<String, String> params) {
        AnalyticsTracker.onEvent(event, params);
    }
}
