// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): wrapper of OfflineMessageBean in the push extension.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
