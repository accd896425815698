package com.belrebex.minisinglesdk.floatwindow.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.belrebex.minisinglesdk.floatwindow.FloatManager;
import com.belrebex.minisinglesdk.floatwindow.FloatView;
import com.belrebex.minisinglesdk.floatwindow.enums.DisplayMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches whether the app is in the foreground, for the FOREGROUND float windows: when the last
 * started activity stops, the showing ones are hidden; when an activity starts again, those same
 * windows are shown again. Windows hidden by the app itself stay hidden.
 */
public final class TouchListener implements Application.ActivityLifecycleCallbacks {

    public static final TouchListener INSTANCE = new TouchListener();

    private Application application;
    private int startedCount;
    /**
     * Tags of the windows this class hid when the app went to the background.
     */
    private final Set<String> hiddenTags = new HashSet<>();

    private TouchListener() {
    }

    /**
     * Starts watching; a second call for the same application does nothing.
     */
    public void init(Application application) {
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            for (String tag : hiddenTags) {
                FloatView view = FloatManager.getInstance().windows.get(tag);
                if (view != null) {
                    view.setVisibility(View.VISIBLE, false);
                }
            }
            hiddenTags.clear();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            for (FloatView view : FloatManager.getInstance().windows.values()) {
                if (view.getConfig().getDisplayMode() == DisplayMode.FOREGROUND && view.getConfig().isShowing()) {
                    hiddenTags.add(view.getConfig().getTag());
                    view.setVisibility(View.GONE, false);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
