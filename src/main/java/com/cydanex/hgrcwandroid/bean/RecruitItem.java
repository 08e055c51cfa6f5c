/*
 * Holds one summary record as a mutable bean whose getters and setters only read and write fields.
 * The record includes three ids (id, invite_id, vip_id), city and position names, pay and tag
 * text, image references, a share link and notice state. Every field except face and notice_status
 * is a String. Paired fields such as city and cityName, position and positionName, face and
 * faceUrl, or notice_status and notice_txt are set independently, and no method keeps them in
 * step.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.Map;

public class RecruitItem {


    /**
     * Independent of positionName; setting one leaves the other unchanged.
     */
    private String position;
    private String setred; //按钮文字
    private String jipin;
    public String getJipin() {
        return jipin;
    }

    public void setJipin(String jipin) {
        this.jipin = jipin;
    }



    private String business_area;
    private String employees;
    private String vipimg;
    private String real;
    private String realimg;
    private String vip_id;
    private String id;
    private String invite_id;
    /**
     * city and cityName are separate Strings, each null until its own setter runs.
     */
    private String city;
    private String cityName;
    private String positionName;
    private String realname;
    private String vip;
    private String time;
    /**
     * A String here but an int in RecruitInfo, so copying between the two classes needs a
     * conversion.
     */
    private String topictime;
    private String money;
    private String tags;
    private String job;
    private String work;

    /**
     * Primitive int, so getNotice_status returns 0 until setNotice_status is called.
     */
    private int notice_status;

    /**
     * Returns the stored map itself, or null if never set. Its values are Strings, so no cast is
     * needed, unlike PeopleView, whose face field is a FaceItem.
     */
    public Map<String, String> getFace() {
        return face;
    }

    public void setFace(Map<String, String> face) {
        this.face = face;
    }

    /**
     * Declared after its accessors, which Java allows.
     */
    private Map<String,String> face;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopictime(String topictime) {
        this.topictime = topictime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getRealname() {
        return realname;
    }

    public String getVip() {
        return vip;
    }

    public String getTime() {
        return time;
    }

    public String getTopictime() {
        return topictime;
    }

    public String getMoney() {
        return money;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getRealimg() {
        return realimg;
    }

    public void setRealimg(String realimg) {
        this.realimg = realimg;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getVipimg() {
        return vipimg;
    }

    public void setVipimg(String vipimg) {
        this.vipimg = vipimg;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getBusiness_area() {
        return business_area;
    }

    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * faceUrl is stored separately from the face map, and neither is derived from the other.
     */
    private String faceUrl;
    /**
     * shareUrl is held exactly as passed to setShareUrl, with no checks on its content.
     */
    private String shareUrl;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSetred() {
        return setred;
    }

    public void setSetred(String setred) {
        this.setred = setred;
    }

    public int getNotice_status() {
        return notice_status;
    }

    public void setNotice_status(int notice_status) {
        this.notice_status = notice_status;
    }

    public String getNotice_txt() {
        return notice_txt;
    }

    public void setNotice_txt(String notice_txt) {
        this.notice_txt = notice_txt;
    }

    /**
     * Null until set, and not updated when notice_status changes.
     */
    private String notice_txt;
}
