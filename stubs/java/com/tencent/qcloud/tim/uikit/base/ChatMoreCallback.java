// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the chat input's calls back to its host screen.
package com.tencent.qcloud.tim.uikit.base;

public interface ChatMoreCallback {
    void chatRequestPermission(String[] permission, String text, int requestCode);

    void chatStartTel(String msg);

    void hideSoftInput();
}
