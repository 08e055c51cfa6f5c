/*
 * Carries the editable fields of one job posting: position, pay, work conditions, headcount, time
 * limit, requirements, introduction and location. It is a mutable bean with a plain getter and
 * setter for each field. Every field is a String except edu, a List<String> that can hold several
 * strings, whereas RecruitInfo keeps a single edu String. The accessors add no defaults and make
 * no copies, so unset fields read as null and getEdu returns the stored list itself.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

public class RecruitInfoId {
    private String position_name;
    private String position_title;
    private String address;
    private String longitude;
    private String latitude;
    /**
     * position and positionShow are stored separately; nothing derives one from the other, so an
     * edit must set both.
     */
    private String position;
    private String positionShow;
    private String money;
    private String ti;
    private String worktype;
    private String worktime;
    private String carfare;
    private String roomfood;
    /**
     * peoples is text, not a number, and has to be parsed before any arithmetic.
     */
    private String peoples;
    private String limittime;
    /**
     * Null until setEdu is called.
     */
    private List<String> edu;
    private String experience;//工作经验
    private String sex;
    private String intro;
    private String money2;
    private String money3;
    /**
     * Kept apart from experience; the two are independent fields with no link between them.
     */
    private String experience_company;
    public String getExperience_company() {
        return experience_company;
    }
    public void setExperience_company(String experience_company) {
        this.experience_company = experience_company;
    }


    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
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

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionShow(String positionShow) {
        this.positionShow = positionShow;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public void setCarfare(String carfare) {
        this.carfare = carfare;
    }

    public void setRoomfood(String roomfood) {
        this.roomfood = roomfood;
    }

    public void setPeoples(String peoples) {
        this.peoples = peoples;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getEdu.
     */
    public void setEdu(List<String> edu) {
        this.edu = edu;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionShow() {
        return positionShow;
    }

    public String getMoney() {
        return money;
    }

    public String getTi() {
        return ti;
    }

    public String getWorktype() {
        return worktype;
    }

    public String getWorktime() {
        return worktime;
    }

    public String getCarfare() {
        return carfare;
    }

    public String getRoomfood() {
        return roomfood;
    }

    public String getPeoples() {
        return peoples;
    }

    public String getLimittime() {
        return limittime;
    }

    /**
     * Returns null if setEdu was never called; unlike PeopleViewId.getNo_edit, there is no lazy
     * empty-list default here.
     */
    public List<String> getEdu() {
        return edu;
    }

    public String getExperience() {
        return experience;
    }

    public String getSex() {
        return sex;
    }

    public String getIntro() {
        return intro;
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
