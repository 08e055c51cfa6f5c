// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): a conversation row (avatar, name, last message, time, unread count).
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.TUIConst;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class ConversationCommonHolder extends ConversationBaseHolder {
    private final LinearLayout leftItemLayout;
    private final ConversationIconView conversationIconView;
    private final TextView titleText;
    private final TextView messageText;
    private final TextView timelineText;
    private final TextView unreadText;
    private final TextView atInfoText;
    private final ImageView disturbView;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
        leftItemLayout = rootView.findViewById(R.id.item_left);
        conversationIconView = rootView.findViewById(R.id.conversation_icon);
        titleText = rootView.findViewById(R.id.conversation_title);
        messageText = rootView.findViewById(R.id.conversation_last_msg);
        timelineText = rootView.findViewById(R.id.conversation_time);
        unreadText = rootView.findViewById(R.id.conversation_unread);
        atInfoText = rootView.findViewById(R.id.conversation_at_msg);
        disturbView = rootView.findViewById(R.id.not_disturb);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        leftItemLayout.setBackgroundColor(conversation.isTop()
                ? rootView.getResources().getColor(R.color.conversation_top_color) : Color.WHITE);
        titleText.setText(conversation.getTitle());
        MessageInfo lastMessage = conversation.getLastMessage();
        messageText.setText(lastMessage != null && lastMessage.getExtra() != null ? lastMessage.getExtra().toString() : "");
        timelineText.setText(conversation.getLastMessageTime() > 0
                ? DateTimeUtil.getTimeFormatText(new Date(conversation.getLastMessageTime() * 1000)) : "");

        if (conversation.getUnRead() > 0 && mAdapter.hasItemUnreadDot() && !conversation.isShowDisturbIcon()) {
            unreadText.setVisibility(View.VISIBLE);
            unreadText.setText(conversation.getUnRead() > 99 ? "99+" : String.valueOf(conversation.getUnRead()));
        } else {
            unreadText.setVisibility(View.GONE);
        }
        if (conversation.getDraft() != null && !TextUtils.isEmpty(conversation.getDraft().getDraftText())) {
            atInfoText.setVisibility(View.VISIBLE);
            atInfoText.setText(R.string.drafts);
        } else if (!TextUtils.isEmpty(conversation.getAtInfoText())) {
            atInfoText.setVisibility(View.VISIBLE);
            atInfoText.setText(conversation.getAtInfoText());
        } else {
            atInfoText.setVisibility(View.GONE);
        }
        disturbView.setVisibility(conversation.isShowDisturbIcon() ? View.VISIBLE : View.GONE);

        if (mAdapter.getItemTopTextSize() != 0) {
            titleText.setTextSize(mAdapter.getItemTopTextSize());
        }
        if (mAdapter.getItemBottomTextSize() != 0) {
            messageText.setTextSize(mAdapter.getItemBottomTextSize());
        }
        if (mAdapter.getItemDateTextSize() != 0) {
            timelineText.setTextSize(mAdapter.getItemDateTextSize());
        }
        conversationIconView.setRadius(mAdapter.getItemAvatarRadius());
        // A job seeker talks to companies, a company to job seekers.
        conversationIconView.setDefaultImageResId(TUIConst.getInstance().isPerson()
                ? R.drawable.nohead_company : R.drawable.nohead_people);
        conversationIconView.setConversation(conversation);
    }
}
