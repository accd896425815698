package com.belrebex.router;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.router.c.b_2;
import com.belrebex.component.util.CollectionUtils;

import java.util.Map;

public class UrlRouter {
    public static void open(Context context, String routerUrl, Map<String, String> params) {
        // Nothing is opened when either the URL or the parameter map is empty. A valid URL with no
        // params is also dropped, and the call returns silently.
        if(TextUtils.isEmpty(routerUrl) || CollectionUtils.isEmpty(params)){
            return;
        }
        b_2 routerRequest = new b_2(context, routerUrl);
        // Every entry is added, in the map's own iteration order, before q() is called.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            routerRequest.y(entry.getKey(), entry.getValue());
        }
        routerRequest.q();
    }
}
