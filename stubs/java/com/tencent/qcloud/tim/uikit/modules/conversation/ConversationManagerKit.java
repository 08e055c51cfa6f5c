// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): keeps the conversation lists and the unread watchers in step with the IM store
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pin and delete.
 */
public class ConversationManagerKit {
    private static final String C2C_PREFIX = "c2c_";

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit sInstance = new ConversationManagerKit();
    private final List<MessageUnreadWatcher> mUnreadWatchers = new CopyOnWriteArrayList<>();
    /** Held weakly: a list view that is gone needs no updates. */
    private final List<WeakReference<ConversationListAdapter>> mAdapters = new CopyOnWriteArrayList<>();
    private final List<ConversationInfo> mDataSource = new ArrayList<>();

    private ConversationManagerKit() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                setData(conversationList);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                for (MessageUnreadWatcher watcher : mUnreadWatchers) {
                    watcher.updateUnread((int) totalUnreadCount);
                }
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return sInstance;
    }

    void loadConversation(ConversationListAdapter adapter) {
        boolean known = false;
        for (WeakReference<ConversationListAdapter> ref : mAdapters) {
            known |= ref.get() == adapter;
        }
        if (!known) {
            mAdapters.add(new WeakReference<>(adapter));
        }
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                setData(conversations);
            }

            @Override
            public void onError(int code, String desc) {
                // not logged in: nothing to list
                setData(Collections.<V2TIMConversation>emptyList());
            }
        });
    }

    /** The watcher hears the current total at once and every change after. */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher == null) {
            return;
        }
        mUnreadWatchers.add(watcher);
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long total) {
                watcher.updateUnread(total.intValue());
            }

            @Override
            public void onError(int code, String desc) {
                watcher.updateUnread(0);
            }
        });
    }

    /** id: the peer's user id or the conversation id. */
    public boolean isTopConversation(String id) {
        if (id == null) {
            return false;
        }
        for (ConversationInfo info : mDataSource) {
            if (id.equals(info.getId()) || id.equals(info.getConversationId())) {
                return info.isTop();
            }
        }
        return false;
    }

    /** Toggles the pin. */
    public void setConversationTop(ConversationInfo conversation, IUIKitCallBack callBack) {
        setConversationTop(conversation.getId(), !conversation.isTop(), callBack);
    }

    public void setConversationTop(String id, boolean isTop, IUIKitCallBack callBack) {
        // Every id gets the one-to-one prefix in this stub, so a group conversation can't be
        // pinned here, unlike the UI kit, which handles group conversations too.
        String conversationId = id != null && id.startsWith(C2C_PREFIX) ? id : C2C_PREFIX + id;
        V2TIMManager.getConversationManager().pinConversation(conversationId, isTop, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("ConversationManagerKit", code, desc);
                }
            }
        });
    }

    public void deleteConversation(String conversationId, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, callback);
    }

    public void clearConversationMessage(int position, ConversationInfo conversation) {
        if (conversation != null) {
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(conversation.getId(), null);
        }
    }

    /** Forgets list views that are gone. */
    public void destroyConversation() {
        mAdapters.removeIf(ref -> ref.get() == null);
    }

    private void setData(List<V2TIMConversation> conversations) {
        mDataSource.clear();
        for (V2TIMConversation conversation : conversations) {
            mDataSource.add(toInfo(conversation));
        }
        // Pinned first, then the newest.
        Collections.sort(mDataSource, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
        });
        for (WeakReference<ConversationListAdapter> ref : mAdapters) {
            ConversationListAdapter adapter = ref.get();
            if (adapter != null) {
                adapter.setData(mDataSource);
            }
        }
    }

    private static ConversationInfo toInfo(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        info.setId(conversation.getUserID());
        info.setConversationId(conversation.getConversationID());
        info.setTitle(conversation.getShowName());
        // Every conversation is mapped as one-to-one in this stub, group chats included, whereas
        // the UI kit sets group, type and id from a group conversation's group ID.
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setGroup(false);
        info.setTop(conversation.isPinned());
        info.setUnRead(conversation.getUnreadCount());
        info.setShowDisturbIcon(conversation.getRecvOpt() != V2TIMMessage.V2TIM_RECEIVE_MESSAGE);
        List<Object> icons = new ArrayList<>();
        if (!TextUtils.isEmpty(conversation.getFaceUrl())) {
            icons.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(icons);
        V2TIMMessage last = conversation.getLastMessage();
        if (last != null) {
            info.setLastMessage(MessageInfoUtil.createMessageInfo(last));
            info.setLastMessageTime(last.getTimestamp());
        }
        return info;
    }
}
