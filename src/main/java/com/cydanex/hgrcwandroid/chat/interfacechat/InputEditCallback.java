/*
 * Callback interface with one no-argument method, changeWords, for listeners to implement.
 */
package com.cydanex.hgrcwandroid.chat.interfacechat;

public interface InputEditCallback {
    void changeWords();
}
