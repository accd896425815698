/*
 * Picks the X5 proxy when isX5 is true and the system proxy otherwise, each built from the same
 * context.
 */
package com.belrebex.minisinglesdk.widget.proxy;

import android.content.Context;

import com.belrebex.minisinglesdk.bridge.WebViewProxy;

public class WebViewFactory {
    public static WebViewProxy create(Context context, boolean isX5){
        if (isX5){
            return X5WebViewProxy.create(context);
        }else {
            return SystemWebViewProxy.create(context);
        }
    }
}
