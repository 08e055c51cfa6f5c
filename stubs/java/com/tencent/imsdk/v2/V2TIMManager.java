// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2)
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login and profiles, plus the in-memory store that keeps every user's conversations and messages for the life of
 * the process. Callbacks run on the main looper.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager sInstance = new V2TIMManager();
    private static final V2TIMMessageManager sMessageManager = new V2TIMMessageManager();
    private static final V2TIMFriendshipManager sFriendshipManager = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager sConversationManager = new V2TIMConversationManager();

    /** One conversation of one user: the messages they see with one peer. */
    static final class Conv {
        final String peer;
        final List<V2TIMMessage> messages = new ArrayList<>();
        boolean pinned;

        Conv(String peer) {
            this.peer = peer;
        }
    }

    private String loginUser;
    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    /** owner -> peer -> conversation */
    final Map<String, Map<String, Conv>> conversations = new HashMap<>();
    /** owner -> users the owner blocked */
    final Map<String, Set<String>> blackLists = new HashMap<>();
    /** owner + "/" + peer -> receive option */
    final Map<String, Integer> receiveOpts = new HashMap<>();
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return sMessageManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return sFriendshipManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return sConversationManager;
    }

    /**
     * A new start of the app: nobody is logged in and the listeners of an earlier start are dropped; the users'
     * conversations and messages stay (they live on the IM service).
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        synchronized (this) {
            loginUser = null;
        }
        sdkListeners.clear();
        simpleMsgListeners.clear();
        if (listener != null) {
            addIMSDKListener(listener);
            post(listener::onConnectSuccess);
        }
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    /** Any non-empty user id and signature log in; a second login switches the user. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        synchronized (this) {
            loginUser = userID;
            profile(userID);
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
        sConversationManager.notifyChanged();
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
        sConversationManager.notifyChanged();
    }

    /**
     * What the IM service does when the user logs in on another device: the logged-in user here is logged out
     * and the SDK listeners hear onKickedOffline. Nothing in the app calls it; a test stands for the other device.
     */
    public void kickOffline(String userID) {
        synchronized (this) {
            if (userID == null || !userID.equals(loginUser)) {
                return;
            }
            loginUser = null;
        }
        post(() -> {
            for (V2TIMSDKListener listener : sdkListeners) {
                listener.onKickedOffline();
            }
        });
        sConversationManager.notifyChanged();
    }

    /**
     * The IM service's account import, which the app's backend calls (the replacement API server does, in this
     * process): the user's name and face as other users see them. Null values leave a field as it is.
     */
    public void importAccount(String userID, String nickName, String faceUrl) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        synchronized (this) {
            V2TIMUserFullInfo info = profile(userID);
            if (nickName != null) {
                info.nickName = nickName;
            }
            if (faceUrl != null) {
                info.faceUrl = faceUrl;
            }
        }
        sConversationManager.notifyChanged();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    /** Profiles of the users this process has seen log in; unknown ids are left out. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            if (userIDList != null) {
                for (String id : userIDList) {
                    V2TIMUserFullInfo info = users.get(id);
                    if (info != null) {
                        result.add(info.copy());
                    }
                }
            }
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    /** Copies the non-null nickname and face url into the logged-in user's profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null || info == null) {
                fail(callback, loginUser == null ? ERR_SDK_NOT_LOGGED_IN : ERR_INVALID_PARAMETERS, "setSelfInfo failed");
                return;
            }
            V2TIMUserFullInfo self = profile(loginUser);
            if (info.nickName != null) {
                self.nickName = info.nickName;
            }
            if (info.faceUrl != null) {
                self.faceUrl = info.faceUrl;
            }
        }
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
        sConversationManager.notifyChanged();
    }

    // ---- store helpers for the managers ----

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        post(() -> {
            if (callback != null) {
                callback.onError(code, desc);
            }
        });
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        post(() -> {
            if (callback != null) {
                callback.onError(code, desc);
            }
        });
    }

    static void succeed(V2TIMCallback callback) {
        post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        post(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = users.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            users.put(userID, info);
        }
        return info;
    }

    synchronized Map<String, Conv> convsOf(String owner) {
        Map<String, Conv> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    synchronized Conv conv(String owner, String peer, boolean create) {
        Map<String, Conv> map = convsOf(owner);
        Conv conv = map.get(peer);
        if (conv == null && create) {
            conv = new Conv(peer);
            map.put(peer, conv);
        }
        return conv;
    }

    synchronized Set<String> blackListOf(String owner) {
        Set<String> set = blackLists.get(owner);
        if (set == null) {
            set = new HashSet<>();
            blackLists.put(owner, set);
        }
        return set;
    }

    /** Hands a message that reached the logged-in user from someone else to the listeners. */
    void deliver(V2TIMMessage msg) {
        if (msg.sender == null || msg.sender.equals(msg.receiver) || !msg.receiver.equals(getLoginUser())) {
            return;
        }
        V2TIMUserInfo sender;
        synchronized (this) {
            sender = profile(msg.sender).copy();
        }
        post(() -> {
            for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
                if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    listener.onRecvC2CTextMessage(msg.msgID, sender, msg.textElem.getText());
                } else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    listener.onRecvC2CCustomMessage(msg.msgID, sender, msg.customElem.getData());
                }
            }
        });
        sMessageManager.notifyNewMessage(msg);
    }
}
