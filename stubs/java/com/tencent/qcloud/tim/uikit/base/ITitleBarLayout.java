// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): title bar contract.
package com.tencent.qcloud.tim.uikit.base;

public interface ITitleBarLayout {
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }

    void setTitle(String title, POSITION position);
}
