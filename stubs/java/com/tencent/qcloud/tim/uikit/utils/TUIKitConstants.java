// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): text helpers.
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

public class TUIKitConstants {
    /** Plain text as HTML: escaped, with line breaks kept. */
    public static String covert2HTMLString(String original) {
        if (original == null) {
            return "";
        }
        return TextUtils.htmlEncode(original).replace("\n", "<br>");
    }
}
