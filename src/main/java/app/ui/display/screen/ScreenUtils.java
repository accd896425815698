package app.ui.display.screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers for pages that show a video full screen: full-screen flag, orientation and the
 * system bars. Each takes the context a fragment has and does nothing when that context is not
 * (or does not wrap) an activity.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static void enterFullScreen(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void exitFullScreen(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @param orientation one of ActivityInfo.SCREEN_ORIENTATION_*
     */
    public static void setOrientation(Context context, int orientation) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Hides the status and navigation bars until the user swipes them back (immersive sticky).
     */
    public static void hideSystemUi(Context context) {
        Window window = windowOf(context);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void showSystemUi(Context context) {
        Window window = windowOf(context);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private static Window windowOf(Context context) {
        Activity activity = findActivity(context);
        return activity == null ? null : activity.getWindow();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
