/*
 * Handles JPush broadcasts by their action. Registration and custom-message intents are only
 * logged, a received notification has its title, alert text and extras logged, and an opened
 * notification is routed to a screen. Routing reads the notification's extras as JSON and switches
 * on its "type" field. When the app is not running, the package launch intent is started with the
 * type plus a "url" or "id" where the type needs one; when it is running, the matching screen is
 * opened directly. An exception while parsing or starting is caught and logged, so a bad payload
 * opens nothing.
 */
package com.cydanex.hgrcwandroid.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cydanex.hgrcwandroid.activity.CompanyBiddingActivity;
import com.cydanex.hgrcwandroid.activity.CompanySetTopActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.PeopleApplicationRecordActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {

    private static final String TAG = "MyJPushReceiver";

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            // Fetched on the first broadcast this receiver instance handles and kept for later
            // ones.
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        MyLog.d(TAG, "onReceive - " + intent.getAction());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            MyLog.d(TAG, "JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            MyLog.d(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            MyLog.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            MyLog.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            MyLog.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void receivingNotification(Context context, Bundle bundle) {
        // These values are only logged; nothing is shown or stored when a notification arrives.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        MyLog.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        MyLog.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        MyLog.d(TAG, "extras : " + extras);
    }

    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            MyLog.e(TAG, extras);
            // A missing extras string or malformed JSON throws here and goes to the catch below
            // before any screen starts.
            JSONObject myJsonObject = new JSONObject(extras);
            // optString returns "" when the key is absent, so a payload without "type" matches no
            // branch below.
            String type = myJsonObject.optString("type");
            if (!PublicTools.isAppAlive(context)) {
                //程序不存在的时候
                PackageManager packageManager = context.getPackageManager();
                // Returns null when the package has no launcher entry, and in that case the click
                // opens nothing.
                Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    // NEW_TASK is required because the receiver's context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", type);
                    // Only the two active types carry a "url", and only people_resume and
                    // invite_detail carry an "id"; any other type, such as "apply", launches with
                    // just "type" set.
                    if (type.equals("active_company") || type.equals("active_people")) {
                        intent.putExtra("url", myJsonObject.optString("url"));
                    } else if (type.equals("people_resume") || type.equals("invite_detail")) {
                        intent.putExtra("id", myJsonObject.optString("id"));
                    }
                    context.startActivity(intent);
                }
            } else {
                //已经打开app了
                // A receiver's context is no activity: every screen needs NEW_TASK to start.
                Context starter = new ContextWrapper(context) {
                    @Override
                    public void startActivity(Intent intent) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        super.startActivity(intent);
                    }
                };
                // Unlike the branches below, this one starts through the plain context and sets
                // NEW_TASK itself, which gives the same flag on a fresh intent. A type that
                // matches no branch in this chain starts nothing while the app is alive.
                if (type.equals("new_position") || type.equals("new_people")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                } else if (type.equals("apply")) {
                    Intent intent2 = new Intent(context, CompanyBiddingActivity.class);
                    intent2.putExtra("type", type);
                    starter.startActivity(intent2);
                } else if (type.equals("invite")) {
                    // Helpers that take a context are given starter, so any startActivity they
                    // call on it gets NEW_TASK added.
                    PeopleApplicationRecordActivity.show(starter, 1);
                } else if (type.equals("top")) {
                    Intent intent3 = new Intent(context, CompanySetTopActivity.class);
                    intent3.putExtra("type", type);
                    starter.startActivity(intent3);
                } else if (type.equals("active_company") || type.equals("active_people")) {
                    Intent intent = new Intent(context, SpecialWebViewActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("url", myJsonObject.optString("url"));
                    starter.startActivity(intent);
                } else if (type.equals("people_resume")) {
                    PeopleResumeActivity.show(starter, myJsonObject.optString("id"));
                } else if (type.equals("invite_detail")) {
                    RecruitDetailActivity.show(starter, myJsonObject.optString("id"));
                }
            }
        } catch (Exception e) {
            // Catches every Exception from parsing through startActivity, so a failed launch is
            // logged under this same message and the broadcast ends quietly.
            MyLog.d(TAG, "Unexpected: extras is not a valid json");
            return;
        }
    }
}
