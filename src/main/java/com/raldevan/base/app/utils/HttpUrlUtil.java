/*
 * Builds a query string from a map without touching the network.
 */
package com.raldevan.base.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpUrlUtil {

    private HttpUrlUtil() {
    }

    /** "k1=v1&k2=v2" in the map's order, values URL-encoded, no leading '?'. */
    public static String asUrlParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Only values are encoded, not keys, with form encoding, so a space becomes '+'; a
                // null value becomes the text "null" through String.valueOf, so {a=null} gives
                // "a=null".
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this path is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
