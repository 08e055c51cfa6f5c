/*
 * Holds a company account's index data as flat fields: mostly Strings, a few ints (topic,
 * vip_days, status, status2, inviteBack, album, youhui) and an untyped ads value. Gson maps the
 * company_name key onto companyName through @SerializedName. Every other field maps by its own
 * name, so renaming a field changes which key fills it. There is no logic beyond getters and
 * setters, so any number carried in a String field must be parsed by the caller.
 */
package com.cydanex.hgrcwandroid.bean;

import com.google.gson.annotations.SerializedName;

public class CompanyIndex {

    private String id;
    private String username;
    private String real;
    private String vip;
    /**
     * The int fields default to 0 when their key is missing, so a stored 0 cannot be told apart
     * from an absent value.
     */
    private int topic;
    private String publishedtimes;
    /**
     * Kept as a String, so a numeric value such as "5" arrives as text and must be parsed before
     * any arithmetic.
     */
    private String invitesTodayMax;
    private String perfect;
    private String notices;
    private String messages;
    private int vip_days;
    private String limit;
    /* 头像URL */
    private String avatarUrl;
    private String no_vip_msg;
    private String vip_id;
    private int status;
    private String vipimg;
    private String realimg;
    private String back_message;
    private int inviteBack;
    private String avatar_status;

    /**
     * The annotation ties this field to the JSON key company_name; without it Gson would look for
     * a key named companyName.
     */
    @SerializedName("company_name")
    private String companyName;
    /**
     * status2 is independent of status; setting one leaves the other unchanged.
     */
    private int status2;
    /* 邀约 */
    private String invite;
    /* 收藏 */
    private String favorites;

    /**
     * Returns whatever ads holds. When Gson fills an Object field it puts in a map, list, string,
     * Double or boolean depending on the JSON, so callers must check the runtime type before
     * casting.
     */
    public Object getAds() {
        return ads;
    }

    public void setAds(Object ads) {
        this.ads = ads;
    }

    /**
     * Declared after its accessors; declaration order does not affect how JSON keys map onto
     * fields.
     */
    private Object ads;

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public int getAlbum() {
        return album;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    /**
     * Like the other int fields, album reads 0 when its key is absent from the data.
     */
    private int album;

    /**
     * The limit_txt, limit_date and real_txt Strings are separate from limit and real, so updating
     * one never updates the other.
     */
    private int youhui;
    private String limit_txt;
    private String limit_date;
    private String real_txt;

    public String getReal_txt() {
        return real_txt;
    }

    public void setReal_txt(String real_txt) {
        this.real_txt = real_txt;
    }

    public int getYouhui() {
        return youhui;
    }

    public void setYouhui(int youhui) {
        this.youhui = youhui;
    }

    public String getLimit_txt() {
        return limit_txt;
    }

    public void setLimit_txt(String limit_txt) {
        this.limit_txt = limit_txt;
    }

    public String getLimit_date() {
        return limit_date;
    }

    public void setLimit_date(String limit_date) {
        this.limit_date = limit_date;
    }

    public int getInviteBack() {
        return inviteBack;
    }

    public void setInviteBack(int inviteBack) {
        this.inviteBack = inviteBack;
    }

    public String getBack_message() {
        return back_message;
    }

    public void setBack_message(String back_message) {
        this.back_message = back_message;
    }

    public String getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(String avatar_status) {
        this.avatar_status = avatar_status;
    }

    public String getRealimg() {
        return realimg;
    }

    public void setRealimg(String realimg) {
        this.realimg = realimg;
    }

    public String getVipimg() {
        return vipimg;
    }

    public void setVipimg(String vipimg) {
        this.vipimg = vipimg;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNo_vip_msg() {
        return no_vip_msg;
    }

    public void setNo_vip_msg(String no_vip_msg) {
        this.no_vip_msg = no_vip_msg;
    }

    /**
     * These setters sit apart from their matching getters further down; each pair reads and writes
     * exactly one field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public void setPublishedtimes(String publishedtimes) {
        this.publishedtimes = publishedtimes;
    }

    public void setInvitesTodayMax(String invitesTodayMax) {
        this.invitesTodayMax = invitesTodayMax;
    }

    public void setPerfect(String perfect) {
        this.perfect = perfect;
    }

    public void setNotices(String notices) {
        this.notices = notices;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void setVip_days(int vip_days) {
        this.vip_days = vip_days;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getReal() {
        return real;
    }

    public String getVip() {
        return vip;
    }

    public int getTopic() {
        return topic;
    }

    public String getPublishedtimes() {
        return publishedtimes;
    }

    public String getInvitesTodayMax() {
        return invitesTodayMax;
    }

    public String getPerfect() {
        return perfect;
    }

    public String getNotices() {
        return notices;
    }

    public String getMessages() {
        return messages;
    }

    public int getVip_days() {
        return vip_days;
    }

    public String getLimit() {
        return limit;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }
}
