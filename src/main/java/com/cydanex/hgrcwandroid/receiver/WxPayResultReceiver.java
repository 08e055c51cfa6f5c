/*
 * Relays WeChat payment outcomes to the WxPayFinishInterface supplied when the receiver is built;
 * they arrive as broadcasts carrying one of three action strings. Each action maps to one callback
 * with no arguments, so the intent's extras are never read, and other actions are ignored.
 */
package com.cydanex.hgrcwandroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxPayResultReceiver extends BroadcastReceiver {

    public static String ACTION_WX_PAY_SUCCESS = "com.cydanex.hgrcwandroid.action_wx_pay_success";
    public static String ACTION_WX_PAY_CANCEL = "com.cydanex.hgrcwandroid.action_wx_pay_cancel";
    public static String ACTION_WX_PAY_FAILED = "com.cydanex.hgrcwandroid.action_wx_pay_failed";

    /**
     * Holds the only listener; every matched broadcast is delivered to this one object.
     */
    private WxPayFinishInterface mInterface;

    public WxPayResultReceiver(WxPayFinishInterface wxPayFinishInterface) {
        this.mInterface = wxPayFinishInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_WX_PAY_SUCCESS)) {
            mInterface.paySuccess();
        } else if (action.equals(ACTION_WX_PAY_CANCEL)) {
            mInterface.orderCancel();
        } else if (action.equals(ACTION_WX_PAY_FAILED)) {
            mInterface.orderFailed();
        }
    }

    public interface WxPayFinishInterface {
        void paySuccess();

        void orderCancel();

        void orderFailed();
    }
}
