/*
 * Plain holder for one job-seeker entry, with a getter and a setter per field and no logic. Every
 * field except notice is a reference that stays null until set. notice is an int, so it reads 0,
 * the "no invite sent" value, when never set.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.Map;

/**
 * One job seeker in a company's lists: applications ("notice2") and favourites. status is HTML
 * markup; face maps sizes ("m", ...) to image urls; notice 0 means no interview invite sent yet.
 */
public class CompanyBidding {
    /**
     * Kept apart from userid; the code here does not tie the two together.
     */
    private String id;
    private String userid;
    private String realname;
    private String positions;
    private String time;
    private String status;
    /**
     * The values are typed Object, so a url read from the map needs toString or a cast. A size key
     * that is absent gives null.
     */
    private Map<String, Object> face;
    private String money;
    private String sex;
    private String brithday;
    private String work;
    private String city;
    /**
     * Unlike the other flag-like fields, this one is an int, so compare it numerically and not as
     * text.
     */
    private int notice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, Object> getFace() {
        return face;
    }

    public void setFace(Map<String, Object> face) {
        this.face = face;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}
