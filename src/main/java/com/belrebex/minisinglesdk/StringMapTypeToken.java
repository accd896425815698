/*
 * Gson type token that captures Map<String, String> as a generic type for parsing.
 */
package com.belrebex.minisinglesdk;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {

    StringMapTypeToken(MiniJsApiHandler weakReference) {
    }
}
