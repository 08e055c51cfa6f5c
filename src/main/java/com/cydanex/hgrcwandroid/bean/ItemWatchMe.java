/*
 * Holds one company that looked at the job seeker's resume: its id, avatar, name, city, business
 * area, size and viewing time. It also carries two badges, each a flag string plus an image, all
 * stored as given.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * A company that viewed the job seeker's resume. vip and real are "1" when the company has that
 * badge; vipimg and realimg are the badge images.
 */
public class ItemWatchMe {
    private String id;
    private String avatar;
    private String name;
    private String city;
    private String business_area;
    private String employees;
    private String time;
    /**
     * This flag is a String, not a boolean. "1".equals(vip) is true only for exactly "1" and false
     * for null, so that comparison form cannot throw a NullPointerException when the value is
     * absent.
     */
    private String vip;
    private String vipimg;
    /**
     * Same rule as vip. The flag and its image are separate fields, so one can be set without the
     * other.
     */
    private String real;
    private String realimg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBusiness_area() {
        return business_area;
    }

    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVipimg() {
        return vipimg;
    }

    public void setVipimg(String vipimg) {
        this.vipimg = vipimg;
    }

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
}
