/*
 * Relays WeChat authorization outcomes to the WxAuthInterface given at construction; they arrive
 * as broadcasts carrying one of three action strings. Success passes the intent's "code" extra,
 * while cancel and failure carry no data. An action matching none of the three is ignored.
 */
package com.cydanex.hgrcwandroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxAuthResultReceiver extends BroadcastReceiver {

    public static String ACTION_WX_AUTH_SUCCESS = "com.cydanex.hgrcwandroid.action_wx_auth_success";
    public static String ACTION_WX_AUTH_CANCEL = "com.cydanex.hgrcwandroid.action_wx_auth_cancel";
    public static String ACTION_WX_AUTH_FAILED = "com.cydanex.hgrcwandroid.action_wx_auth_failed";

    private WxAuthInterface mInterface;

    public WxAuthResultReceiver(WxAuthInterface wxLoginInterface) {
        this.mInterface = wxLoginInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_WX_AUTH_SUCCESS)) {
            // The "code" extra is passed through as read; if the sender left it out, authSuccess
            // receives null.
            mInterface.authSuccess(intent.getStringExtra("code"));
        } else if (action.equals(ACTION_WX_AUTH_CANCEL)) {
            mInterface.authCancel();
        } else if (action.equals(ACTION_WX_AUTH_FAILED)) {
            mInterface.authFailed();
        }
    }

    public interface WxAuthInterface {
        void authSuccess(String code);

        void authCancel();

        void authFailed();
    }
}
