/*
 * Holds a set of version and resource strings, one private field per key with a plain getter and
 * setter and no logic. Every field is a String, so each starts as null and stays so until its
 * setter runs; getters return the stored value unchanged, null included.
 */
package com.cydanex.hgrcwandroid.bean;

public class VersionModel {
    /**
     * handVer and handIosVer are separate fields, so each must be set and read on its own; nothing
     * copies one into the other.
     */
    private String handVer;

    private String handIosVer;

    /**
     * All version values are text, so ordering them needs parsing first: compared as strings, "10"
     * sorts before "9".
     */
    private String searchCityVer;

    private String cityVer;

    private String selectCityVer;

    private String positionVer;

    /**
     * searchPositionPage
     */
    private String searchPositionVer;

    /**
     * 通讯录
     */
    private String contactVer;

    private String bankVer;

    private String vipsetVer;

    private String otherVer;

    private String discoveryVer;

    /**
     * adSpecial and, further down, shareInviteBg lack the Ver suffix yet are stored and returned
     * the same way as the version fields.
     */
    private String adSpecial;

    private String mapVer;

    /**
     * 付费版本
     */
    private String payVer;

    /**
     * 电话
     */
    private String phoneVer;

    /**
     * 邀请查看的图片
     */
    private String shareInviteBg;

    /**
     * Each getter below hands back its field as stored, with no null-to-empty conversion, so a
     * caller must check for null before comparing.
     */
    public String getHandVer() {
        return handVer;
    }

    public void setHandVer(String handVer) {
        this.handVer = handVer;
    }

    public String getHandIosVer() {
        return handIosVer;
    }

    public void setHandIosVer(String handIosVer) {
        this.handIosVer = handIosVer;
    }

    public String getSearchCityVer() {
        return searchCityVer;
    }

    public void setSearchCityVer(String searchCityVer) {
        this.searchCityVer = searchCityVer;
    }

    public String getCityVer() {
        return cityVer;
    }

    public void setCityVer(String cityVer) {
        this.cityVer = cityVer;
    }

    public String getSelectCityVer() {
        return selectCityVer;
    }

    public void setSelectCityVer(String selectCityVer) {
        this.selectCityVer = selectCityVer;
    }

    public String getPositionVer() {
        return positionVer;
    }

    public void setPositionVer(String positionVer) {
        this.positionVer = positionVer;
    }

    public String getSearchPositionVer() {
        return searchPositionVer;
    }

    public void setSearchPositionVer(String searchPositionVer) {
        this.searchPositionVer = searchPositionVer;
    }

    public String getContactVer() {
        return contactVer;
    }

    public void setContactVer(String contactVer) {
        this.contactVer = contactVer;
    }

    public String getBankVer() {
        return bankVer;
    }

    public void setBankVer(String bankVer) {
        this.bankVer = bankVer;
    }

    public String getVipsetVer() {
        return vipsetVer;
    }

    public void setVipsetVer(String vipsetVer) {
        this.vipsetVer = vipsetVer;
    }

    public String getOtherVer() {
        return otherVer;
    }

    public void setOtherVer(String otherVer) {
        this.otherVer = otherVer;
    }

    public String getDiscoveryVer() {
        return discoveryVer;
    }

    public void setDiscoveryVer(String discoveryVer) {
        this.discoveryVer = discoveryVer;
    }

    public String getAdSpecial() {
        return adSpecial;
    }

    public void setAdSpecial(String adSpecial) {
        this.adSpecial = adSpecial;
    }

    public String getMapVer() {
        return mapVer;
    }

    public void setMapVer(String mapVer) {
        this.mapVer = mapVer;
    }

    public String getPayVer() {
        return payVer;
    }

    public void setPayVer(String payVer) {
        this.payVer = payVer;
    }

    public String getPhoneVer() {
        return phoneVer;
    }

    public void setPhoneVer(String phoneVer) {
        this.phoneVer = phoneVer;
    }

    /**
     * The last pair follows the same pattern; a null passed to any setter is stored as is and
     * later returned as null.
     */
    public String getShareInviteBg() {
        return shareInviteBg;
    }

    public void setShareInviteBg(String shareInviteBg) {
        this.shareInviteBg = shareInviteBg;
    }
}
