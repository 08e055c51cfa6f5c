// Stand-in for the Tencent UI kit (com.tencent.qcloud.tim.uikit): registry of the app's chat hooks.
package com.tencent.qcloud.tim.uikit.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKitListenerManager {
    private static final TUIKitListenerManager sInstance = new TUIKitListenerManager();
    private final List<TUIChatControllerListener> chatListeners = new CopyOnWriteArrayList<>();

    public static TUIKitListenerManager getInstance() {
        return sInstance;
    }

    public void addChatListener(TUIChatControllerListener listener) {
        if (listener != null && !chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    public List<TUIChatControllerListener> getChatListeners() {
        return chatListeners;
    }
}
