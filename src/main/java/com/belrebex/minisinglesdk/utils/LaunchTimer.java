package com.belrebex.minisinglesdk.utils;

import com.belrebex.minisinglesdk.SdkFlags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timestamps of the steps of one mini-app launch (detail request, download, unzip, page load),
 * kept by step name for the load-time log. A step never recorded reads as 0.
 */
public final class LaunchTimer {

    /**
     * Turns the load-time logs on; they are for testing, so they follow the build flag.
     */
    public static boolean enabled = SdkFlags.enabled;

    /**
     * Start time of each card's version check, keyed by card id; its size is the card count in
     * the card-download log.
     */
    public static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    private static final Map<String, Long> times = new ConcurrentHashMap<>();

    private LaunchTimer() {
    }

    /**
     * Records a step's value, usually System.currentTimeMillis(); a later record of the same step
     * replaces it.
     */
    public static void record(String step, long value) {
        times.put(step, value);
    }

    public static void mark(String step, long value) {
        record(step, value);
    }

    public static long getTime(String step) {
        Long value = times.get(step);
        return value == null ? 0 : value;
    }

    public static long getStartTime(String step) {
        return getTime(step);
    }

    /**
     * Forgets all steps, so the next launch starts from zero.
     */
    public static void reset() {
        times.clear();
    }
}
