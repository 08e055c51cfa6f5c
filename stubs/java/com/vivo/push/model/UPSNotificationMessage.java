// Stand-in for Vivo push (com.vivo.push): a notification message.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final String title;
    private final String content;
    private final String skipContent;

    public UPSNotificationMessage(String title, String content, String skipContent) {
        this.title = title;
        this.content = content;
        this.skipContent = skipContent;
    }
}
