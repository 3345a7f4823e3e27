// Stand-in for the JPush Android SDK (not served): the push service is not reached; it keeps what the app
// hands it (started, alias) so a test can read it back with isInited() and getAlias(). Results and
// messages go by broadcast to the app's JPushMessageReceiver (found through its manifest filter).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static boolean inited;
    private static String alias;
    private static int aliasError;

    /**
     * Ignored in this stub; the real JPush SDK turns its debug logging on or off with this flag.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        inited = context != null;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (aliasError == 0) JPushInterface.alias = alias;
        send(context, new Intent().putExtra("sequence", sequence).putExtra("code", aliasError).putExtra("alias", alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        if (aliasError == 0) alias = null;
        send(context, new Intent().putExtra("sequence", sequence).putExtra("code", aliasError));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(JPushMessageReceiver.ACTION).setPackage(context.getPackageName()));
    }

    /** Test hook: the error code the next alias operations report (0 = success). */
    public static void setStandInAliasError(int code) {
        aliasError = code;
    }

    /** Test hook: a push message sent to an alias; it reaches the app only once inited and bound to it. */
    public static void standInPush(Context context, String toAlias, String message) {
        if (inited && toAlias.equals(alias)) send(context, new Intent().putExtra("message", message));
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
