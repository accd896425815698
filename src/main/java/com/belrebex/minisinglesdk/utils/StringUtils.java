package com.belrebex.minisinglesdk.utils;

import android.text.TextUtils;

import java.util.Map;

import okhttp3.Headers;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static Map<String, String> headersToMap(Headers headers) {
        return HttpHeaderUtils.toMap(headers);
    }
}
