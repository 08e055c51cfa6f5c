// Stand-in for Umeng crash reports (com.umeng.umcrash): writes custom logs to the device log instead of sending them.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    private static final String TAG = "UMCrash";

    private UMCrash() {
    }

    public static void generateCustomLog(Throwable e, String type) {
        Log.w(TAG, type, e);
    }

    public static void generateCustomLog(String message, String type) {
        Log.w(TAG, type + ": " + message);
    }
}
