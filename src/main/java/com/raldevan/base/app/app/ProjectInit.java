/*
 * Static holder of the Application passed to init, handed out as a Context; getApplicationContext
 * returns null until init has run.
 */
package com.raldevan.base.app.app;

import android.app.Application;
import android.content.Context;

/** Holds the application context, set by BaseApplication.onCreate. */
public final class ProjectInit {

    private static Application application;

    private ProjectInit() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getApplicationContext() {
        return application;
    }
}
