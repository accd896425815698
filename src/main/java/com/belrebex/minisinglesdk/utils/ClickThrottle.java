/*
 * Reports whether a call comes too soon after the last accepted one; all entry points share one
 * static lastTime and lastKey.
 */
package com.belrebex.minisinglesdk.utils;

public class ClickThrottle {

    private static long intervalMillis = 1000L;//默认点击间隔

    private static long lastTime;

    private static int lastKey = -1;

    public static boolean checkThrottle() {
        return checkThrottleWithInterval(-1, intervalMillis);
    }

    public static boolean checkThrottleKey(int key) {
        return checkThrottleWithInterval(key, intervalMillis);
    }

    public static boolean isFastClick(long intervalMillis) { return checkThrottleWithInterval(-1, intervalMillis); }

    public static boolean checkThrottleWithInterval(int key, long intervalMillis) {
        boolean result = false;

        long curTime = System.currentTimeMillis();
        long delta = curTime - lastTime;
        // With an interval of 1000, an accepted call at 5000 and a same-key call at 5600 give
        // true; rejected calls leave lastTime alone, so the window never stretches.
        if (lastKey == key && lastTime > 0 && delta < intervalMillis) {
            result = true;
        } else {
            lastTime = curTime;
            lastKey = key;
        }
        return result;
    }

}
