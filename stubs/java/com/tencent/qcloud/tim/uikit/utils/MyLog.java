// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the kit's debug log.
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

public class MyLog {
    private static final MyLog sInstance = new MyLog();

    public static MyLog init() {
        return sInstance;
    }

    public void Log(String msg) {
        Log.d("TUIKit", String.valueOf(msg));
    }
}
