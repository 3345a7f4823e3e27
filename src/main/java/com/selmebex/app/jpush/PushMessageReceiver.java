package com.selmebex.app.jpush;

import android.content.Context;

import com.raldevan.base.app.events.ReceiveMsgEvent;

import org.greenrobot.eventbus.EventBus;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Receives the push SDK's callbacks: a message refreshes the unread badge, alias results go to
 * TagAliasOperatorHelper.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, String message) {
        // The message text is not passed on; listeners only learn that something arrived.
        EventBus.getDefault().post(new ReceiveMsgEvent());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The result is forwarded unchanged to the helper.
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }
}
