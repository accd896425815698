/*
 * Stand-in for the AMap map SDK's MapsInitializer privacy calls. The map SDK served here
 * (com.amap.api:3dmap 8.0.0, the newest served) predates updatePrivacyShow/updatePrivacyAgree,
 * and the app uses nothing else of it. Written from the app's call, not from the SDK.
 */
package com.amap.api.maps;

import android.content.Context;

/** Records whether the privacy notice was shown and agreed to, as the map SDK requires first. */
public final class MapsInitializer {

    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** Whether the SDK may run: the notice contained the map terms, was shown and agreed to. */
    public static synchronized boolean isPrivacyAgreed() {
        return privacyContained && privacyShown && privacyAgreed;
    }
}
