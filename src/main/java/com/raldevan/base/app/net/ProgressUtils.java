package com.raldevan.base.app.net;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

import io.reactivex.rxjava3.core.ObservableTransformer;

public final class ProgressUtils {

    private ProgressUtils() {
    }

    /**
     * Shows a loading dialog on activity while the request runs and removes it when the request
     * ends or is disposed. Both steps are posted to the main thread, since the subscription runs
     * on an io thread.
     */
    public static <T> ObservableTransformer<T, T> applyProgressBar(Activity activity) {
        // The handler and holder are made once per compose call and are shared by every
        // subscription to that stream.
        return upstream -> {
            Handler main = new Handler(Looper.getMainLooper());
            // An array holder, so the lambdas can set the dialog later.
            Dialog[] dialog = new Dialog[1];
            // Both posts go through one main-thread queue in order, so the dismiss always sees
            // what the show set, or null.
            return upstream
                    .doOnSubscribe(d -> main.post(() -> dialog[0] = showLoading(activity)))
                    .doFinally(() -> main.post(() -> dismissLoading(dialog[0])));
        };
    }

    /** A modal spinner on activity; null when the activity is gone. */
    public static Dialog showLoading(Activity activity) {
        // No dialog on a finishing or destroyed activity; callers get null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        // dismissLoading reads the owner to skip destroyed activities.
        dialog.setOwnerActivity(activity);
        // Must come before setContentView; after that the window rejects feature requests.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCanceledOnTouchOutside(false);
        // Only the spinner shows; Back still cancels, since cancelable keeps its default.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    public static void dismissLoading(Dialog dialog) {
        // Accepts null; a dialog already hidden or on a destroyed activity is left alone.
        if (dialog != null && dialog.isShowing() && !dialog.getOwnerActivity().isDestroyed()) {
            dialog.dismiss();
        }
    }
}
