/*
 * Keeps one shared instance that reads and writes string, boolean and int settings in the private
 * "sp_data" preferences of the application context. Each call looks the preferences up again
 * through ProjectInit, so that context must be set before the first call. Writes use apply, so the
 * new value can be read back at once while the disk write finishes in the background.
 */
package com.raldevan.base.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldevan.base.app.app.ProjectInit;

/** The app's settings, in one preferences file of the application context. */
public final class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call instead of cached in a field, so nothing is read before the first
     * real use.
     */
    private SharedPreferences sp() {
        return ProjectInit.getApplicationContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    /**
     * After removal, the getters return whatever default the caller passes for this key.
     */
    public void removeKey(String key) {
        sp().edit().remove(key).apply();
    }
}
