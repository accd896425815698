package com.belrebex.minisinglesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in the order they were created, kept by lifecycle callbacks that
 * FloatWindow.init registers once on the Application.
 */
public final class AppStackManager {

    private static final AppStackManager INSTANCE = new AppStackManager();

    private final List<Activity> activities = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    };

    private AppStackManager() {
    }

    public static AppStackManager getInstance() {
        return INSTANCE;
    }

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return INSTANCE.lifecycleCallbacks;
    }

    /**
     * The most recently created activity that is not destroyed yet, or null when none is open.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * Finishes the activity unless it is already finishing; it leaves the stack when destroyed.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
