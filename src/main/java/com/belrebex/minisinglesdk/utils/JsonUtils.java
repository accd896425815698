package com.belrebex.minisinglesdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson conversions between objects and the JSON the bridge and the caches exchange. Parsing
 * throws JsonSyntaxException on malformed input and gives null for an empty string.
 */
public final class JsonUtils {

    /**
     * Plain JSON as JSON.stringify writes it: "=", "<" and "&" stay as they are instead of
     * becoming Gson's default unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String mapToJson(Map<String, ?> map) {
        return GSON.toJson(map);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * type is usually a TypeToken's getType(), for generic targets such as List&lt;String&gt;.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJsonClass(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parse(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
