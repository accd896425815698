package com.belrebex.qoffice.biz.workbench.model.manager;

import android.text.TextUtils;

import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench (the user's app entries) of the logged-in user, kept in memory from the user's
 * cache ("workbench_<uid>") so the home screen can show it at once after login.
 */
public final class WorkbenchManager {

    private static final WorkbenchManager INSTANCE = new WorkbenchManager();

    private String uid;
    private List<String> items = new ArrayList<>();

    private WorkbenchManager() {
    }

    public static WorkbenchManager getInstance() {
        return INSTANCE;
    }

    /** Loads the cached workbench of {@code uid}, replacing the previous user's. */
    public synchronized void loadForUser(String uid) {
        this.uid = uid;
        List<String> cached = TextUtils.isEmpty(uid) ? null
                : CacheManager2.getUser().get("workbench_" + uid, new TypeToken<List<String>>() {
                }.getType());
        items = cached == null ? new ArrayList<>() : new ArrayList<>(cached);
    }
}
