package com.cydanex.hgrcwandroid.wxapi;

import android.content.Intent;

import com.cydanex.hgrcwandroid.receiver.WxPayResultReceiver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Entry WeChat calls back with the result of a payment: 0 paid, -2 cancelled, anything else
 * failed, each sent as a WxPayResultReceiver broadcast. Like WXEntryActivity, it shows nothing
 * and closes at once.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
