package com.belrebex.minisinglesdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Response headers in the form the request API hands to the page.
 */
public final class HttpHeaderUtils {

    private HttpHeaderUtils() {
    }

    /**
     * One entry per header name, names sorted; repeated headers are joined with ", ", e.g. two
     * Set-Cookie lines "a=1" and "b=2" give "a=1, b=2".
     */
    public static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new LinkedHashMap<>();
        if (headers == null) {
            return map;
        }
        for (String name : headers.names()) {
            map.put(name, String.join(", ", headers.values(name)));
        }
        return map;
    }
}
