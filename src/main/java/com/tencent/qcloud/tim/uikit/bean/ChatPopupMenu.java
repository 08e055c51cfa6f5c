package com.tencent.qcloud.tim.uikit.bean;

/**
 * One entry of the conversation long-press menu; tagSwitch marks the entry whose text was
 * switched (e.g. "unpin" for a pinned conversation).
 */
public class ChatPopupMenu {
    private String name;
    private int index;
    private boolean tagSwitch;

    public ChatPopupMenu(String name, int index, boolean tagSwitch) {
        this.name = name;
        this.index = index;
        this.tagSwitch = tagSwitch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isTagSwitch() {
        return tagSwitch;
    }

    public void setTagSwitch(boolean tagSwitch) {
        this.tagSwitch = tagSwitch;
    }
}
