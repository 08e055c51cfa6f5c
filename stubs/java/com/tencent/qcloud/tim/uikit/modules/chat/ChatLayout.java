// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the one-to-one chat panel.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;

public class ChatLayout extends AbsChatLayout {
    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
