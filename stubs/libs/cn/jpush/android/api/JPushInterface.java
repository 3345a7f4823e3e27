// Stand-in for the JPush Android SDK (not served): the push service is not reached; it keeps what the app
// hands it (started, alias) so a test can read it back with isInited() and getAlias().
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean inited;
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        inited = context != null;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Test hook: true once init was given a context. */
    public static boolean isInited() {
        return inited;
    }

    /** Test hook: the alias last set, or null after deleteAlias. */
    public static String getAlias() {
        return alias;
    }
}
