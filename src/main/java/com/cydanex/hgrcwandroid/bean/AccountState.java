/*
 * Holds a user's account binding states as decoded from JSON. Gson's @SerializedName maps the keys
 * p_mobile, dc_mobile and p_mobile_status onto the three mobile fields. The weixin and weibo
 * fields map by their own names onto nested State objects, each carrying a nickname and a status
 * string. Apart from these mappings the type has no logic, only getters and setters.
 */
package com.cydanex.hgrcwandroid.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Get account states
 */
public class AccountState {
    @SerializedName("p_mobile")
    private String contactMobile;

    @SerializedName("dc_mobile")
    private String uCenterMobile;

    /**
     * Stored as int, so when the p_mobile_status key is absent the field keeps the Java default of
     * 0.
     */
    @SerializedName("p_mobile_status")
    private int uCenterMobileStatus;

    private State weixin;
    private State weibo;

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getuCenterMobile() {
        return uCenterMobile;
    }

    public void setuCenterMobile(String uCenterMobile) {
        this.uCenterMobile = uCenterMobile;
    }

    public int getuCenterMobileStatus() {
        return uCenterMobileStatus;
    }

    public void setuCenterMobileStatus(int uCenterMobileStatus) {
        this.uCenterMobileStatus = uCenterMobileStatus;
    }

    public State getWeixin() {
        return weixin;
    }

    public void setWeixin(State weixin) {
        this.weixin = weixin;
    }

    public State getWeibo() {
        return weibo;
    }

    public void setWeibo(State weibo) {
        this.weibo = weibo;
    }

    /**
     * Non-static inner class, so every State instance belongs to an enclosing AccountState
     * instance.
     */
    public class State {
        private String nickname;
        private String status;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
