/*
 * Serializes a string-keyed map to JSON text, building a new Gson instance on every call.
 */
package com.raldevan.base.app.utils;

import com.google.gson.Gson;

import java.util.Map;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static String map2json(Map<String, ?> map) {
        return new Gson().toJson(map);
    }
}
