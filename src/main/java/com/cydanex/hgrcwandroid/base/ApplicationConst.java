/*
 * Holds process-wide session and user state in one lazily created instance. Every caller of
 * getInstance shares the same public, mutable fields, and nothing synchronizes reads or writes.
 */
package com.cydanex.hgrcwandroid.base;

import com.cydanex.hgrcwandroid.bean.LoginUser;

public class ApplicationConst {
    private ApplicationConst() {
    }

    /**
     * The JVM initializes this holder, and so builds the single instance, only on the first
     * getInstance call. Class-initialization locking keeps it to one instance.
     */
    private static class ConstTaskInner {
        private static final ApplicationConst APP_CONST = new ApplicationConst();
    }

    public static ApplicationConst getInstance() {
        return ConstTaskInner.APP_CONST;
    }

    public String SESSIONID = "";
    public String DEVID ="";
    public String userId;
    public String positionVer = "";
    public String searchPositionVer = "";
    public String vipsetVer = "";
    public LoginUser user;
    public boolean isOnline = false;
    public int red = 0;
    public int MAIN_INDEX = 0;
    public String appVersion = "";
    public int imAppId = 0;
    public String localId;
    public String localName;
    public int userType;

    public String localBlockId;
    public String localBlockName;

    public String userNone;
    public String companyNone;
    public String shareInviteBg;

    public boolean wxNoticeClose = false;

    /**
     * True only when userType is 12 or -12. The default value 0 gives false.
     */
    public boolean isPerson() {
        return userType == 12 || userType == -12;
    }
}
