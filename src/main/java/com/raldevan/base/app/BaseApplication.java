/*
 * Keeps a static handle to the running application and a list of its live activities, so exitApp
 * can close the whole app from any code. onCreate stores the instance, hands it to ProjectInit and
 * registers lifecycle callbacks that add each activity when created and remove it when destroyed.
 */
package com.raldevan.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raldevan.base.app.app.ProjectInit;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    private static BaseApplication app;
    // Every live activity, base or not, so exitApp can finish them all.
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ProjectInit.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
            @Override public void onActivityDestroyed(Activity a) { activities.remove(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    /** Finishes every activity, then ends the process. */
    public static void exitApp() {
        if (app != null) {
            // Walks a copy, so removals made by onActivityDestroyed never touch the list being
            // iterated.
            for (Activity a : new ArrayList<>(app.activities)) {
                a.finish();
            }
        }
        // Runs even when app is null, so the process still ends when onCreate never stored the
        // instance.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
