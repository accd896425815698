/*
 * Stand-in for WMRouter (com.sankuai.waimai.router), which no registry serves. Written from the
 * app's own uses of it, not from the library.
 */
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.waimai.router.RouterRegistry;

/**
 * The root of URI handling: finds the Activity registered for a request's path (see
 * {@link RouterRegistry}) and starts it with the request's extras. A path with no Activity in
 * the build is logged and dropped, as the library reports an unhandled URI, so a caller posting
 * it from a timer does not crash.
 */
public class DefaultRootUriHandler {
    private static final String TAG = "DefaultRootUriHandler";

    private final Context context;

    public DefaultRootUriHandler(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** The application context, used when a request has none of its own. */
    public Context getContext() {
        return context;
    }

    /**
     * Starts the Activity for {@code request}'s path. Returns whether one was started.
     */
    public boolean startUri(DefaultUriRequest request) {
        String uri = request.getUri();
        String path = TextUtils.isEmpty(uri) ? null : Uri.parse(uri).getPath();
        String name = path == null ? null : RouterRegistry.get().activityClassName(path);
        if (name == null) {
            Log.w(TAG, "no page for " + uri);
            return false;
        }
        Class<?> target;
        try {
            target = Class.forName(name, false, DefaultRootUriHandler.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "page " + name + " for " + uri + " is not in the build");
            return false;
        }
        if (!Activity.class.isAssignableFrom(target))
            throw new IllegalStateException(name + " (for " + uri + ") is not an Activity");

        Context from = request.getContext() != null ? request.getContext() : context;
        Intent intent = new Intent(from, target);
        intent.putExtras(request.getExtras());
        Integer requestCode = request.getRequestCode();
        if (from instanceof Activity) {
            if (requestCode != null)
                ((Activity) from).startActivityForResult(intent, requestCode);
            else
                from.startActivity(intent);
        } else {
            // Outside an Activity there is no result to wait for, and a new task is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
        return true;
    }
}
