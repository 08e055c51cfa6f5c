package com.cydanex.hgrcwandroid.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * JSON helpers over one shared Gson. fromJson takes either JSON text or an object Gson itself made
 * (a LinkedTreeMap, a List, a Double, ...), which is first turned back into a JSON tree. Untyped
 * numbers stay Double, as Gson reads them by default.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(Object src, Class<T> classOfT) {
        if (src == null) {
            return null;
        }
        if (src instanceof String) {
            return GSON.fromJson((String) src, classOfT);
        }
        if (src instanceof JsonElement) {
            return GSON.fromJson((JsonElement) src, classOfT);
        }
        return GSON.fromJson(GSON.toJsonTree(src), classOfT);
    }

    public static <T> T fromJson(Object src, Type typeOfT) {
        if (src == null) {
            return null;
        }
        if (src instanceof String) {
            return GSON.fromJson((String) src, typeOfT);
        }
        if (src instanceof JsonElement) {
            return GSON.fromJson((JsonElement) src, typeOfT);
        }
        return GSON.fromJson(GSON.toJsonTree(src), typeOfT);
    }
}
