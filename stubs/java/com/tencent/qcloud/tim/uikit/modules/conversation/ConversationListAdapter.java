// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationHeadSystemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is the app's hidden system-notice header (ConversationHeadSystemHolder), then one row per
 * conversation, then an empty footer; so an empty list has two items.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationBaseHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMON = 1;
    private static final int TYPE_FOOTER = 2;

    private final List<ConversationInfo> mData = new ArrayList<>();
    private ConversationInfo mHeaderInfo;
    private ConversationListLayout.OnItemClickListener mOnItemClickListener;
    private ConversationListLayout.OnItemLongClickListener mOnItemLongClickListener;
    private int mItemAvatarRadius;
    private int mTopTextSize;
    private int mBottomTextSize;
    private int mDateTextSize;
    private boolean mHasUnreadDot = true;

    public void setData(List<ConversationInfo> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /** The header row's conversation (the system notice). */
    public void setConversationInfo(ConversationInfo info) {
        mHeaderInfo = info;
        notifyDataSetChanged();
    }

    public ConversationInfo getSearchInfo() {
        return mHeaderInfo;
    }

    public ConversationInfo getItem(int position) {
        if (position == 0) {
            return mHeaderInfo;
        }
        if (position >= 1 && position <= mData.size()) {
            return mData.get(position - 1);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mData.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_COMMON;
    }

    @NonNull
    @Override
    public ConversationBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = new View(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new ConversationBaseHolder(footer) {
                @Override
                public void layoutViews(ConversationInfo conversation, int position) {
                }
            };
        }
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuikit_conversation_item, parent, false);
        return viewType == TYPE_HEADER ? new ConversationHeadSystemHolder(item) : new ConversationCommonHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationBaseHolder holder, int position) {
        holder.setAdapter(this);
        holder.layoutViews(getItem(position), position);
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, pos, getItem(pos));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (mOnItemLongClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemLongClickListener.onItemLongClick(v, pos, getItem(pos));
            }
            return true;
        });
    }

    void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public int getItemAvatarRadius() {
        return mItemAvatarRadius;
    }

    void setItemAvatarRadius(int radius) {
        mItemAvatarRadius = radius;
        notifyDataSetChanged();
    }

    public int getItemTopTextSize() {
        return mTopTextSize;
    }

    void setItemTopTextSize(int size) {
        mTopTextSize = size;
        notifyDataSetChanged();
    }

    public int getItemBottomTextSize() {
        return mBottomTextSize;
    }

    void setItemBottomTextSize(int size) {
        mBottomTextSize = size;
        notifyDataSetChanged();
    }

    public int getItemDateTextSize() {
        return mDateTextSize;
    }

    void setItemDateTextSize(int size) {
        mDateTextSize = size;
        notifyDataSetChanged();
    }

    public boolean hasItemUnreadDot() {
        return mHasUnreadDot;
    }

    void setItemUnreadDot(boolean hasDot) {
        mHasUnreadDot = hasDot;
        notifyDataSetChanged();
    }
}
