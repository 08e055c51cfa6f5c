/*
 * Holds a company's profile data: text fields for intro, name, contacts, location, business scale
 * and equipment, image and share URLs, a face map, a status code with its name, and two lists of
 * string maps for album images and invitations. Every accessor only reads or writes its field,
 * except getAlbums, which substitutes an empty list for null. Fields map by their own names when
 * filled from JSON, so a snake_case field name such as company_name must match its key exactly.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 公司资料信息
 */
public class CompanyInfo {
    /* 简介 */
    private String intro;
    /* 公司名称 */
    private String company_name;
    private String vip;

    /**
     * faceUrl is a plain URL string kept separately from the face map below; setting one does not
     * change the other.
     */
    private String faceUrl;
    private String shareUrl;


    /* 联系人 */
    private String contacter;
    /* 工作室地址 */
    private String address;
    /* 城市 */
    private String city;
    /* qq */
    private String qq;
    /* 业务区域 */
    private String business_area;
    /**
     * studio_number has its getter and setter placed among the field declarations; they behave
     * like the other accessors.
     */
    private String studio_number;
    public String getStudio_number() {
        return studio_number;
    }
    public void setStudio_number(String studio_number) {
        this.studio_number = studio_number;
    }
    /**
     * Only the setter sits here; getShareUrl comes further down.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    /* 员工人数 */
    private String employees;
    /* 主要相机及数量 */
    private String camera;
    /* 老客户拍摄次数 */
    private String off_shoot_amount;
    /* 繁忙期拍摄次数 */
    private String busy_shoot_amount;
    /* 电子邮箱 */
    private String email;
    /* 手机 */
    private String handphone;
    /* 电话 */
    private String phone;
    /* 标签 */
    private String tags;
    //认证图片
    private String realimg;
    private String wechat;
    private String back_message;
    private String vipimg;
    private String real;
    private String username;

    private String vip_id;

    /* 判断值 */
    private int status = 0;
    /* 公司资料状态 */
    private String status_name;
    /**
     * face holds string key-value pairs; getFace returns the stored map, or null if none was ever
     * set.
     */
    private Map<String, String> face;
    /* 业务条件 */
    private String business_conditions;
    /* 图片列表 */
    private ArrayList<Map<String, String>> albums;
    /* 邀约 */
    private ArrayList<Map<String, String>> invites;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getBack_message() {
        return back_message;
    }

    public void setBack_message(String back_message) {
        this.back_message = back_message;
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

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }



    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 设置图片列表
     *
     * @param albums 图片列表
     */
    public void setAlbums(ArrayList<Map<String, String>> albums) {
        // Stores the list reference itself, so later changes the caller makes to that list show
        // through getAlbums.
        this.albums = albums;
    }

    /**
     * 设置邀约列表
     *
     * @param invites
     */
    public void setInvites(ArrayList<Map<String, String>> invites) {
        // Stores the reference as given, null included; getInvites hands back this same reference.
        this.invites = invites;
    }

    /**
     * 获得图片列表，为空时返回新的空列表
     *
     * @return
     */
    public ArrayList<Map<String, String>> getAlbums() {
        // A null albums yields a new empty list on every call, but that list is not stored: items
        // added to it are lost and the field stays null, so use setAlbums to attach a list. A
        // non-null albums is returned directly, so changes to it alter this object's list.
        return albums == null ? new ArrayList<>() : albums;
    }

    /**
     * 获得邀约列表
     *
     * @return
     */
    public ArrayList<Map<String, String>> getInvites() {
        // Unlike getAlbums, this returns invites unchanged, so callers must handle null when no
        // list was set.
        return invites;
    }

    /**
     * 设置电话
     *
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 获得电话
     *
     * @return
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 获得状态
     *
     * @return
     */
    public int getStatus() {
        // status starts at 0 from its initializer, so a status that was never supplied reads back
        // as 0.
        return status;
    }

    /**
     * 设置状态
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置公司资料状态
     *
     * @param status_name
     */
    public void setStatus_name(String status_name) {
        // status_name is independent of status; neither setter updates the other, so callers must
        // keep the two in step.
        this.status_name = status_name;
    }

    /**
     * 获得公司资料状态
     *
     * @return
     */
    public String getStatus_name() {
        return status_name;
    }

    /**
     * Stores the map reference as given; later edits to the caller's map show through getFace.
     */
    public void setFace(Map<String, String> face) {
        this.face = face;
    }

    /**
     * 设置业务条件
     *
     * @param business_conditions
     */
    public void setBusiness_conditions(String business_conditions) {
        this.business_conditions = business_conditions;
    }

    /**
     * 返回业务条件
     *
     * @return
     */
    public String getBusiness_conditions() {
        return business_conditions;
    }

    public Map<String, String> getFace() {
        return face;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }


    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public void setOff_shoot_amount(String off_shoot_amount) {
        this.off_shoot_amount = off_shoot_amount;
    }

    public void setBusy_shoot_amount(String busy_shoot_amount) {
        this.busy_shoot_amount = busy_shoot_amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHandphone(String handphone) {
        this.handphone = handphone;
    }


    /**
     * The getters from here down return the stored Strings unchanged, null included.
     */
    public String getIntro() {
        return intro;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getVip() {
        return vip;
    }

    public String getTags() {
        return tags;
    }

    public String getContacter() {
        return contacter;
    }


    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }


    public String getQq() {
        return qq;
    }


    public String getBusiness_area() {
        return business_area;
    }

    public String getEmployees() {
        return employees;
    }

    public String getCamera() {
        return camera;
    }

    public String getOff_shoot_amount() {
        return off_shoot_amount;
    }

    public String getBusy_shoot_amount() {
        return busy_shoot_amount;
    }

    public String getEmail() {
        return email;
    }

    public String getHandphone() {
        return handphone;
    }
}
