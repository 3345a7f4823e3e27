// Stand-in for the JPush Android SDK (not served): the receiver base the SDK calls in the app. The stand-in
// JPushInterface broadcasts ACTION to it: a custom message, or the result of an alias operation.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.standin.EVENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("message")) {
            onMessage(context, intent.getStringExtra("message"));
        } else {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getIntExtra("code", 0), intent.getStringExtra("alias")));
        }
    }

    /**
     * Gets plain text in this stub; the real SDK passes a CustomMessage.
     */
    public void onMessage(Context context, String message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
