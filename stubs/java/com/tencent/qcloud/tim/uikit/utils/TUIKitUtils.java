// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): notification filter.
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TUIKitUtils {
    /** One's own messages raise no notification. */
    public static boolean ignoreNotification(V2TIMMessage msg) {
        return msg == null || msg.isSelf();
    }
}
