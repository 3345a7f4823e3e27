/*
 * Thin wrappers over Android's Log that use the tag "MyLog" when none is given. String.valueOf
 * turns a null message into the text "null".
 */
package com.raldevan.base.app.utils;

import android.util.Log;

public final class MyLog {

    private static final String TAG = "MyLog";

    private MyLog() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
