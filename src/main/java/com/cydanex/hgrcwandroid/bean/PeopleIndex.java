/*
 * Plain holder for per-user values that mix int counters and string fields, exposed only through
 * getters and setters. int fields read 0 and String fields read null until set, so an unset count
 * looks the same as a real zero.
 */
package com.cydanex.hgrcwandroid.bean;

public class PeopleIndex {

    private String id;
    private String username;
    private String real;
    /**
     * topic and notices are int, while hidden, perfect and messages are String. Code that formats
     * or compares them must use the matching type.
     */
    private int topic;
    private String hidden;
    private String perfect;
    private int notices;
    private String messages;
    private String avatarUrl;
    private String shield;

    /**
     * art and art_count are two separate int fields with their own accessors, and neither is
     * computed from the other.
     */
    private int art;
    private int art_count;
    private String back_message;
    private String avatar_status;

    /**
     * realimg and new_realimg are set independently, so both can hold values at once.
     */
    private  String realimg;
    private  String new_realimg;

    private  String realname;
    /**
     * status and status2 are ints, while weixin_status below is a String, so the types differ even
     * though the names are alike.
     */
    private  int status;
    private  String handphone;
    /**
     * handphone_real is an int held apart from the handphone string, and no setter here links the
     * two.
     */
    private  int  handphone_real;
    private int status2;
    /**
     * These two are separate from back_message and avatar_status above, and none of the four is
     * derived from another.
     */
    private String weixin_back_message;
    private  String weixin_status;

    private String sex;
    /**
     * The three counts are stored as given and are not summed or checked against notices or topic.
     */
    private int favorites_count;
    private int notices_count;
    private int notices2_count;
    /**
     * real_txt and status_txt are text held alongside the int status and the String real. No
     * accessor converts between them.
     */
    private String real_txt;
    private String status_txt;

    public String getReal_txt() {
        return real_txt;
    }

    public void setReal_txt(String real_txt) {
        this.real_txt = real_txt;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public int getArt_count() {
        return art_count;
    }

    public void setArt_count(int art_count) {
        this.art_count = art_count;
    }

    public int getFavorites_count() {
        return favorites_count;
    }

    public void setFavorites_count(int favorites_count) {
        this.favorites_count = favorites_count;
    }

    public int getNotices_count() {
        return notices_count;
    }

    public void setNotices_count(int notices_count) {
        this.notices_count = notices_count;
    }

    public int getNotices2_count() {
        return notices2_count;
    }

    public void setNotices2_count(int notices2_count) {
        this.notices2_count = notices2_count;
    }

    public String getNew_realimg() {
        return new_realimg;
    }

    public void setNew_realimg(String new_realimg) {
        this.new_realimg = new_realimg;
    }

    public String getWeixin_back_message() {
        return weixin_back_message;
    }

    public void setWeixin_back_message(String weixin_back_message) {
        this.weixin_back_message = weixin_back_message;
    }

    public String getWeixin_status() {
        return weixin_status;
    }

    public void setWeixin_status(String weixin_status) {
        this.weixin_status = weixin_status;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public int getArt() {
        return art;
    }

    public void setArt(int art) {
        this.art = art;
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHandphone() {
        return handphone;
    }

    public void setHandphone(String handphone) {
        this.handphone = handphone;
    }

    public int getHandphone_real() {
        return handphone_real;
    }

    public void setHandphone_real(int handphone_real) {
        this.handphone_real = handphone_real;
    }

    /**
     * The setters from here on store values as given, with no null or range check.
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

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setPerfect(String perfect) {
        this.perfect = perfect;
    }

    public void setNotices(int notices) {
        this.notices = notices;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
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

    public int getTopic() {
        return topic;
    }

    public String getHidden() {
        return hidden;
    }

    public String getPerfect() {
        return perfect;
    }

    public int getNotices() {
        return notices;
    }

    public String getMessages() {
        return messages;
    }

    /**
     * Follows the same plain pattern and reads null until setShield is called.
     */
    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }
}
