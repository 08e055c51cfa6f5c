// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2): the logged-in user's blacklist, kept in memory.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendInfo> result = new ArrayList<>();
        synchronized (manager) {
            for (String id : manager.blackListOf(self)) {
                result.add(new V2TIMFriendInfo(id));
            }
        }
        V2TIMManager.succeed(callback, result);
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList,
                                    V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    private void change(List<String> userIDList, boolean add,
                        V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> result = new ArrayList<>();
        synchronized (manager) {
            if (userIDList != null) {
                for (String id : userIDList) {
                    if (add) {
                        manager.blackListOf(self).add(id);
                    } else {
                        manager.blackListOf(self).remove(id);
                    }
                    // Every id gets result code 0 with empty info, even a repeat, a null or one
                    // not on the list, while the SDK reports a failing code per user it cannot
                    // change.
                    result.add(new V2TIMFriendOperationResult(id, 0, ""));
                }
            }
        }
        V2TIMManager.succeed(callback, result);
    }
}
