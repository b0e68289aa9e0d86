/*
 * Shares two Gson instances for JSON serialization and parsing. One uses default settings; the
 * other writes HTML characters literally. toJsonObject returns null when the parsed value is valid
 * JSON but not an object.
 */
package com.zenderen.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson工具类，共用一个Gson实例
 */
public class GsonUtil {

    public static final Gson gson = new Gson();

    private static final Gson gsonDisableHtml = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 转json，不转义html字符(如 < > = &)
     */
    public static String toJsonDisableHtml(Object object) {
        return gsonDisableHtml.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 解析为JsonObject，json不是对象时返回null
     */
    public static JsonObject toJsonObject(String json) {
        // Malformed JSON throws from the parser. A valid non-object such as an array, a number or
        // the literal null yields null.
        JsonElement element = new JsonParser().parse(json);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
