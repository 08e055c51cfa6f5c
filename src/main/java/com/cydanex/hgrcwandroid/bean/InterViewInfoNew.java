/*
 * Holds the detail of one interview invite as the job seeker sees it: posting and company names,
 * salary, times, two address lines with coordinates, contact, message, avatar, status, the invite
 * and company ids, and tags. Values are stored and returned as given, with no conversion.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * Interview invite as the job seeker sees it (new detail page). invite_id 0 means the invite has no
 * posting behind it and the company page is opened instead; latitude/longitude may be empty.
 */
public class InterViewInfoNew {
    private String invite_name;
    private String name;
    private String money;
    private String time;
    private String limittime;
    private String address;
    private String address2;
    /**
     * The coordinates are strings so that an empty value can be held. Double.parseDouble("")
     * throws NumberFormatException, so any map step must check both latitude and longitude for
     * null or empty before parsing.
     */
    private String latitude;
    private String longitude;
    private String contacter;
    private String phone;
    private String message;
    private String avatar;
    private String status;
    /**
     * This is an int, so a value that is never set reads 0, the same value that means no posting
     * behind the invite. Code that branches on it cannot tell a missing id from a real 0.
     */
    private int invite_id;
    /**
     * This is a String, so unlike invite_id it reads null, not 0, when it is never set.
     */
    private String company_id;
    /**
     * Null until setTags is called. getTags returns the stored list itself, so callers must check
     * for null and must not modify it unless they mean to change this object.
     */
    private List<String> tags;

    public String getInvite_name() {
        return invite_name;
    }

    public void setInvite_name(String invite_name) {
        this.invite_name = invite_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getLimittime() {
        return limittime;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(int invite_id) {
        this.invite_id = invite_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
