package com.cydanex.hgrcwandroid.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Vivo push callbacks. They feed the same PushUtils entry points as the Meizu receiver: reg id to
 * the offline push config, click to setIntentData.
 */
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    /**
     * 通知被点击时回调
     *
     * @param context The Context in which the receiver is running.
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        PushUtils.getInstance().setIntentData(context);
    }

    /**
     * onReceiveRegId: 获取当前设备在vivo推送的RegID, 可以上传保存
     *
     * @param context
     */
    @Override
    public void onReceiveRegId(Context context, String regID) {
        PushUtils.getInstance().setOfflinePushConfig(regID);
    }

}
