package com.raldevan.base.app.listener;

import android.os.SystemClock;
import android.view.View;

/** Click guard: a click within MIN_DELAY ms of the last accepted one is ignored. */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_DELAY = 1000;
    private long lastClickTime = -MIN_DELAY;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime starts at -MIN_DELAY, so the first click always passes, even right after
        // boot.
        if (now - lastClickTime >= MIN_DELAY) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
