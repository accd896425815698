/*
 * Opens the person detail screen at "/app/personDetail". It puts the current organization id, the
 * user id and the name into one bundle and starts the request.
 */
package com.belrebex.router.person;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.router.AppServices;

public class PersonDetailRouter {
    public static void startPersonDetail(Context context, String name, String userId) {
        String routerUrl = "/app/personDetail";
        Bundle bundle = new Bundle();
        // The org id is read from AppService at call time rather than taken from the caller, so it
        // follows whichever organization is current.
        bundle.putLong("orgId", AppServices.getAppService().getCurrentOrgId());
        bundle.putString("UID", userId);
        bundle.putString("NAME", name);
        DefaultUriRequest request = new DefaultUriRequest(context, routerUrl);
        request.putExtras(bundle);
        request.start();
    }
}
