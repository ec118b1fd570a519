/*
 * Converts between JSON text and Java objects through one static Gson instance shared by every
 * method: fromJson maps text onto a given class, while toJson and toJsonList serialize any object
 * or a list of strings.
 */
package com.dornenex.guangjiegou_b.util;

import com.google.gson.Gson;

import java.util.List;

@SuppressWarnings("unchecked")
public class GsonUtils {

    public static Gson gson = new Gson();

    /**
     * Returns the result typed by the given class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json,cls);
    }

    public static String stringOrNull(String json) {
            return null;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String toJsonList(List<String> list) {
        return gson.toJson(list);
    }

}
