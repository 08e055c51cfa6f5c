/*
 * Builds centered toasts with custom layouts, using the application context from TUIKit. makeText
 * picks a layout depending on whether the text is empty, and the two static helpers show a short
 * or long toast at once.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

public class HGToast extends Toast{
    public HGToast(Context context){
        super(context);
    }

    /**
     * The context argument is not used; the inflater and the Toast both use
     * TUIKit.getAppContext(). type goes straight to setDuration, so it should be
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static Toast makeText(Context context, CharSequence s, int type) {
        // Null or empty text uses a separate layout with a blank label.
        if (TextUtils.isEmpty(s) || "".equals(s)) {
            View v = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.layout_custom_toast_null, null);
            TextView tv = v.findViewById(R.id.tv_toast);
            tv.setText("");
            Toast t = new Toast(TUIKit.getAppContext());
            t.setGravity(Gravity.CENTER, 0, 0);
            t.setDuration(type);
            t.setView(v);
            return t;
        }else{
            View v = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.layout_custom_toast, null);

            TextView tv = v.findViewById(R.id.tv_toast);
            tv.setText(s);

            Toast t = new Toast(TUIKit.getAppContext());
            t.setGravity(Gravity.CENTER, 0, 0);
            t.setDuration(type);
            t.setView(v);
            return t;
        }

    }

    public static void showToast(String msg) {
        makeText(TUIKit.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String msg) {
        makeText(TUIKit.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
