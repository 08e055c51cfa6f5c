package com.cydanex.hgrcwandroid.interfaceHG;

/**
 * Result of a popup or dialog: a code naming the choice and the data that goes with it.
 */
public interface PopupCallback {
    void confirmBack(String code, Object data);
}
