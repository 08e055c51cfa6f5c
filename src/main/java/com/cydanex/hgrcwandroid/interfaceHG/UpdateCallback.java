package com.cydanex.hgrcwandroid.interfaceHG;

/**
 * Reports a state change (e.g. 1 = done) back to the caller.
 */
public interface UpdateCallback {
    void callBack(int state);
}
