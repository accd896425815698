package com.belrebex.minisinglesdk.utils;

import java.util.Arrays;

public class ObjectUtils {


    /**
     * Returns true for two nulls and false when only one is null.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }


    public static int hashAll(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * True for null and for an empty string.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The string itself, or "" for null.
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
