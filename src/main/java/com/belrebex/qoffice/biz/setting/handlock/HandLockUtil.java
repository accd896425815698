package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.base.core.utils.CacheManager2;

/**
 * The app lock's settings as LockActivity reads them from CacheManager2: the gesture ("lock_key",
 * its dot numbers 1 to 9 in order, with "OpenGesture" on) and the fingerprint lock ("frint"); and
 * the nine-dot pad that LockActivity draws, for the screens that set a gesture.
 */
public final class HandLockUtil {

    public static final String KEY_LOCK = "lock_key";
    public static final String KEY_OPEN_GESTURE = "OpenGesture";
    public static final String KEY_FINGERPRINT = "frint";

    private HandLockUtil() {
    }

    /** Receives a drawn gesture as its dot numbers, e.g. "14789". */
    public interface PatternListener {
        void onPattern(String pattern);
    }

    /**
     * Whether the device can check a fingerprint: API 23 or later, a sensor, and at least one
     * fingerprint enrolled. False without the fingerprint permission.
     */
    public static boolean hasFingerprint(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            FingerprintManager fm = context.getSystemService(FingerprintManager.class);
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The nine-dot pad of the lock screen, handing each drawn gesture to the listener. */
    public static View createPatternView(Context context, PatternListener listener) {
        LockActivity.PatternView view = new LockActivity.PatternView(context);
        view.setListener(listener::onPattern);
        return view;
    }

    /** Whether the gesture lock is on with a gesture stored. */
    public static boolean isGestureOn() {
        return CacheManager2.getUser().getBoolean(KEY_OPEN_GESTURE, false)
                && !TextUtils.isEmpty(CacheManager2.getUser().getString(KEY_LOCK));
    }

    /** Stores the gesture and turns the gesture lock on. */
    public static void saveGesture(String pattern) {
        CacheManager2.getUser().putString(KEY_LOCK, pattern);
        CacheManager2.getUser().putBoolean(KEY_OPEN_GESTURE, true);
    }

    /** Removes the gesture and turns the gesture lock off. */
    public static void clearGesture() {
        CacheManager2.getUser().remove(KEY_LOCK);
        CacheManager2.getUser().putBoolean(KEY_OPEN_GESTURE, false);
    }
}
