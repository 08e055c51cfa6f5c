// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): result callback of kit operations.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
