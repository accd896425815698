/*
 * Portal web page: init normalizes the url from the arguments, reads display and sign-in options
 * from its query string, then configures the base WebViewTitleFragment and loads the page. The
 * title bar is always hidden and fromPortal is always set; watermark, loading type, sharing and
 * the token come from query parameters or arguments.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrebex.core.common.WebViewTitleFragment;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import app.core.common.util.AppGlobals;

public class PortalWebFragment extends WebViewTitleFragment {
    @Override
    public void init() {
        super.init();
        Bundle bundle = getArguments();
        // Defaults used when the arguments or a query parameter are absent: empty sign, no
        // watermark and loading type 0.
        String url = "";
        String sign = "";
        boolean showTitle = false;
        int sm_loading = 0;
        if (bundle != null) {
            url = bundle.getString("url");
        }
        if (url == null) {
            url = "";
        }
        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }
        Uri weburl = Uri.parse(url);
        if (null != weburl) {
            String share = weburl.getQueryParameter("share");
            if (!TextUtils.isEmpty(share)) {
                // Only an exact "false" or "true" changes shareEnabled; any other value keeps the
                // inherited setting.
                if ("false".equals(share)) {
                    shareEnabled = false;
                } else if ("true".equals(share)) {
                    shareEnabled = true;
                }
            }
            String cookie_enable = weburl.getQueryParameter("cookieEnable");
            if (!TextUtils.isEmpty(cookie_enable)) {
                if ("true".equals(cookie_enable)) {
                }
            }
            String navibar = weburl.getQueryParameter("navibar");
            if (!TextUtils.isEmpty(navibar)) {
                if ("h5".equals(navibar)) {
                }
                if ("hide".equals(navibar)) {
                }
            }
            String height = weburl.getQueryParameter("height");
            if (!TextUtils.isEmpty(height)) {
                try {
                    int tmp = Integer.valueOf(height);
                } catch (Exception e) {
                }
            }
            String navi_color = weburl.getQueryParameter("navicolor");
            String watermark = weburl.getQueryParameter("watermark");
            if (!TextUtils.isEmpty(watermark)) {
                // Any value other than "1", such as "0", turns the watermark off; with no
                // parameter it stays off.
                if ("1".equals(watermark)) {
                    showTitle = true;
                } else {
                    showTitle = false;
                }
            }
            String tokenType = weburl.getQueryParameter("tokenType");
            // With tokenType 4, signed params are built for the current org id; they are used only
            // when no token argument is given.
            if (!TextUtils.isEmpty(tokenType) && "4".equals(tokenType)) {
                sign = AccountManager.getInstance().buildSignedParams("", 0, 0, AccountManager.getInstance().getCurrentOrgId(), null);
            }
            String smLoading = weburl.getQueryParameter("sm_loading");
            if (!TextUtils.isEmpty(smLoading)) {
                // Values other than "1" and "2" leave the loading type at 0.
                if ("1".equals(smLoading)) {
                    sm_loading = 1;
                } else if ("2".equals(smLoading)) {
                    sm_loading = 2;
                }
            }
        }
        // The url stored globally is the normalized one, with the added prefix.
        AppGlobals.setCurrentUrl(url);

        setShowWatermark(showTitle);
        setShowTitleBar(false);
        setLoadingType(sm_loading);
        setInvoice(getArguments().getInt("invoice", 0));
        setUniqueId(getArguments().getString("uniqueId"));
        setOrgId(getArguments().getLong("orgId", 0L));
        setFromPortal(true);
        setShareEnabled(shareEnabled);
        setAppId(getArguments().getString("appId"));
        // A non-empty token argument wins. Otherwise sign is used, which stays empty unless
        // tokenType was 4; isPost defaults to false.
        String token = getArguments().getString("token");
        // 未传入token时使用签名参数
        loadWithToken(!TextUtils.isEmpty(token) ? token : sign, getArguments().getBoolean("isPost", false));

    }

}
