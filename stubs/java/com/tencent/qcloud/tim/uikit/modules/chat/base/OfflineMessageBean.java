// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): sender data put into a message's push extension.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public String content;
    public String sender;
    public String nickname;
    public String faceUrl;
}
