/*
 * Holds one signed-in account's fields and turns a login result into app-wide session state.
 * Either static method copies the session id, user id, type, red and the two none values into the
 * ApplicationConst singleton. It then persists auto-login, the current time, SID and USERID
 * through SharedPreferencesHelper, signs the profile in with MobclickAgent and sets the JPush
 * alias to the user id. dealLoginData also posts the session id to "alias", while dealLoginDataWX
 * stops once the alias is set.
 */
package com.cydanex.hgrcwandroid.bean;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.annotations.SerializedName;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginUser {

    private String userid;
    private String username;
    /**
     * Session id, which both login handlers copy into ApplicationConst.SESSIONID and persist under
     * the "SID" key.
     */
    private String SID;
    private int usertype;
    private String none;
    /**
     * Gson fills this field from the JSON key company_none. The other fields bind by their own
     * names, so renaming any of them changes which key fills it.
     */
    @SerializedName("company_none")
    private String companyNone;
    /**
     * The handlers copy none of vip, txt, is_pre, userSign, unionid, openid, nickname or username
     * into separate ApplicationConst fields. After login these are reached through
     * ApplicationConst.user.
     */
    private boolean vip;

    private String txt;
    private int is_pre;
    private int red;
    private String userSign;

    private String unionid;
    private String openid;
    private String nickname;

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getCompanyNone() {
        return companyNone;
    }

    public void setCompanyNone(String companyNone) {
        this.companyNone = companyNone;
    }

    public String getNone() {
        return none;
    }

    public void setNone(String none) {
        this.none = none;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }


    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getIs_pre() {
        return is_pre;
    }

    public void setIs_pre(int is_pre) {
        this.is_pre = is_pre;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }


    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Expects a non-null result. With a null loginUser, getSID() throws NullPointerException after
     * autoLogin and time are already written and after user and isOnline are already set.
     */
    public static void dealLoginData(LoginUser loginUser){
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putBooleanValue("autoLogin",true);
        // Wall-clock milliseconds of this login, stored under "time".
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putLongValue("time",System.currentTimeMillis());
        //登录保存信息
        ApplicationConst.getInstance().user = loginUser;
        ApplicationConst.getInstance().isOnline = true;
        // The singleton fields must be set before the steps below. The "SID" preference, the JPush
        // alias and the alias request all read their values back from ApplicationConst, not from
        // loginUser.
        ApplicationConst.getInstance().SESSIONID = loginUser.getSID();
        ApplicationConst.getInstance().userId = loginUser.getUserid();
        ApplicationConst.getInstance().userType = loginUser.getUsertype();
        ApplicationConst.getInstance().red = loginUser.getRed();
        ApplicationConst.getInstance().userNone = loginUser.getNone();
        ApplicationConst.getInstance().companyNone = loginUser.getCompanyNone();
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).
                putStringValue("SID",ApplicationConst.getInstance().SESSIONID);

        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).
                putStringValue("USERID",loginUser.getUserid());
        //统计账号
        MobclickAgent.onProfileSignIn(loginUser.userid);

        //绑定别名
        JPushInterface.setAlias(MyApplication.getMyApp(),0,ApplicationConst.getInstance().userId);

        //推送id   关联上
        Map<String,Object> map = new HashMap<>();
        map.put("SID",ApplicationConst.getInstance().SESSIONID);
        // The type is sent as the string "0". The map carries only SID and type, and the post's
        // response is not read here.
        map.put("type","0");
        OkHttpUtilManager.getInstance().post("alias",map);
    }

    /**
     * Runs the same steps in the same order as dealLoginData, minus the final "alias" request.
     * Callers get the singleton, the preferences, the MobclickAgent sign-in and the JPush alias,
     * but no server post. A null argument fails the same way.
     */
    public static void dealLoginDataWX(LoginUser loginUser){
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putBooleanValue("autoLogin",true);
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).putLongValue("time",System.currentTimeMillis());
        //登录保存信息
        ApplicationConst.getInstance().user = loginUser;
        ApplicationConst.getInstance().isOnline = true;
        ApplicationConst.getInstance().SESSIONID = loginUser.getSID();
        ApplicationConst.getInstance().userId = loginUser.getUserid();
        ApplicationConst.getInstance().userType = loginUser.getUsertype();
        ApplicationConst.getInstance().red = loginUser.getRed();
        ApplicationConst.getInstance().userNone = loginUser.getNone();
        ApplicationConst.getInstance().companyNone = loginUser.getCompanyNone();
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).
                putStringValue("SID",ApplicationConst.getInstance().SESSIONID);

        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).
                putStringValue("USERID",loginUser.getUserid());
        //统计账号
        MobclickAgent.onProfileSignIn(loginUser.userid);

        //绑定别名
        JPushInterface.setAlias(MyApplication.getMyApp(),0,ApplicationConst.getInstance().userId);
    }

}
