/*
 * Plain record of string fields plus a local selection flag, with getters and setters only.
 * Nothing here validates or parses values, so money, status and createdtime stay as raw text.
 */
package com.cydanex.hgrcwandroid.bean;

public class PeopleApplicationRecord {

    /**
     * vip and vip_id are separate strings with independent setters, and nothing here keeps them
     * consistent.
     */
    private String vip;
    private String money;
    private String vip_id;
    private String status;
    private String createdtime;
    private String invite_id;
    private String company_name;
    private String city;
    private String id;
    private String positions;
    private String avatar;
    /**
     * Boxed flag that starts false, while every String field starts null. setSelected(null) makes
     * getSelected return null, which throws NullPointerException if a caller unboxes it to
     * boolean.
     */
    private Boolean isSelected = false;

    public void setId(String id) {
        this.id = id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public String getVip() {
        return vip;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getPositions() {
        return positions;
    }

    public String getCity() {
        return city;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
