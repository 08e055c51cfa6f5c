// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): binds the chat's MessageInfo items.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.tencent.qcloud.tim.uikit.bean.MessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomApplyHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomInviteHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomOtherSideHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomWXNumHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the app's custom protocol (currentStatus 1, 2/3, 5, 7) get the app's holders, other types are offered
 * to the registered TUIChatControllerListeners, and anything left shows as text.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_OTHER_SIDE = -1;
    private static final int TYPE_WECHAT = -2;
    private static final int TYPE_INVITE = -3;
    private static final int TYPE_APPLY = -4;

    private final MessageLayout mLayout;
    private final List<MessageInfo> mData = new ArrayList<>();

    MessageListAdapter(MessageLayout layout) {
        mLayout = layout;
    }

    /** Oldest first. */
    public void setData(List<MessageInfo> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
        mLayout.scrollToEnd();
    }

    public void add(MessageInfo info) {
        mData.add(info);
        notifyItemInserted(mData.size() - 1);
        mLayout.scrollToEnd();
    }

    public void update(MessageInfo info) {
        int index = mData.indexOf(info);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void remove(MessageInfo info) {
        for (int i = 0; i < mData.size(); i++) {
            MessageInfo item = mData.get(i);
            if (item == info || (item.getId() != null && item.getId().equals(info.getId()))) {
                mData.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo info = mData.get(position);
        String status = cardStatus(info);
        if ("1".equals(status)) {
            return TYPE_OTHER_SIDE;
        } else if ("2".equals(status) || "3".equals(status)) {
            return TYPE_WECHAT;
        } else if ("5".equals(status)) {
            return TYPE_INVITE;
        } else if ("7".equals(status)) {
            return TYPE_APPLY;
        } else if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT || info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM
                || status != null) {
            return TYPE_TEXT;
        }
        return info.getMsgType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuikit_message_item, parent, false);
        switch (viewType) {
            case TYPE_OTHER_SIDE:
                return new MessageCustomOtherSideHolder(item);
            case TYPE_WECHAT:
                return new MessageCustomWXNumHolder(item);
            case TYPE_INVITE:
                return new MessageCustomInviteHolder(item);
            case TYPE_APPLY:
                return new MessageCustomApplyHolder(item);
            case TYPE_TEXT:
                return new MessageTextHolder(item);
            default:
                for (TUIChatControllerListener listener : TUIKitListenerManager.getInstance().getChatListeners()) {
                    IBaseViewHolder holder = listener.createCommonViewHolder(parent, viewType);
                    if (holder instanceof RecyclerView.ViewHolder) {
                        return (RecyclerView.ViewHolder) holder;
                    }
                }
                return new MessageTextHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo info = mData.get(position);
        if (holder instanceof MessageBaseHolder) {
            MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
            baseHolder.setProperties(mLayout.getProperties());
            baseHolder.setOnItemClickListener(mLayout.getOnItemClickListener());
            baseHolder.layoutViews(info, position);
            return;
        }
        if (holder instanceof IBaseViewHolder) {
            for (TUIChatControllerListener listener : TUIKitListenerManager.getInstance().getChatListeners()) {
                if (listener.bindCommonViewHolder((IBaseViewHolder) holder, info, position)) {
                    return;
                }
            }
        }
    }

    /** currentStatus of a card message, or null. */
    private static String cardStatus(MessageInfo info) {
        if (!(info.getExtraObj() instanceof String)) {
            return null;
        }
        try {
            MessageBean bean = new Gson().fromJson((String) info.getExtraObj(), MessageBean.class);
            return bean == null ? null : bean.getCurrentStatus();
        } catch (Exception e) {
            return null;
        }
    }
}
