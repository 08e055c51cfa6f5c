/*
 * Binds one conversation to a list row. Each call first collapses the row to zero size and hides
 * it. It then fills the title, last-message text and time, unread badge, draft or @ notice, avatar
 * and do-not-disturb icon from the ConversationInfo. Nonzero text sizes, the avatar radius and the
 * unread-dot switch come from the adapter in mAdapter and override the layout. A null conversation
 * gets only placeholder text, and the method returns before any styling.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.DraftInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

//会话列表界面，会话的ViewHolder, 显示一个会话的未读，头像，会话名字
public class ConversationHeadSystemHolder extends ConversationBaseHolder {
    protected LinearLayout leftItemLayout;
    public ConversationIconView conversationIconView;

    protected TextView titleText;
    protected TextView messageText;
    protected TextView timelineText;
    protected TextView unreadText;
    protected TextView atInfoText;
    protected ImageView disturbView;

    /**
     * Looks up each child view inside rootView from the base holder; an id missing from the
     * inflated layout leaves its field null, and the bind below would then fail on it.
     */
    public ConversationHeadSystemHolder(View itemView) {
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
    public void layoutViews(ConversationInfo conversation, final int position) {
        // Every bind sets the row's width and height to 0 and makes it GONE before filling
        // content, so the views filled below stay collapsed within this method.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width = 0;
        rootView.setVisibility(View.GONE);
        rootView.setLayoutParams(layoutParams);
        String title = "";
        // With no conversation, only placeholder texts are set before returning, so the
        // background, badge, avatar and icons keep whatever an earlier bind left.
        if(conversation == null){
            titleText.setText("");
            messageText.setText("发现多个最新消息");
            timelineText.setText(DateTimeUtil.getTimeFormatText(new Date(100000000)));
            return;
        }
        final MessageInfo lastMessage = conversation.getLastMessage();
        if (conversation.isTop()){
            leftItemLayout.setBackgroundColor(rootView.getResources().getColor(R.color.conversation_top_color));
        } else {
            leftItemLayout.setBackgroundColor(Color.WHITE);
        }
        titleText.setText((conversation.getTitle() != null ? conversation.getTitle().toString() : title));
        // Cleared first so that a recycled row with no last message shows no text or time from an
        // earlier conversation.
        messageText.setText("");
        timelineText.setText("");

        DraftInfo draftInfo = conversation.getDraft();
        if (lastMessage != null) {
            messageText.setText(lastMessage.getExtra().toString());
            messageText.setTextColor(rootView.getResources().getColor(R.color.list_bottom_text_bg));
            // The message time is multiplied by 1000 because Date takes milliseconds; a value of 2
            // becomes 2000 ms.
            timelineText.setText(DateTimeUtil.getTimeFormatText(new Date(lastMessage.getMsgTime()*1000)));
        }

        // The badge appears only when there are unread messages and no do-not-disturb icon; a
        // count of 150 shows 99+, and 7 shows 7.
        if (conversation.getUnRead() > 0 && !conversation.isShowDisturbIcon()) {
            unreadText.setVisibility(View.VISIBLE);

            if (conversation.getUnRead() > 99) {
                unreadText.setText("99+");
            } else {
                unreadText.setText("" + conversation.getUnRead());
            }
        } else {
            unreadText.setVisibility(View.GONE);
        }


        // A non-empty draft takes precedence and shows the red drafts label; only without one does
        // the @ notice text appear, and it is hidden when null or empty.
        if (draftInfo != null && !TextUtils.isEmpty(draftInfo.getDraftText())) {
            atInfoText.setVisibility(View.VISIBLE);
            atInfoText.setText(R.string.drafts);
            atInfoText.setTextColor(Color.RED);
        } else {
            if (conversation.getAtInfoText() == null || conversation.getAtInfoText().isEmpty()) {
                atInfoText.setVisibility(View.GONE);
            } else {
                atInfoText.setVisibility(View.VISIBLE);
                atInfoText.setText(conversation.getAtInfoText());
                atInfoText.setTextColor(Color.RED);
            }
        }

        conversationIconView.setRadius(mAdapter.getItemAvatarRadius());
        // An adapter size of 0 means the layout's own text size is kept.
        if (mAdapter.getItemDateTextSize() != 0) {
            timelineText.setTextSize(mAdapter.getItemDateTextSize());
        }

        if (mAdapter.getItemBottomTextSize() != 0) {
            messageText.setTextSize(mAdapter.getItemBottomTextSize());
        }

        if (mAdapter.getItemTopTextSize() != 0) {
            titleText.setTextSize(mAdapter.getItemTopTextSize());
        }

        // Runs after the unread logic, so an adapter without unread dots hides the badge even when
        // there are unread messages.
        if (!mAdapter.hasItemUnreadDot()) {
            unreadText.setVisibility(View.GONE);
        }

        conversationIconView.setConversation(conversation);
        conversationIconView.setDefaultImageResId(R.drawable.chat_list_head);

        if (conversation.isShowDisturbIcon()) {
            disturbView.setVisibility(View.VISIBLE);
        } else {
            disturbView.setVisibility(View.GONE);
        }
    }
}
