/*
 * Activity that the WeChat SDK starts with its callbacks. handle passes each incoming intent,
 * whether on first creation or on a reused instance, to MyApplication.wxApi. That call leads to
 * onReq or onResp, and onResp turns a sign-in response into a broadcast limited to this package.
 * Each path ends in finish(); an intent the SDK does not take, or a null wxApi, finishes the
 * activity at once.
 */
package com.cydanex.hgrcwandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.receiver.WxAuthResultReceiver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Entry WeChat calls back with the result of a sign-in the app asked for. The result goes out as
 * a WxAuthResultReceiver broadcast (success with extra "code"); the receivers' hosts reset
 * MyApplication.wxState. The screen itself shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later calls to getIntent return the newest one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            // Leaves handled false when wxApi is null, so the activity just closes.
            if (MyApplication.wxApi != null) {
                handled = MyApplication.wxApi.handleIntent(intent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the SDK has taken the intent, closing is left to onReq or onResp.
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not acted on.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in responses produce a broadcast; other types just close the screen.
        // WXPayEntryActivity replaces this method for payments.
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Intent result;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = new Intent(WxAuthResultReceiver.ACTION_WX_AUTH_SUCCESS);
                result.putExtra("code", ((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = new Intent(WxAuthResultReceiver.ACTION_WX_AUTH_CANCEL);
            } else {
                result = new Intent(WxAuthResultReceiver.ACTION_WX_AUTH_FAILED);
            }
            // Restricting the broadcast to this package keeps it from reaching receivers in other
            // apps.
            result.setPackage(getPackageName());
            sendBroadcast(result);
        }
        finish();
    }
}
