/*
 * Stand-in for WMRouter (com.sankuai.waimai.router), which no registry serves. Written from the
 * app's own uses of it, not from the library.
 */
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;

/**
 * A request to open the page registered for a URI path ("/app/lockActivity", ...): collects
 * extras and an optional request code, then {@link #start()} hands it to the root handler given
 * to {@link Router#init}.
 */
public class DefaultUriRequest {
    private final Context context;
    private final String uri;
    private final Bundle extras = new Bundle();
    private Integer requestCode;

    public DefaultUriRequest(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    /** Adds a string extra for the started page. */
    public DefaultUriRequest putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /** Adds all of {@code bundle} to the started page's extras. */
    public DefaultUriRequest putExtras(Bundle bundle) {
        if (bundle != null)
            extras.putAll(bundle);
        return this;
    }

    /** Starts the page for a result with this code when the context is an Activity. */
    public DefaultUriRequest activityRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Starts the registered page. Before {@link Router#init} a handler for this request's context
     * is used, so a start is never lost for want of set-up.
     */
    public void start() {
        DefaultRootUriHandler root = Router.getRootHandler();
        if (root == null)
            root = new DefaultRootUriHandler(context);
        root.startUri(this);
    }

    public Context getContext() {
        return context;
    }

    public String getUri() {
        return uri;
    }

    /** The extras collected so far (the request's own bundle). */
    public Bundle getExtras() {
        return extras;
    }

    /** The request code, or null when none was set. */
    public Integer getRequestCode() {
        return requestCode;
    }
}
