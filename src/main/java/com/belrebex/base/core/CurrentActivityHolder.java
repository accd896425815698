/*
 * Keeps one shared weak reference to an activity, which each set replaces; get returns that
 * activity, or null before any set or once it has been collected.
 */
package com.belrebex.base.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity now in front (set on resume, cleared on pause by AppForegroundTracker). */
public final class CurrentActivityHolder {

    private static final CurrentActivityHolder INSTANCE = new CurrentActivityHolder();

    /**
     * Starts empty, so getCurrentActivity returns null until the first set.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    private CurrentActivityHolder() {
    }

    public static CurrentActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return current.get();
    }
}
