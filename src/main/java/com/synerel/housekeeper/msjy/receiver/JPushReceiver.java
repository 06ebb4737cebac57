/*
 * Handles push broadcasts only for the notification-received action. It keeps an unread count in
 * preferences and forwards the alert text as a local broadcast when ForegroundCallbacks says the
 * app is in the foreground.
 */
package com.synerel.housekeeper.msjy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.callback.ForegroundCallbacks;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送通知到达：记下未读条数和通知 id，程序在前台时发广播弹窗，否则等下次界面恢复时提示
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The counter starts from 0 when the key is missing, and each notification adds one.
            PreferencesUtils.putInt(context, "Pushmessage", PreferencesUtils.getInt(context, "Pushmessage") + 1);
            // Only the latest notification id is kept, and it is 0 when the intent has no id
            // extra.
            PreferencesUtils.putInt(context, "notifactionId", intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
            // In the background no broadcast is sent, but the stored count has already gone up for
            // later screens to read.
            if (ForegroundCallbacks.get().isForeground()) {
                Intent msgIntent = new Intent(MyApplication.MESSAGE_RECEIVED_ACTION);
                msgIntent.putExtra("msg", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
            }
        }
    }
}
