// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2): one message
package com.tencent.imsdk.v2;

/**
 * One object is shared by sender and receiver in this in-process store, so "self", "peer" and "read" are worked
 * out against the logged-in user.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;

    String msgID;
    String sender;
    String receiver;
    String nickName;
    String faceUrl;
    long timestamp;
    int status;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMOfflinePushInfo offlinePushInfo;
    /** Whether the receiver has read it. */
    boolean read;
    boolean excludedFromUnreadCount;
    boolean excludedFromLastMessage;

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The other side of the one-to-one chat, seen from the logged-in user. */
    public String getUserID() {
        if (sender == null) {
            return receiver;
        }
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return null;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFriendRemark() {
        return null;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public boolean isRead() {
        return isSelf() || read;
    }

    public boolean isPeerRead() {
        return isSelf() && read;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public void setExcludedFromUnreadCount(boolean excluded) {
        this.excludedFromUnreadCount = excluded;
    }

    public void setExcludedFromLastMessage(boolean excluded) {
        this.excludedFromLastMessage = excluded;
    }
}
