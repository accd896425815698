package com.belrebex.component.util;

import com.belrebex.minisinglesdk.utils.HashUtils;

/** MD5 of a text as 32 lowercase hex digits (the same digest the mini-app SDK names its cache files with). */
public final class Md5Util {

    private Md5Util() {
    }

    public static String md5(String text) {
        return HashUtils.hash(text);
    }
}
