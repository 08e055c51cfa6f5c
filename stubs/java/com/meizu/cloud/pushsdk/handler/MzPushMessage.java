// Stand-in for Meizu push (com.meizu.cloud.pushsdk): a notification message.
package com.meizu.cloud.pushsdk.handler;

/**
 * This stub has no getters, whereas the SDK's message exposes its title, content and self-defined
 * string.
 */
public class MzPushMessage {
    private final String title;
    private final String content;
    private final String selfDefineContentString;

    public MzPushMessage(String title, String content, String selfDefineContentString) {
        this.title = title;
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
    }
}
