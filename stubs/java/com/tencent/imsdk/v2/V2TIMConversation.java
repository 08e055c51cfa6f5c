// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2): a snapshot of one conversation of the logged-in user.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    String userID;
    String showName;
    String faceUrl;
    int unreadCount;
    boolean pinned;
    int recvOpt;
    V2TIMMessage lastMessage;

    /**
     * Always C2C in this stub, whereas the SDK reports V2TIM_GROUP for a group conversation.
     */
    public int getType() {
        return V2TIM_C2C;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
