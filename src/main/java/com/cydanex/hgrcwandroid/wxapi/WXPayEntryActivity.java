package com.cydanex.hgrcwandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.receiver.WxPayResultReceiver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Entry WeChat calls back with the result of a payment: 0 paid, -2 cancelled, anything else
 * failed, each sent as a WxPayResultReceiver broadcast. The screen shows nothing and closes at
 * once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            if (MyApplication.wxApi != null) {
                handled = MyApplication.wxApi.handleIntent(intent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String action;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                action = WxPayResultReceiver.ACTION_WX_PAY_SUCCESS;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                action = WxPayResultReceiver.ACTION_WX_PAY_CANCEL;
            } else {
                action = WxPayResultReceiver.ACTION_WX_PAY_FAILED;
            }
            Intent result = new Intent(action);
            result.setPackage(getPackageName());
            sendBroadcast(result);
        }
        finish();
    }
}
