package com.cydanex.hgrcwandroid.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;

import cn.jpush.android.api.JPushInterface;

/**
 * Push glue: vendor push tokens, push taps that open the message tab ("PushUtils" extra read by
 * MainActivity) and the push alias of the logged-in user.
 */
public class PushUtils {

    private static final String TAG = "PushUtils";
    /**
     * Value of the "PushUtils" extra that marks a start from a push tap.
     */
    public static final String PUSH_CLICK = "PushUtils";

    private static final PushUtils INSTANCE = new PushUtils();

    private PushUtils() {
    }

    public static PushUtils getInstance() {
        return INSTANCE;
    }

    public boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * A launch by the vendor's notification carries the push payload as extras; such a launch
     * gives "PushUtils", any other gives null.
     */
    public String detailPushClick(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (PUSH_CLICK.equals(intent.getStringExtra(PUSH_CLICK))) {
            return PUSH_CLICK;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            MyLog.d(TAG, "push click: " + extras.keySet());
            return PUSH_CLICK;
        }
        return null;
    }

    /**
     * Keeps the vendor push token (for the IM offline push setup).
     */
    public void setOfflinePushConfig(String token) {
        MyLog.d(TAG, "offline push token: " + token);
        if (!TextUtils.isEmpty(token)) {
            SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putStringValue("pushToken", token);
        }
    }

    /**
     * A vendor notification was tapped: open the message tab, through the launcher when the app
     * is not running.
     */
    public void setIntentData(Context context) {
        Intent intent;
        if (PublicTools.isAppAlive(context)) {
            intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PUSH_CLICK, PUSH_CLICK);
        context.startActivity(intent);
    }

    /**
     * Push registration for the logged-in user; go on with setAlias.
     */
    public PushUtils registerPush() {
        return this;
    }

    /**
     * Binds the push alias (the IM user id) to this device.
     */
    public void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        JPushInterface.setAlias(MyApplication.getMyApp(), 0, alias);
    }
}
