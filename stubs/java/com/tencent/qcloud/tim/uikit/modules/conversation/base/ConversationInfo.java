// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class ConversationInfo {
    private String id;
    private String conversationId;
    private String title;
    private int type;
    private boolean group;
    private String groupType;
    private boolean top;
    private int unRead;
    private List<Object> iconUrlList;
    /** Seconds since the epoch. */
    private long lastMessageTime;
    private MessageInfo lastMessage;
    private DraftInfo draft;
    private String atInfoText;
    private boolean showDisturbIcon;

    /** The peer's user id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** "c2c_" + peer id. */
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /**
     * Nothing sets groupType in this stub, so this always returns null, unlike the UI kit's class,
     * which has a setter for it.
     */
    public String getGroupType() {
        return groupType;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * This stub has no setDraft, so draft stays null and rows never show the draft label, unlike
     * the UI kit's ConversationInfo, which can carry a draft.
     */
    public DraftInfo getDraft() {
        return draft;
    }

    public String getAtInfoText() {
        return atInfoText;
    }

    public void setAtInfoText(String atInfoText) {
        this.atInfoText = atInfoText;
    }

    public boolean isShowDisturbIcon() {
        return showDisturbIcon;
    }

    public void setShowDisturbIcon(boolean showDisturbIcon) {
        this.showDisturbIcon = showDisturbIcon;
    }
}
