/*
 * Mutable holder for one interview invite as the company sees it, with a getter and a setter per
 * field. Each field is typed as a String except black, so ids, coordinates and times need
 * conversion before any arithmetic or map use. Raw values and their display texts sit side by
 * side, for example limittime next to limittime_show and address next to address_show, so the
 * screen can show the text while the raw value stays available for further use.
 */
package com.cydanex.hgrcwandroid.bean.com;

/**
 * An interview invite as the company sees it (company interview detail). status is the url of the
 * status image; tan is a message that blocks the action (with black set, shown as the block-list
 * dialog titled title); the *_show fields are display texts.
 */
public class ComInterViewInfoBean {
    /**
     * Display text for limittime; showing it does not require parsing the raw value.
     */
    private String limittime_show;
    private String address_show;
    private String contacter;
    private String phone;
    private String invite_name;
    private String message;
    /**
     * A url, not a code, so the screen loads it as an image instead of branching on it.
     */
    private String status;
    private String realname;
    /**
     * When tan is non-empty, the action it blocks should not run; the class note links it with
     * black and title for the dialog.
     */
    private String tan;
    /**
     * Typed as Object, so it holds whatever the parsed data put there; check its runtime type
     * before casting.
     */
    private Object black;
    private String title;
    /**
     * Id of the invited person, kept as a String like every other id here.
     */
    private String peopleid;
    private String address;
    private String city;
    private String dist;
    private String invite_id;
    /**
     * Coordinates are Strings: Double.parseDouble throws NumberFormatException on an empty or
     * non-numeric value, so check them before building a map point.
     */
    private String latitude;
    private String longitude;
    /**
     * Raw time value; use limittime_show for display.
     */
    private String limittime;
    private String number;
    private String name;

    public String getLimittime_show() {
        return limittime_show;
    }

    public void setLimittime_show(String limittime_show) {
        this.limittime_show = limittime_show;
    }

    public String getAddress_show() {
        return address_show;
    }

    public void setAddress_show(String address_show) {
        this.address_show = address_show;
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

    public String getInvite_name() {
        return invite_name;
    }

    public void setInvite_name(String invite_name) {
        this.invite_name = invite_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTan() {
        return tan;
    }

    public void setTan(String tan) {
        this.tan = tan;
    }

    public Object getBlack() {
        return black;
    }

    public void setBlack(Object black) {
        this.black = black;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPeopleid() {
        return peopleid;
    }

    public void setPeopleid(String peopleid) {
        this.peopleid = peopleid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
