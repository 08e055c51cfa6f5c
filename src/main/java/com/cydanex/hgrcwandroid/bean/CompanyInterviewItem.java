/*
 * Carries the fields of one invite row as strings, stored and returned unchanged by the paired
 * getters and setters.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * One interview invite sent by a company: id of the invite, userid of the job seeker. status is
 * HTML markup; brithday is an age that may come as a decimal ("25.0").
 */
public class CompanyInterviewItem {
    private String id;
    private String userid;
    private String positions;
    private String realname;
    private String sex;
    /**
     * Kept as a String because the age may have a decimal part. Integer.parseInt("25.0") throws
     * NumberFormatException, while Double.parseDouble gives 25.0, so a caller that needs a whole
     * number must parse it as a decimal first.
     */
    private String brithday;
    private String work;
    private String city;
    /**
     * Stored raw with its markup, and nothing here strips or escapes it, so a view that shows
     * plain text must render or remove the tags itself.
     */
    private String status;
    private String money;
    private String time;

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

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
