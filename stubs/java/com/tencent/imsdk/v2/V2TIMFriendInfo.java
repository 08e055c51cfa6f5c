// Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2): a blacklist entry.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    private final String userID;

    V2TIMFriendInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
