// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the chat panel
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Title bar, notice bar, message list and input bar — bound to one ChatManagerKit.
 */
public class AbsChatLayout extends LinearLayout {

    public interface SendMessageCallback {
        void onSuccess(MessageInfo info);

        void onError(int code, String desc);
    }

    protected final TitleBarLayout mTitleBar;
    protected final NoticeLayout mNoticeLayout;
    protected final MessageLayout mMessageLayout;
    protected final InputLayout mInputLayout;
    protected ChatManagerKit mChatManager;

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_chat_layout, this);
        mTitleBar = findViewById(R.id.chat_title_bar);
        mNoticeLayout = findViewById(R.id.tuikit_chat_notice_layout);
        mMessageLayout = findViewById(R.id.tuikit_chat_message_layout);
        mInputLayout = findViewById(R.id.tuikit_chat_input_layout);
    }

    public void initDefault() {
        mTitleBar.setChatToolsVisible(true);
        mInputLayout.setMessageHandler(info -> sendMessage(info, false));
        // A touch on the messages closes the keyboard and the input panel.
        mMessageLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mInputLayout.hideSoftInput();
            }
            return false;
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        if (mChatManager != null) {
            mChatManager.destroyChat();
        }
        mTitleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        // In the kit itself AbsChatLayout is abstract and its subclasses pick the chat manager, a
        // one-to-one or a group one; this stub builds the same ChatManagerKit here for every chat,
        // whatever the type in chatInfo.
        mChatManager = new ChatManagerKit(chatInfo, mMessageLayout.getAdapter());
        mMessageLayout.setChatManager(mChatManager);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return mNoticeLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public ChatManagerKit getChatManager() {
        return mChatManager;
    }

    public void sendMessage(MessageInfo info, boolean retry) {
        sendMessage(info, retry, null);
    }

    public void sendMessage(MessageInfo info, boolean retry, SendMessageCallback callback) {
        if (mChatManager != null) {
            mChatManager.sendMessage(info, retry, callback);
        }
    }

    public void exitChat() {
        if (mChatManager != null) {
            mChatManager.destroyChat();
        }
    }
}
