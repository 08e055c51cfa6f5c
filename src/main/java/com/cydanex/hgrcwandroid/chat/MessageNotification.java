/*
 * Posts system notifications for incoming IM messages through a single instance created when the
 * class loads. The private constructor takes the application context and the NotificationManager.
 * On Android 8.0 and later it also registers one high-importance channel, and notify builds its
 * notifications on that channel. notify picks a title and text from the message, attaches an
 * intent that opens MainActivity with a ChatInfo extra, and posts under an id derived from the
 * message timestamp. cancelNotification derives the same id, so it removes that message's
 * notification.
 */
package com.cydanex.hgrcwandroid.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;

/**
 * 消息通知类
 */
public class MessageNotification {

    private static final String TAG = MessageNotification.class.getSimpleName();
    /**
     * The same id is used when creating the channel and when building notifications on Android
     * 8.0+; the two must match or the notification is not shown.
     */
    private static final String NOTIFICATION_CHANNEL_COMMON = "hgw_chat_notification";  //通道的ID，自定义的。
    private static final int NOTIFICATION_ID_COMMON = 20211100;  //通知ID

    //单例模式
    private static MessageNotification sNotification = new MessageNotification();

    private Context mContext;
    private NotificationManager mManager;
    private static final int DIALING_DURATION = 24 * 60 * 60 * 1000;
    /**
     * Bound to the looper of the thread that first loads this class; notify and cancelTimeout both
     * clear all of its pending callbacks and messages.
     */
    private Handler mHandler = new Handler();

    public static MessageNotification getInstance(){
        return sNotification;
    }

    //构造函数
    private MessageNotification() {
        // Uses the application context, so the long-lived instance holds no Activity.
        mContext = MyApplication.getMyApp();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager the channel is not created, and notify checks this field and returns
        // early.
        if (mManager == null) {
            MyLog.e(TAG,"get NotificationManager failed");
            return;
        }
        createNotificationChannel();
    }

