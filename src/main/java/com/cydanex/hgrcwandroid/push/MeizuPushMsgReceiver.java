/*
 * Receives Meizu push SDK callbacks and forwards two of them to the shared PushUtils singleton. A
 * successful registration hands the returned push id to setOfflinePushConfig, and a notification
 * click calls setIntentData with the receiver's context. The unregister, arrival, alias, tag and
 * switch-status callbacks are left empty, so those events have no effect here.
 */
package com.cydanex.hgrcwandroid.push;

import android.content.Context;

import com.cydanex.hgrcwandroid.util.MyLog;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MeizuPushMsgReceiver extends MzPushMessageReceiver {
    /**
     * Log tag taken from the class's simple name, so it follows a rename of the class.
     */
    private String TAG = MeizuPushMsgReceiver.class.getSimpleName();

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        MyLog.e(TAG, "meizu 注册" + registerStatus.toString());
        PushUtils.getInstance().setOfflinePushConfig(registerStatus.getPushId());
    }

    /**
     * 点击时回调
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        // The clicked message is not read; which screen opens is left to PushUtils.setIntentData,
        // which receives only the context.
        PushUtils.getInstance().setIntentData(context);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }
}
