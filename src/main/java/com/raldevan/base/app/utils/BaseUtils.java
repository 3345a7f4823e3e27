/*
 * Context helpers: dp to pixel conversion and the app's version name.
 */
package com.raldevan.base.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class BaseUtils {

    private BaseUtils() {
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The app's version name, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
