// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the list view of the logged-in user's conversations.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    private final ConversationListAdapter mAdapter;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ConversationListAdapter();
        setAdapter(mAdapter);
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mAdapter.setOnItemLongClickListener(listener);
    }

    public void setItemAvatarRadius(int radius) {
        mAdapter.setItemAvatarRadius(radius);
    }

    public void setItemTopTextSize(int size) {
        mAdapter.setItemTopTextSize(size);
    }

    public void setItemBottomTextSize(int size) {
        mAdapter.setItemBottomTextSize(size);
    }

    public void setItemDateTextSize(int size) {
        mAdapter.setItemDateTextSize(size);
    }

    public void disableItemUnreadDot(boolean disable) {
        mAdapter.setItemUnreadDot(!disable);
    }

    /** Fills the list from the IM store and keeps it current. */
    public void loadConversation(long nextSeq) {
        // nextSeq is ignored in this stub and the whole list loads every time, whereas the UI kit
        // passes it on as the paging point for the conversation store.
        ConversationManagerKit.getInstance().loadConversation(mAdapter);
    }
}
