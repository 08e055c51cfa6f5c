// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): a text bubble (also used for summaries of messages no other holder shows).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageTextHolder extends MessageContentHolder {
    private TextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuikit_message_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.tuikit_msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgBodyText.setText(msg.getExtra() == null ? "" : msg.getExtra().toString());
        msgBodyText.setBackgroundResource(msg.isSelf() ? R.drawable.tuikit_bubble_self : R.drawable.tuikit_bubble_other);
        msgBodyText.setTextColor(msg.isSelf()
                ? properties.getRightChatContentFontColor() : properties.getLeftChatContentFontColor());
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
    }
}
