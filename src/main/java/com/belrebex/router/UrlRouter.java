package com.belrebex.router;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.minisinglesdk.utils.CollectionUtils;

import java.util.Map;

public class UrlRouter {
    public static void open(Context context, String routerUrl, Map<String, String> params) {
        // Nothing is opened when the URL is empty. A valid URL with no
        // params is opened without extras.
        if(TextUtils.isEmpty(routerUrl)){
            return;
        }
        DefaultUriRequest routerRequest = new DefaultUriRequest(context, routerUrl);
        // Every entry is added, in the map's own iteration order, before start() is called.
        if (!CollectionUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                routerRequest.putExtra(entry.getKey(), entry.getValue());
            }
        }
        routerRequest.start();
    }
}
