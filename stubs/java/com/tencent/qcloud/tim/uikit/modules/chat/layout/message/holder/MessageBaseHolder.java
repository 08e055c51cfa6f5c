// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): base of the message list's holders.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder implements IBaseViewHolder {
    protected View rootView;
    protected MessageLayout.Properties properties = new MessageLayout.Properties();
    protected MessageLayout.OnItemLongClickListener onItemClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setProperties(MessageLayout.Properties properties) {
        this.properties = properties;
    }

    public void setOnItemClickListener(MessageLayout.OnItemLongClickListener listener) {
        this.onItemClickListener = listener;
    }

    public abstract void layoutViews(MessageInfo msg, int position);
}
