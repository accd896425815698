package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.Collections;

/**
 * Opens an action string from the server (advert, card, notice, scanned code): a web address in
 * the in-app web page, an app link (native://, baas://, belrebex://) through the router to the
 * page registered for its path. As an activity it does the same for the link it is started with
 * and closes.
 */
public class CommonRedirectActivity extends Activity {

    public static void start(Context context, String action) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Uri uri = Uri.parse(action.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            CommonWebViewActivity.start(context, action.trim());
            return;
        }
        DefaultUriRequest request = new DefaultUriRequest(context, action.trim());
        for (String name : uri.isHierarchical() ? uri.getQueryParameterNames() : Collections.<String>emptySet()) {
            request.putExtra(name, uri.getQueryParameter(name));
        }
        request.start();
    }

    public static void redirect(Context context, String action) {
        start(context, action);
    }

    public static void redirect(View view, String action) {
        start(view.getContext(), action);
    }

    public static void openUrl(Context context, String url) {
        start(context, url);
    }

    public static void startRedirect(Activity activity, String action) {
        start(activity, action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getDataString();
        if (TextUtils.isEmpty(action)) {
            action = intent.getStringExtra("url");
        }
        start(this, action);
        finish();
    }
}
