/*
 * Plain holder for one person's profile fields, with a getter and setter per field and no logic.
 * Nearly all fields are strings, so values such as height, year, money and views are kept as text
 * and nothing here parses or formats them.
 */
package com.cydanex.hgrcwandroid.bean;

public class PeopleInfo {

    private String sex;
    private String year;
    /**
     * activity is the only int field and reads 0 until set; every other field reads null.
     */
    private int activity;
    private String brithday;
    private String height;
    private String marriage;
    private String edu;
    private String work;
    private String origo;
    private String seat;
    private String roomfood;
    private String carfare;
    private String posi;
    private String hope;
    /**
     * money, money2 and money3 are declared together, but each has its own getter and setter and
     * none is derived from another.
     */
    private String money, money2, money3;
    private String job;
    private String phone;
    private String msg;
    private String tags;
    private String views;
    private String email;
    private String qq;

    /**
     * getWeixin and setWeixin sit above the weixin field. Java lets methods use a field declared
     * later in the class, so this order has no effect.
     */
    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * handphone and phone are distinct fields with separate accessors, and setting one leaves the
     * other unchanged.
     */
    private String handphone;
    private String weixin;
    private String back_message;
    private String avatar_status;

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

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    /**
     * msg is a plain string with no link to back_message; each has its own accessor.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setHandphone(String handphone) {
        this.handphone = handphone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getHandphone() {
        return handphone;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setOrigo(String origo) {
        this.origo = origo;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setRoomfood(String roomfood) {
        this.roomfood = roomfood;
    }

    public void setCarfare(String carfare) {
        this.carfare = carfare;
    }

    public void setPosi(String posi) {
        this.posi = posi;
    }

    public void setHope(String hope) {
        this.hope = hope;
    }

    /**
     * Sets only money; money2 and money3 have their own setters further down.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getSex() {
        return sex;
    }

    public String getYear() {
        return year;
    }

    public String getBrithday() {
        return brithday;
    }

    public String getHeight() {
        return height;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getEdu() {
        return edu;
    }

    public String getWork() {
        return work;
    }

    public String getOrigo() {
        return origo;
    }

    public String getSeat() {
        return seat;
    }

    public String getRoomfood() {
        return roomfood;
    }

    public String getCarfare() {
        return carfare;
    }

    public String getPosi() {
        return posi;
    }

    public String getHope() {
        return hope;
    }

    public String getMoney() {
        return money;
    }

    public String getJob() {
        return job;
    }

    public String getTags() {
        return tags;
    }

    public String getViews() {
        return views;
    }

    /**
     * fen and time are declared after the methods above. Declaration position does not change
     * defaults, so both read null until their setters run.
     */
    private  String fen;
    private  String time;

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney2() {
        return money2;
    }

    public void setMoney2(String money2) {
        this.money2 = money2;
    }

    public String getMoney3() {
        return money3;
    }

    public void setMoney3(String money3) {
        this.money3 = money3;
    }
}
