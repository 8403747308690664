/*
 * Converts objects to and from JSON through one shared Gson instance, and encodes strings as
 * Base64. Both parse methods catch any exception, print its stack trace and return null instead of
 * throwing.
 */
package com.draradex.android.elvms.driver.util;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String getParams(HashMap<String, Object> data) {
        return toJson(data);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as a parameterized list can be
     * parsed.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type typeOfT) {
        T entity = null;
        try {
            entity = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T entity = null;
        try {
            entity = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entity;
    }


    /**
     * 字符串转Base64
     */
    public static String toBase64(String str) {
        String result = "";
        try {
            // getBytes uses the platform default charset. Base64.DEFAULT wraps long output and
            // ends it with a newline. A null str is caught here, and the method then returns an
            // empty string.
            result = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("error", "字符转Base64错误");
            e.printStackTrace();
        }

        return result;
    }
}
