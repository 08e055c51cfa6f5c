// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2): one-to-one messages of the logged-in user, kept in V2TIMManager's in-memory store.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private long seq;

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem(text);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem(data);
        return msg;
    }

    /**
     * Stores the message for the sender and, unless the receiver blocked the sender or turned this peer off,
     * for the receiver. Returns the message id.
     */
    public String sendMessage(V2TIMMessage msg, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // groupID, priority and onlineUserOnly are ignored, so the message is always stored as
        // one-to-one. The SDK sends to a group when groupID is set, and with onlineUserOnly it
        // neither stores nor pushes the message.
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (msg == null || TextUtils.isEmpty(receiver)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no message or receiver");
            return null;
        }
        boolean blocked;
        synchronized (manager) {
            msg.msgID = self + "-" + System.currentTimeMillis() + "-" + (++seq);
            msg.sender = self;
            msg.receiver = receiver;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.offlinePushInfo = offlinePushInfo;
            msg.read = false;
            V2TIMUserFullInfo profile = manager.profile(self);
            msg.nickName = profile.nickName;
            msg.faceUrl = profile.faceUrl;
            List<V2TIMMessage> own = manager.conv(self, receiver, true).messages;
            if (!own.contains(msg)) {
                own.add(msg);
            }
            blocked = manager.blackListOf(receiver).contains(self);
            Integer opt = manager.receiveOpts.get(receiver + "/" + self);
            boolean muted = opt != null && opt == V2TIMMessage.V2TIM_NOT_RECEIVE_MESSAGE;
            if (!blocked && !muted && !receiver.equals(self)) {
                List<V2TIMMessage> theirs = manager.conv(receiver, self, true).messages;
                if (!theirs.contains(msg)) {
                    theirs.add(msg);
                }
            }
            msg.status = blocked ? V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL : V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        }
        if (blocked) {
            V2TIMManager.fail(callback, 20007, "the receiver has blocked the sender");
        } else {
            V2TIMManager.succeed(callback, msg);
            manager.deliver(msg);
        }
        V2TIMManager.getConversationManager().notifyChanged();
        return msg.msgID;
    }

    /** Newest first, older than lastMsg when it is given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (manager) {
            V2TIMManager.Conv conv = manager.conv(self, userID, false);
            if (conv != null) {
                int end = conv.messages.size();
                if (lastMsg != null) {
                    for (int i = 0; i < conv.messages.size(); i++) {
                        if (conv.messages.get(i).msgID != null && conv.messages.get(i).msgID.equals(lastMsg.msgID)) {
                            end = i;
                            break;
                        }
                    }
                }
                for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                    result.add(conv.messages.get(i));
                }
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean changed = false;
        synchronized (manager) {
            V2TIMManager.Conv conv = manager.conv(self, userID, false);
            if (conv != null) {
                for (V2TIMMessage msg : conv.messages) {
                    if (!msg.read && !self.equals(msg.sender)) {
                        msg.read = true;
                        changed = true;
                    }
                }
            }
        }
        V2TIMManager.succeed(callback);
        if (changed) {
            V2TIMManager.getConversationManager().notifyChanged();
        }
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (manager) {
            V2TIMManager.Conv conv = manager.conv(self, userID, false);
            if (conv != null) {
                conv.messages.clear();
            }
        }
        V2TIMManager.succeed(callback);
        V2TIMManager.getConversationManager().notifyChanged();
    }

    /** Deletes the messages for the logged-in user only. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Set<String> ids = new HashSet<>();
        if (messages != null) {
            for (V2TIMMessage msg : messages) {
                if (msg != null && msg.msgID != null) {
                    ids.add(msg.msgID);
                }
            }
        }
        synchronized (manager) {
            for (V2TIMManager.Conv conv : manager.convsOf(self).values()) {
                conv.messages.removeIf(m -> ids.contains(m.msgID));
            }
        }
        V2TIMManager.succeed(callback);
        V2TIMManager.getConversationManager().notifyChanged();
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList,
                                        V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMReceiveMessageOptInfo> result = new ArrayList<>();
        synchronized (manager) {
            for (String id : userIDList == null ? Collections.<String>emptyList() : userIDList) {
                Integer opt = manager.receiveOpts.get(self + "/" + id);
                result.add(new V2TIMReceiveMessageOptInfo(id, opt == null ? V2TIMMessage.V2TIM_RECEIVE_MESSAGE : opt));
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (manager) {
            Map<String, Integer> opts = manager.receiveOpts;
            for (String id : userIDList == null ? Collections.<String>emptyList() : userIDList) {
                opts.put(self + "/" + id, opt);
            }
        }
        V2TIMManager.succeed(callback);
        V2TIMManager.getConversationManager().notifyChanged();
    }

    void notifyNewMessage(V2TIMMessage msg) {
        V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener listener : listeners) {
                listener.onRecvNewMessage(msg);
            }
        });
    }
}
