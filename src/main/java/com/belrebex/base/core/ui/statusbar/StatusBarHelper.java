package com.belrebex.base.core.ui.statusbar;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The status bar state of one activity (the helper screens set up with with(activity)). destroy()
 * releases it when the activity goes away, so no helper outlives its activity.
 */
public final class StatusBarHelper {

    private static final Map<Activity, StatusBarHelper> HELPERS = new WeakHashMap<>();

    private Activity activity;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The helper of activity, made on first use.
     */
    public static StatusBarHelper with(Activity activity) {
        synchronized (HELPERS) {
            StatusBarHelper helper = HELPERS.get(activity);
            if (helper == null) {
                helper = new StatusBarHelper(activity);
                HELPERS.put(activity, helper);
            }
            return helper;
        }
    }

    /**
     * Releases the helper of its activity.
     */
    public void destroy() {
        synchronized (HELPERS) {
            if (activity != null) {
                HELPERS.remove(activity);
                activity = null;
            }
        }
    }
}
