package com.belrebex.minisinglesdk.floatwindow.enums;

/**
 * Where a float window may be seen.
 */
public enum DisplayMode {
    /**
     * Only inside the activity that created it; no overlay permission is asked for.
     */
    CURRENT_ACTIVITY,
    /**
     * As a system overlay while the app is in the foreground; hidden while the app is in the
     * background.
     */
    FOREGROUND
}
