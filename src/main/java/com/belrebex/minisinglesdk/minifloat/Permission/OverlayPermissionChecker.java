package com.belrebex.minisinglesdk.minifloat.Permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.belrebex.minisinglesdk.floatwindow.interfaces.PermissionCallback;

/**
 * Checks and asks for the permission to draw over other apps, which system float windows need.
 * Before Android 6 it is granted at install time.
 */
public final class OverlayPermissionChecker {

    private static final String FRAGMENT_TAG = "overlay_permission";

    private OverlayPermissionChecker() {
    }

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page where the user grants the permission for this app, and reports what
     * was decided when the user comes back. Answers at once when the permission is already there.
     */
    public static void request(Activity activity, PermissionCallback callback) {
        if (hasPermission(activity)) {
            callback.onPermissionResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Invisible fragment that starts the settings page for a result and removes itself after.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1199;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (callback != null) {
                callback.onPermissionResult(hasPermission(getActivity()));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
