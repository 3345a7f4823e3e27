/*
 * Starts activities by class with optional extras. Every entry point does nothing when the
 * activity is null and builds its Intent through intent, which copies extras only when they are
 * given.
 */
package com.raldevan.base.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class IntentUtil {

    private IntentUtil() {
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        // Passing null extras leaves the Intent without extras.
        startActivity(activity, cls, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
        if (activity != null) {
            activity.startActivity(intent(activity, cls, extras));
        }
    }

    /** The result comes back to the activity's onActivityResult. */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        if (activity != null) {
            // A negative requestCode makes Android treat this as a plain start that returns no
            // result.
            activity.startActivityForResult(intent(activity, cls, extras), requestCode);
        }
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
