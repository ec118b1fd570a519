package com.dornenex.guangjiegou_b.util;

import com.google.gson.Gson;

import java.util.List;

@SuppressWarnings("unchecked")
public class GsonUtils {

    /**
     * One shared Gson instance serves every call.
     */
    public static Gson gson = new Gson();

    /**
     * With a raw Class, the result must be cast by the caller.
     */
    public static Object fromJson(String json, Class cls) {
        return gson.fromJson(json,cls);
    }

    /**
     * Always returns null and ignores its argument.
     */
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
