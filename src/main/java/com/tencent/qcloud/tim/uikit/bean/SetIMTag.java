package com.tencent.qcloud.tim.uikit.bean;

/**
 * What to open a chat with: cid (company), pid (job seeker) or iid (posting) for
 * "getIMDatasNew"; typeValue CHAT_TYPE_COM or CHAT_TYPE_PER picks the chat id; title and
 * subtitle head the chat.
 */
public class SetIMTag {
    private String cid;
    private String pid;
    private String iid;
    private String typeValue;
    private String title;
    private String subtitle;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
