package com.belrebex.qoffice.module.app.manager;

import com.belrebex.base.core.utils.CacheManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the signed-in user has: their ids as the last loaded app list gave them, kept in
 * CacheManager2 so that they are known at the next start. Screens ask it whether an app they
 * link to (e.g. the week report) is there before offering it.
 */
public class AppManager {

    private static final String KEY_APP_IDS = "user_app_ids";

    /** Whether the user has the app with this id. */
    public boolean hasApp(String appId) {
        List<String> ids = getAppIds();
        return appId != null && ids.contains(appId);
    }

    /** Stores the ids of the user's apps, replacing the ones stored before. */
    public void setAppIds(List<String> appIds) {
        CacheManager2.getUser().putObject(KEY_APP_IDS, appIds == null ? new ArrayList<String>() : new ArrayList<>(appIds));
    }

    private List<String> getAppIds() {
        String[] ids = CacheManager2.getUser().getObject(KEY_APP_IDS, String[].class);
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                list.add(id);
            }
        }
        return list;
    }
}
