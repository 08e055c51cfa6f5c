package com.tencent.qcloud.tim.uikit.bean;

/**
 * The logged-in user as the chat UI needs it: the user type (12 / -12 job seeker, 11 / -11
 * company) and the IM nickname.
 */
public class TUIConst {
    private static final TUIConst INSTANCE = new TUIConst();

    public int userType;
    public String nikeName;

    private TUIConst() {
    }

    public static TUIConst getInstance() {
        return INSTANCE;
    }

    public boolean isPerson() {
        return userType == 12 || userType == -12;
    }
}
