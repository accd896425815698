/*
 * Exposes CommonWebViewActivity's launch helpers as the router's ActivityStarter service, mapping
 * each overload onto the matching start method.
 */
package com.belrebex.core.common;

import android.content.Context;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.router.service.ActivityStarter;

@RouterService
public class WebViewRouterService implements ActivityStarter {
    @Override
    public void startActivity(Context context, String url) {
        CommonWebViewActivity.start(context, url);
    }

    /**
     * The orgId form goes through startWithOrgId, which also turns cookies on and sharing off.
     */
    public void startActivity(Context context, String url, long orgId) {
        CommonWebViewActivity.startWithOrgId(context, url, orgId);

    }

    @Override
    public void startActivity(Context context, String url, String title) {
        CommonWebViewActivity.startWithTitle(context, url, title);
    }
}
