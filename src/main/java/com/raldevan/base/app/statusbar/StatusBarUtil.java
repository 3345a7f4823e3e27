package com.raldevan.base.app.statusbar;

import android.content.Context;
import android.content.res.Resources;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Status bar height in px (24dp when the system gives none); a null context uses system resources. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The fallback rounds to the nearest pixel: at density 2.75, 24dp gives 66px.
        return id > 0 ? res.getDimensionPixelSize(id) : (int) (24 * res.getDisplayMetrics().density + 0.5f);
    }
}
