/*
 * Shows short toasts from any thread by running the same Runnable either directly or through a
 * Handler on the main looper.
 */
package com.raldevan.base.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldevan.base.app.app.ProjectInit;

public final class ToastUtil {

    private ToastUtil() {
    }

    /** Shows msg briefly from any thread; an empty msg shows nothing. */
    public static void toastShort(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = () -> Toast.makeText(ProjectInit.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        // On the main thread the toast is shown at once; any other thread posts it to the main
        // looper, because a toast needs a looper thread to be shown.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
