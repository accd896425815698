package com.belrebex.minisinglesdk.floatwindow.interfaces;

/**
 * Answer to an overlay permission request.
 */
public interface PermissionCallback {

    /**
     * @param isOK whether the app may now draw over other apps
     */
    void onPermissionResult(boolean isOK);
}
