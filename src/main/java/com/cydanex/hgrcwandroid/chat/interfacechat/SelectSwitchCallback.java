/*
 * Callback with a success path carrying any object and an error path carrying a message string.
 */
package com.cydanex.hgrcwandroid.chat.interfacechat;

public interface SelectSwitchCallback {
    void onSuccess(Object extInfo);

    void onError(String errorMsg);
}
