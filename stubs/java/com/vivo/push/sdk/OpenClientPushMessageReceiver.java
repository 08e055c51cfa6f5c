// Stand-in for Vivo push (com.vivo.push): turns the push broadcast into the callbacks the app overrides.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * ACTION_RECEIVE with extra "method" = "regid" (and "reg_id") calls onReceiveRegId; with
 * "clicked" (and "title", "content", "skip_content") onNotificationMessageClicked.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra("method");
        if ("regid".equals(method)) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else if ("clicked".equals(method)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("skip_content")));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
