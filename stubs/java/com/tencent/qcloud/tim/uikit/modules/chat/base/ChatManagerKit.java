// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): one open chat
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads its history, adds new messages from the peer, marks them read while shown, sends and deletes.
 */
public class ChatManagerKit {
    private static final String TAG = "ChatManagerKit";

    /** Told about every message sent successfully from a chat screen. */
    public interface SendSuccessCallback {
        void onSuccess(V2TIMMessage msg);
    }

    private static final List<SendSuccessCallback> sSendSuccessCallbacks = new CopyOnWriteArrayList<>();

    public static void addSendSuccessCallback(SendSuccessCallback callback) {
        if (callback != null) {
            sSendSuccessCallbacks.add(callback);
        }
    }

    private final ChatInfo mChatInfo;
    private final MessageListAdapter mAdapter;
    private boolean mChatShow;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (mChatInfo.getId() == null || !mChatInfo.getId().equals(msg.getUserID())) {
                return;
            }
            MessageInfo info = MessageInfoUtil.createMessageInfo(msg);
            if (info != null) {
                mAdapter.add(info);
            }
            if (mChatShow) {
                markRead();
            }
        }
    };

    public ChatManagerKit(ChatInfo chatInfo, MessageListAdapter adapter) {
        mChatInfo = chatInfo;
        mAdapter = adapter;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        loadMessages();
    }

    private void loadMessages() {
        // All history is fetched in one request with no page limit in this stub, unlike the TUIKit
        // chat manager, which loads it a page at a time as the list is scrolled back.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(mChatInfo.getId(), Integer.MAX_VALUE, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        List<MessageInfo> infos = new ArrayList<>();
                        // The SDK gives newest first; the list shows oldest first.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            MessageInfo info = MessageInfoUtil.createMessageInfo(messages.get(i));
                            if (info != null) {
                                infos.add(info);
                            }
                        }
                        mAdapter.setData(infos);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.w(TAG, "history of " + mChatInfo.getId() + " failed: " + code + " " + desc);
                    }
                });
    }

    /** While shown, the peer's messages count as read. */
    public void setChatFragmentShow(boolean show) {
        mChatShow = show;
        if (show) {
            markRead();
        }
    }

    private void markRead() {
        if (mChatInfo.getId() != null) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatInfo.getId(), null);
        }
    }

    public void sendMessage(MessageInfo info, boolean retry, AbsChatLayout.SendMessageCallback callback) {
        if (info == null || info.getTimMessage() == null || info.getStatus() == MessageInfo.MSG_STATUS_SENDING) {
            return;
        }
        info.setSelf(true);
        info.setRead(true);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (retry) {
            mAdapter.update(info);
        } else {
            mAdapter.add(info);
        }
        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        pushInfo.setDesc(String.valueOf(info.getExtra()));
        V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), mChatInfo.getId(), null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, pushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage msg) {
                        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        info.setId(msg.getMsgID());
                        info.setFromUser(msg.getSender());
                        info.setMsgTime(msg.getTimestamp());
                        mAdapter.update(info);
                        for (SendSuccessCallback successCallback : sSendSuccessCallbacks) {
                            successCallback.onSuccess(msg);
                        }
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.w(TAG, "send failed: " + code + " " + desc);
                        info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        mAdapter.update(info);
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }
                });
    }

    public void deleteMessageInfos(List<MessageInfo> infos) {
        List<V2TIMMessage> messages = new ArrayList<>();
        for (MessageInfo info : infos) {
            if (info != null && info.getTimMessage() != null) {
                messages.add(info.getTimMessage());
            }
        }
        V2TIMManager.getMessageManager().deleteMessages(messages, null);
        for (MessageInfo info : infos) {
            if (info != null) {
                mAdapter.remove(info);
            }
        }
    }

    /** Stops following new messages. */
    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
    }
}
