package com.cydanex.hgrcwandroid.chat.bean;

/**
 * The local "system notice" entry shown on top of the conversation list; time is
 * "yyyy-MM-dd HH:mm".
 */
public class SystemNotificationBean {
    private String title;
    private int unread;
    private String time;
    private String extra;

    public SystemNotificationBean(String title, int unread, String time, String extra) {
        this.title = title;
        this.unread = unread;
        this.time = time;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public int getUnread() {
        return unread;
    }

    public String getTime() {
        return time;
    }

    public String getExtra() {
        return extra;
    }
}
