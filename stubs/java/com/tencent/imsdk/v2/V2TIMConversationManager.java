// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2)
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's conversations (one per peer, id "c2c_" + peer), unread counts and pins, read from
 * V2TIMManager's in-memory store.
 */
public class V2TIMConversationManager {
    private static final String C2C_PREFIX = "c2c_";
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMManager.succeed(callback, snapshot());
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMManager.succeed(callback, total(snapshot()));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (manager) {
            manager.convsOf(self).remove(peerOf(conversationID));
        }
        V2TIMManager.succeed(callback);
        notifyChanged();
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (manager) {
            V2TIMManager.Conv conv = manager.conv(self, peerOf(conversationID), false);
            if (conv == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no such conversation");
                return;
            }
            conv.pinned = isPinned;
        }
        V2TIMManager.succeed(callback);
        notifyChanged();
    }

    /** Tells the listeners the logged-in user's list and unread total (empty when nobody is logged in). */
    void notifyChanged() {
        V2TIMManager.post(() -> {
            List<V2TIMConversation> list = snapshot();
            long total = total(list);
            for (V2TIMConversationListener listener : listeners) {
                // Each listener gets the whole list on every change; the SDK passes only the
                // conversations that changed and reports new ones through onNewConversation.
                listener.onConversationChanged(list);
                listener.onTotalUnreadMessageCountChanged(total);
            }
        });
    }

    private static String peerOf(String conversationID) {
        if (conversationID != null && conversationID.startsWith(C2C_PREFIX)) {
            return conversationID.substring(C2C_PREFIX.length());
        }
        return conversationID;
    }

    private static long total(List<V2TIMConversation> list) {
        long total = 0;
        for (V2TIMConversation conversation : list) {
            total += conversation.unreadCount;
        }
        return total;
    }

    private List<V2TIMConversation> snapshot() {
        V2TIMManager manager = V2TIMManager.getInstance();
        List<V2TIMConversation> list = new ArrayList<>();
        synchronized (manager) {
            String self = manager.getLoginUser();
            if (self == null) {
                return list;
            }
            // Conversations come in the order they were first created, not sorted by pin and last
            // message time as the SDK's list is.
            for (V2TIMManager.Conv conv : manager.convsOf(self).values()) {
                V2TIMConversation c = new V2TIMConversation();
                c.conversationID = C2C_PREFIX + conv.peer;
                c.userID = conv.peer;
                V2TIMUserFullInfo peer = manager.users.get(conv.peer);
                c.showName = peer != null && peer.nickName != null && !peer.nickName.isEmpty() ? peer.nickName : conv.peer;
                c.faceUrl = peer != null ? peer.faceUrl : null;
                c.pinned = conv.pinned;
                Integer opt = manager.receiveOpts.get(self + "/" + conv.peer);
                c.recvOpt = opt == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : opt;
                for (V2TIMMessage msg : conv.messages) {
                    if (!msg.read && !self.equals(msg.sender) && !msg.excludedFromUnreadCount) {
                        c.unreadCount++;
                    }
                    if (!msg.excludedFromLastMessage) {
                        c.lastMessage = msg;
                    }
                }
                list.add(c);
            }
        }
        return list;
    }
}
