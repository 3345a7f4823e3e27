/*
 * Serialises any object to JSON through one shared Gson instance, which is thread-safe.
 */
package com.raldevan.base.app.utils;

import com.google.gson.Gson;

public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
