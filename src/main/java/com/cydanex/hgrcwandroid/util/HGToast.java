package com.cydanex.hgrcwandroid.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's name for the centred custom toast; the one implementation is the UI kit's
 * com.tencent.qcloud.tim.uikit.utils.HGToast, which this class extends and delegates to.
 */
public class HGToast extends com.tencent.qcloud.tim.uikit.utils.HGToast {

    public HGToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence s, int type) {
        return com.tencent.qcloud.tim.uikit.utils.HGToast.makeText(context, s, type);
    }

    public static void showToast(String msg) {
        com.tencent.qcloud.tim.uikit.utils.HGToast.showToast(msg);
    }
}
