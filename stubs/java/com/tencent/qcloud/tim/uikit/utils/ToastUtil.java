// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): toasts from any thread.
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    private static void toast(String message, int duration) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(TUIKit.getAppContext(), message, duration).show());
    }
}
