/*
 * Plain holder for one list entry: mostly strings plus a face map, a contact flag and a list of
 * ActiveItem, with getters and setters only. The map and list are stored and returned by
 * reference, so a caller that changes what it passed in or got back changes this object too.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;
import java.util.Map;

public class PeopleItem {

    private String id;
    private String positions;
    private String hope_city;
    private String local_city;
    private String realname;
    /**
     * age and money are strings, so no numeric check or conversion happens here.
     */
    private String age;
    private String sex;
    private String time;
    private String money;
    private String topictime;
    private String isart;
    private String work;
    /**
     * real and realimg are set independently of realname.
     */
    private String real;
    private String realimg;

    /**
     * setFace stores the given map itself and getFace returns it unchanged. The field is null
     * until set.
     */
    private Map<String,String> face;

    /**
     * Boxed flag that starts false. setContact(null) makes getContact return null, which throws
     * NullPointerException if unboxed to boolean.
     */
    private Boolean contact=false;

    /**
     * Null until setAds is called; getAds returns that same list, not a copy.
     */
    private List<ActiveItem> ads;

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getRealimg() {
        return realimg;
    }

    public void setRealimg(String realimg) {
        this.realimg = realimg;
    }

    public Boolean getContact() {
        return contact;
    }

    public void setContact(Boolean contact) {
        this.contact = contact;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public void setHope_city(String hope_city) {
        this.hope_city = hope_city;
    }

    public void setLocal_city(String local_city) {
        this.local_city = local_city;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTopictime(String topictime) {
        this.topictime = topictime;
    }

    public void setIsart(String isart) {
        this.isart = isart;
    }

    public String getId() {
        return id;
    }

    public String getPositions() {
        return positions;
    }

    public String getHope_city() {
        return hope_city;
    }

    public String getLocal_city() {
        return local_city;
    }

    public String getRealname() {
        return realname;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getTopictime() {
        return topictime;
    }

    public String getIsart() {
        return isart;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public Map<String,String> getFace() {
        return face;
    }

    public void setFace(Map<String,String> face) {
        this.face = face;
    }

    public List<ActiveItem> getAds() {
        return ads;
    }

    public void setAds(List<ActiveItem> ads) {
        this.ads = ads;
    }
}
