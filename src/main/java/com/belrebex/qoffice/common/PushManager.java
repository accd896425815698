package com.belrebex.qoffice.common;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.work.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps whose pushes the home page shows, per organisation: the function card hands over the
 * apps it displays (pushFunctions), kept in the device cache under the current org id.
 */
public class PushManager {

    private static final String KEY_FUNCTIONS = "push_functions";

    /** Replaces the apps kept for the current organisation with these. */
    public void pushFunctions(List<AppInfo> apps) {
        CacheManager2.getInstance().putObject(AccountManager.getInstance().getCurrentOrgId() + KEY_FUNCTIONS,
                apps != null ? apps : new ArrayList<AppInfo>());
    }
}
