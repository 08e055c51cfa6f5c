// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2): conversation list and unread total changes.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    /** The logged-in user's whole conversation list, after any change. */
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
