/*
 * Mutable holder for an invite a company is about to send or edit, with a getter and a setter per
 * field. The JSON key "new" is read into newX through a Gson SerializedName mapping. The newX, tan
 * and invite_count fields together decide whether a fresh invite may be written. The remaining
 * fields prefill the form: names, contact, a province/city/district address with coordinates, a
 * time limit and a message.
 */
package com.cydanex.hgrcwandroid.bean.com;

import com.google.gson.annotations.SerializedName;

/**
 * Interview invite a company is about to send or edit ("checkNoticeNew" and the edit screen).
 * new (newX) 1 means a new invite may be written; otherwise tan says why not, or invite_id/id
 * names the existing one. invite_count 0 means none sent yet. limittime is "1" or epoch seconds.
 */
public class ComPeopleInviteInfoBean {
    /**
     * Per the class note, id or invite_id names an existing invite when a new one is not allowed.
     */
    private String id;
    private String companyid;
    private String peopleid;
    private String notice_id;
    /**
     * "new" is a Java keyword and cannot be a field name, so Gson maps the JSON key onto newX. If
     * the key is absent, newX stays 0, which does not equal 1 and so reads as not allowed.
     */
    @SerializedName("new")
    private int newX;
    /**
     * Reason text to show when newX is not 1.
     */
    private String tan;
    /**
     * An int, so a missing count reads as 0, the same as none sent yet.
     */
    private int invite_count;
    private String invite_id;
    private String invite_name;
    private String realname;
    private String name;
    private String number;
    private String contacter;
    private String phone;
    /**
     * Province, city and district make up the address together with the street in address.
     */
    private String prov;
    private String city;
    private String dist;
    private String address;
    /**
     * Stored as Strings and parsed before use with a map; an empty value fails to parse as a
     * number.
     */
    private String latitude;
    private String longitude;
    /**
     * Compare with "1" before any numeric use: otherwise the value is in seconds and must be
     * multiplied by 1000 for the millisecond-based Java time APIs.
     */
    private String limittime;
    private String message;
    /**
     * A boolean, false when the reply does not set it.
     */
    private boolean chat_tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getPeopleid() {
        return peopleid;
    }

    public void setPeopleid(String peopleid) {
        this.peopleid = peopleid;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public int getNewX() {
        return newX;
    }

    public void setNewX(int newX) {
        this.newX = newX;
    }

    public String getTan() {
        return tan;
    }

    public void setTan(String tan) {
        this.tan = tan;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getInvite_name() {
        return invite_name;
    }

    public void setInvite_name(String invite_name) {
        this.invite_name = invite_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getLimittime() {
        return limittime;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isChat_tag() {
        return chat_tag;
    }

    public void setChat_tag(boolean chat_tag) {
        this.chat_tag = chat_tag;
    }
}
