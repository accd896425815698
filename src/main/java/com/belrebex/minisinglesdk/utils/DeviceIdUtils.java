package com.belrebex.minisinglesdk.utils;

import com.belrebex.minisinglesdk.config.MiniSdk;

/**
 * The device id the SDK reports to pages and to the server.
 */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    /**
     * The same id as CommonUtils.getDeviceId: ANDROID_ID, or a random UUID when it is missing,
     * stored on first use so it stays stable.
     */
    public static String getDeviceId() {
        return CommonUtils.getDeviceUuid(MiniSdk.getContext());
    }
}