    //创建通知渠道，如果是>=26的版本
    private void createNotificationChannel(){
        if (mManager == null) {
            return;
        }
        // Channels exist only from API 26; earlier versions rely on the notification defaults set
        // in notify.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up pop-ups;
            // creating a channel whose id already exists does not reset its user settings.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_COMMON, mContext.getString(R.string.notification_name), NotificationManager.IMPORTANCE_HIGH);  //创建一个通道，让通知栏有气泡弹出
            channel.setDescription(mContext.getString(R.string.background_tip));  //设置描述文字
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            mManager.createNotificationChannel(channel);

        }
    }

    public void notify(V2TIMMessage msg) {

        // The long timestamp is cast to int, keeping its low 32 bits. Two messages with the same
        // value share an id, and the later one replaces the earlier.
        int notifiId = (int) msg.getTimestamp();
        MyLog.Log("app_notification_V2TIMMessage",GsonUtil.toJson(msg) + " - notifiId = " + notifiId);

        //空的本地呈现通知管理
        if (mManager == null) {
            return;
        }
        //需要忽略的消息不通知
        if (TUIKitUtils.ignoreNotification(msg)) {
            return;
        }
        //发送之前，先清空一下队列
        mHandler.removeCallbacksAndMessages(null);
        //空的通知构建值
        Notification.Builder builder;
        // On 8.0+ the builder must name the channel created in the constructor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = new Notification.Builder(mContext, NOTIFICATION_CHANNEL_COMMON);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // The ticker uses the current time, not the message time.
        builder.setTicker(mContext.getString(R.string.new_msg)).setWhen(System.currentTimeMillis());
        String chatName = null;
        String desc = null;
        //拿到离线推送信息
        V2TIMOfflinePushInfo offlineMessageBean = msg.getOfflinePushInfo();

        //有离线推送信息
        if (offlineMessageBean != null) {
            // Offline push title and description take priority over values derived from the
            // message.
            chatName = offlineMessageBean.getTitle();  //设置标题用的
            desc = offlineMessageBean.getDesc();  //设置描述用的
        }
        //标题为空
        if (TextUtils.isEmpty(chatName)) {
            // Title fallback: a group message uses its group ID. A one-to-one message uses the
            // first non-empty value among the friend remark, the nickname and the user ID.
            if (TextUtils.isEmpty(msg.getGroupID())) {
                if (!TextUtils.isEmpty(msg.getFriendRemark())) {
                    chatName = msg.getFriendRemark();
                } else if (!TextUtils.isEmpty(msg.getNickName())) {
                    chatName = msg.getNickName();
                } else {
                    chatName = msg.getUserID();
                }
            } else {
                chatName = msg.getGroupID();
            }
        }
        builder.setContentTitle(chatName);
        if (TextUtils.isEmpty(desc)) {
            // With no push description, the text starts as the message info's extra and may be
            // overridden below for custom business messages.
            MessageInfo messageInfo = MessageInfoUtil.createMessageInfo(msg);
            if (messageInfo != null) {
                builder.setContentText(messageInfo.getExtra().toString());
                try {
                    if (messageInfo.getExtraObj() != null) {
                        Gson gson = new Gson();
                        // The extra object is parsed as JSON; a parse failure or a non-String
                        // object lands in the catch below and leaves the extra text in place.
                        MessageBean messageBean = gson.fromJson((String) messageInfo.getExtraObj(), MessageBean.class);
                        if ("custom".equals(messageBean.getBusinessID())) {

                            // Status 5 shows the title with every digit run removed, so "Room 12
                            // call 3" becomes "Room  call ". An empty title uses the invite
                            // string.
                            if ("5".equals(messageBean.getCurrentStatus())) {
                                String title=messageBean.getTitle();
                                if(TextUtils.isEmpty(title)){
                                    builder.setContentText(TUIKit.getAppContext().getResources().getString(R.string.push_invite_text));
                                }else {
                                    builder.setContentText(title.replaceAll("\\d+",""));
                                }
                            }else if("1".equals(messageBean.getCurrentStatus())){
                                // Status 1 shows the title unchanged, or the side string when the
                                // title is empty; any other status keeps the extra text.
                                if(TextUtils.isEmpty(messageBean.getTitle())){
                                    builder.setContentText(TUIKit.getAppContext().getResources().getString(R.string.push_side_text));
                                }else {
                                    builder.setContentText(messageBean.getTitle());
                                }

                            }

                        }

                    }

                } catch (Exception e) {
                    // Errors only print a stack trace, and the notification is still posted.
                    e.printStackTrace();
                }

            }
        } else {
            // A non-empty push description is used as is.
            builder.setContentText(desc);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // The chat info always carries type 1 and the sender's user ID, even for group messages,
        // with the chosen title as its chat name.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(msg.getUserID());
        chatInfo.setType(1);
        chatInfo.setChatName(chatName);
        Intent notificationIntent = new Intent(mContext, MainActivity.class);

        notificationIntent.putExtra("PushUtils", "PushUtils");
        notificationIntent.putExtra("chatInfo", chatInfo);
        // A request code from uptimeMillis makes each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, (int) SystemClock.uptimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        Notification notification;
        notification = builder.build();
        // Removes any notification already shown under this id before posting the new one.
        mManager.cancel(notifiId);
        // This assignment replaces every flag set by the builder with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;//这使得当用户点击面板上的通知时，通知被自动删除。
        // Before 8.0 there are no channels, so sound, vibration and lights come from DEFAULT_ALL.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            notification.defaults = Notification.DEFAULT_ALL;
        }
        mManager.notify(notifiId, notification);
    }

    public void cancelTimeout() {
        // Clears every pending callback and message on mHandler, as notify does before posting.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void cancelNotification(V2TIMMessage msg) {
        // Derives the id exactly as notify does, so it targets that message's notification.
        int notifiId = (int) msg.getTimestamp();
        mManager.cancel(notifiId);
    }

    public void cancelAll() {
        // Removes every notification this app has posted.
        mManager.cancelAll();
    }
}
