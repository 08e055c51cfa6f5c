// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): a message row that can host the app's own views.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageItemView(View view);

    void addMessageContentView(View view);
}
