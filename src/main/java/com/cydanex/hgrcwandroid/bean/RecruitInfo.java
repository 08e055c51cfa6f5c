/*
 * Holds the details of one job posting as a mutable bean: position name and title, pay,
 * requirements, descriptive text, contact channels and map coordinates. Each field has a plain
 * getter and setter. The commented sample shows most of these fields arriving as strings, even
 * numeric ones such as "-1", "1" and "10", so callers compare or parse them themselves.
 * handphone_hidden, hidden and topictime are ints that read 0 when never set. Related fields such
 * as handphone and handphone_hidden, or longitude and latitude, are stored independently, and
 * nothing keeps them consistent.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

public class RecruitInfo {


    /*"position_name": "高级美术设计师",
            "money": "-1",
            "job": "-1",
            "edu": "-1",
            "sex": "-1",
            "carfare": "-1",
            "roomfood": "-1",
            "worktime": "-1",
            "number": "1",
            "work": "10",
            "expire": "长期",
            "htmlImg": "/<p>111</p>",
            "intro": "",
            "views": "0",
            "tags": "",
            "phone": ""*/
    private String position_name;
    /**
     * city does not appear in the sample above; like the others it is null until setCity is
     * called.
     */
    private String city;
    /**
     * money here, and money2 and money3 below, are separate Strings with no relation enforced
     * between them.
     */
    private String money;
    private String job;
    private String edu;
    private String sex;
    private String carfare;
    private String roomfood;
    private String worktime;
    /**
     * number and views hold digit text such as "1" or "0" in the sample, but are Strings.
     * Integer.parseInt throws NumberFormatException on non-numeric text such as the expire value
     * in the sample.
     */
    private String number;
    private String work;
    private String expire;
    /**
     * Returned exactly as stored, markup included, as in the sample; nothing here escapes or
     * strips it.
     */
    private String htmlImg;
    private String intro;
    private String views;
    private String tags;
    private String handphone;
    private String phone;
    /**
     * An int that reads 0 until set, which is neither of the two codes in the trailing comment, so
     * callers must handle an unset value separately.
     */
    private int handphone_hidden;//1隐藏 2显示
    private String address;
    /**
     * Coordinates are Strings; Double.parseDouble throws on null or non-numeric text, so map code
     * has to check before converting.
     */
    private String longitude;
    private String latitude;
    private String qq;
    private String email;
    private String wechat;
    private String contacter;
    private String homepage;
    /**
     * An int here, while PeopleView stores its hidden flag as a String, so the two cannot be
     * compared directly.
     */
    private int hidden;
    /**
     * An int here, while RecruitItem stores topictime as a String, so moving a value between them
     * needs parsing or formatting.
     */
    private int topictime;

    private String position_title;
    /**
     * Unlike PeopleView's txt, this starts as null, not an empty string.
     */
    private String txt;
     public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    private String editname;
    /**
     * getText returns this list reference directly, so callers that change it also change this
     * object.
     */
    private List<String> text;

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public String getEditname() {
        return editname;
    }

    public void setEditname(String editname) {
        this.editname = editname;
    }

    public String getPosition_title() {
        return position_title;
    }

    public void setPosition_title(String position_title) {
        this.position_title = position_title;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getTopictime() {
        return topictime;
    }

    public void setTopictime(int topictime) {
        this.topictime = topictime;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCarfare(String carfare) {
        this.carfare = carfare;
    }

    public void setRoomfood(String roomfood) {
        this.roomfood = roomfood;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setHtmlImg(String htmlImg) {
        this.htmlImg = htmlImg;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setHandphone(String handphone) {
        this.handphone = handphone;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getCity() {
        return city;
    }

    public String getMoney() {
        return money;
    }

    public String getJob() {
        return job;
    }

    public String getEdu() {
        return edu;
    }

    public String getSex() {
        return sex;
    }

    public String getCarfare() {
        return carfare;
    }

    public String getRoomfood() {
        return roomfood;
    }

    public String getWorktime() {
        return worktime;
    }

    public String getNumber() {
        return number;
    }

    public String getWork() {
        return work;
    }

    public String getExpire() {
        return expire;
    }

    public String getHtmlImg() {
        return htmlImg;
    }

    public String getIntro() {
        return intro;
    }

    public String getViews() {
        return views;
    }

    public String getTags() {
        return tags;
    }

    public String getHandphone() {
        return handphone;
    }

    public int getHandphone_hidden() {
        return handphone_hidden;
    }

    public void setHandphone_hidden(int handphone_hidden) {
        this.handphone_hidden = handphone_hidden;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String money2;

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

    /**
     * Declared after its accessors, which Java allows; like money and money2 it is null until set.
     */
    private String money3;
}
