// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the chat's message list.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Collections;

public class MessageLayout extends RecyclerView {
    private static final int MENU_COPY = 1;
    private static final int MENU_DELETE = 2;

    public interface OnItemLongClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    /** Look of the message texts, read by the holders. */
    public static class Properties {
        private int leftChatContentFontColor = Color.BLACK;
        private int rightChatContentFontColor = Color.WHITE;
        /**
         * No method here writes chatContextFontSize, so it stays 0 and holders keep the layout's
         * text size; the kit's real Properties also has setChatContextFontSize for changing it.
         */
        private int chatContextFontSize;

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }

        /** In sp; 0 keeps the layout's size. */
        public int getChatContextFontSize() {
            return chatContextFontSize;
        }
    }

    private final Properties mProperties = new Properties();
    private final MessageListAdapter mAdapter;
    private OnItemLongClickListener mOnItemLongClickListener;
    private ChatManagerKit mChatManager;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MessageListAdapter(this);
        setAdapter(mAdapter);
    }

    @Override
    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    public Properties getProperties() {
        return mProperties;
    }

    public void setLeftChatContentFontColor(int color) {
        mProperties.leftChatContentFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setRightChatContentFontColor(int color) {
        mProperties.rightChatContentFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemClickListener() {
        return mOnItemLongClickListener;
    }

    /** The chat whose messages the menu deletes. */
    public void setChatManager(ChatManagerKit chatManager) {
        mChatManager = chatManager;
    }

    /** Copy (text only) and delete. */
    public void showItemPopMenu(int position, MessageInfo messageInfo, View view) {
        if (messageInfo == null || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(0, MENU_COPY, 0, R.string.tuikit_copy);
        }
        menu.getMenu().add(0, MENU_DELETE, 1, R.string.tuikit_delete);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == MENU_COPY) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
                    ToastUtil.toastShortMessage(getContext().getString(R.string.tuikit_copied));
                }
            } else if (mChatManager != null) {
                mChatManager.deleteMessageInfos(Collections.singletonList(messageInfo));
            }
            return true;
        });
        menu.show();
    }

    void scrollToEnd() {
        if (mAdapter.getItemCount() > 0) {
            scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
