/*
 * Holds one hot posting's display fields and tap target as strings, stored and returned unchanged.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * One hot posting: company image, posting title, city, comma-separated tags, an optional url to
 * call when tapped, and the company's userid.
 */
public class HotJobItem {
    private String imageurl;
    private String position_name;
    private String city;
    /**
     * This is one string, not a list. "a,b".split(",") gives two tags, while an empty string split
     * the same way gives one empty tag, so empty input needs its own check.
     */
    private String tags;
    /**
     * Optional, so it may be null or empty; check for both before using it.
     */
    private String url;
    private String userid;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
