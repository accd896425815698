package com.belrebex.minisinglesdk.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions on behalf of an activity and reports one result for the whole set.
 * Permissions already held are not asked again; when all are held the callback runs at once.
 */
public class PermissionRequester {

    /**
     * Receives true only when every requested permission is granted.
     */
    public interface Callback {
        void onResult(boolean granted);
    }

    private static final AtomicInteger requestCounter = new AtomicInteger();

    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public void request(Callback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isImplicitlyGranted(permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        // Registered under its own key outside the lifecycle, so a request may start at any
        // time; it is unregistered once answered. A dismissed dialog answers with an empty map.
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "mini_permission_" + requestCounter.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    callback.onResult(!result.isEmpty() && !result.containsValue(false));
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    public void requestPermission(Callback callback, String... permissions) {
        request(callback, permissions);
    }

    /**
     * From Android 13 the system no longer grants the storage permissions to apps that target it
     * (scoped storage replaces them), so asking would always fail; they count as granted there.
     */
    private static boolean isImplicitlyGranted(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission));
    }
}
