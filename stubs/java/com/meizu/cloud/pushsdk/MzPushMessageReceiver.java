// Stand-in for Meizu push (com.meizu.cloud.pushsdk): turns the push broadcasts into the callbacks the app overrides.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * ACTION_REGISTER_FEEDBACK (extra "push_id") calls onRegisterStatus, ACTION_UNREGISTER_FEEDBACK
 * onUnRegisterStatus, and ACTION_MESSAGE (extras "method" = "arrived" or "clicked", "title",
 * "content", "extra") onNotificationArrived or onNotificationClicked.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_UNREGISTER_FEEDBACK = "com.meizu.flyme.push.intent.UNREGISTER.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER_FEEDBACK.equals(action)) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("push_id")));
        } else if (ACTION_UNREGISTER_FEEDBACK.equals(action)) {
            // This stub always reports a fixed code and message, whereas the SDK fills them from
            // the platform's reply.
            onUnRegisterStatus(context, new UnRegisterStatus("200", "unregistered"));
        } else if (ACTION_MESSAGE.equals(action)) {
            MzPushMessage message = new MzPushMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("extra"));
            if ("clicked".equals(intent.getStringExtra("method"))) {
                onNotificationClicked(context, message);
            } else {
                onNotificationArrived(context, message);
            }
        }
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    /**
     * Nothing in this stub calls this method or the two below it, whereas the SDK calls them when
     * alias, push switch and tag requests are answered.
     */
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }
}
