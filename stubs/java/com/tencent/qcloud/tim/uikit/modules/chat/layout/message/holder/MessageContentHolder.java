// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit)
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.bean.TUIConst;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A message row with avatars, read/sending state and a content frame that each subclass fills from its own layout.
 */
public abstract class MessageContentHolder extends MessageBaseHolder {

    /** What the app does when its cards are used. */
    public interface ChatCallBack {
        void recruitSkip(String id);

        void recruitRefuse();

        void recruitAccepy(String id);

        void exWeChatRefuse(MessageInfo messageInfo);

        void exWeChatAccepy(String p, MessageInfo messageInfo);

        void onLongClick(View view, MessageInfo messageInfo, int position);

        void recruitInfo(MessageBean messageBean);

        void applyInfo(String noticeId);
    }

    public static ChatCallBack recruitCallBack;

    public static void initChatCallBack(ChatCallBack callBack) {
        recruitCallBack = callBack;
    }

    public UserIconView leftUserIcon;
    public UserIconView rightUserIcon;
    public LinearLayout msgContentLinear;
    public FrameLayout msgContentFrame;
    public ProgressBar sendingProgress;
    public TextView isReadText;
    public CheckBox mMutiSelectCheckBox;

    public MessageContentHolder(View itemView) {
        super(itemView);
        leftUserIcon = itemView.findViewById(R.id.tuikit_left_user_icon);
        rightUserIcon = itemView.findViewById(R.id.tuikit_right_user_icon);
        msgContentLinear = itemView.findViewById(R.id.tuikit_msg_content_ll);
        msgContentFrame = itemView.findViewById(R.id.tuikit_msg_content_fl);
        sendingProgress = itemView.findViewById(R.id.tuikit_message_sending_pb);
        isReadText = itemView.findViewById(R.id.tuikit_is_read_tv);
        mMutiSelectCheckBox = itemView.findViewById(R.id.tuikit_select_checkbox);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        boolean self = msg.isSelf();
        // A recycled row may carry a card's full-width or hidden views: reset them.
        mMutiSelectCheckBox.setVisibility(View.GONE);
        msgContentLinear.setVisibility(View.VISIBLE);
        msgContentFrame.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams frameParams = msgContentFrame.getLayoutParams();
        frameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        msgContentFrame.setLayoutParams(frameParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgContentLinear.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.removeRule(RelativeLayout.END_OF);
        params.removeRule(RelativeLayout.START_OF);
        if (self) {
            params.addRule(RelativeLayout.START_OF, R.id.tuikit_right_user_icon);
        } else {
            params.addRule(RelativeLayout.END_OF, R.id.tuikit_left_user_icon);
        }
        msgContentLinear.setLayoutParams(params);

        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        UserIconView icon = self ? rightUserIcon : leftUserIcon;
        // A job seeker's peers are companies, and the other way round.
        boolean person = TUIConst.getInstance().isPerson();
        icon.setDefaultImageResId(self == person ? R.drawable.nohead_people : R.drawable.nohead_company);
        String faceUrl = msg.getTimMessage() != null ? msg.getTimMessage().getFaceUrl() : null;
        if (self && faceUrl == null) {
            faceUrl = TUIKitConfigs.getConfigs().getGeneralConfig().getUserFaceUrl();
        }
        List<Object> urls = new ArrayList<>();
        if (faceUrl != null) {
            urls.add(faceUrl);
        }
        icon.setIconUrls(urls);
        icon.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconClick(v, position, msg);
            }
        });

        sendingProgress.setVisibility(self && msg.getStatus() == MessageInfo.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        if (self && msg.getStatus() != MessageInfo.MSG_STATUS_SENDING) {
            isReadText.setVisibility(View.VISIBLE);
            if (msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL) {
                isReadText.setText(R.string.tuikit_send_failed);
            } else {
                isReadText.setText(msg.isPeerRead() ? R.string.tuikit_read : R.string.tuikit_unread);
            }
        } else {
            isReadText.setVisibility(View.GONE);
        }
        msgContentFrame.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(v, position, msg);
            }
            return true;
        });
        layoutVariableViews(msg, position);
    }
}
