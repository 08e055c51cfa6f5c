/*
 * Holds company profile values as Strings, one field per item: name, city, business area, staff
 * count, shoot amounts, camera, studio number, address, contacts, email, homepage, intro, tags and
 * wechat, plus identifyingCode and handphoneCode. Each setter stores its argument unchanged and
 * each getter returns it, null included, with no validation or conversion. Numeric-looking items
 * such as employees are text here, so any caller that sends or reads them handles the parsing.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * 公司资料ID数据
 */
public class CompanyInfoId {
    private String company_name;
    private String city;
    private String business_area;
    private String employees;
    private String business_conditions;
    private String off_shoot_amount;
    private String busy_shoot_amount;
    private String camera;
    private String studio_number;
    private String address;
    private String contacter;
    private String phone;
    private String handphone;
    private String qq;
    /**
     * handphone_hidden is a separate String from handphone; setting one never changes the other.
     */
    private String handphone_hidden;
    private String email;
    private String homepage;
    private String intro;
    /**
     * identifyingCode and handphoneCode are two independent Strings with their own accessors;
     * nothing here links or checks them.
     */
    private String identifyingCode;
    private String handphoneCode;
    /**
     * A single String; any structure inside it is left to the caller.
     */
    private String tags;
    private String wechat;

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * The setters come first as a block, and their getters follow below in the same field order;
     * wechat is the exception, with its pair above.
     */
    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public void setBusiness_conditions(String business_conditions) {
        this.business_conditions = business_conditions;
    }

    public void setOff_shoot_amount(String off_shoot_amount) {
        this.off_shoot_amount = off_shoot_amount;
    }

    public void setBusy_shoot_amount(String busy_shoot_amount) {
        this.busy_shoot_amount = busy_shoot_amount;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public void setStudio_number(String studio_number) {
        this.studio_number = studio_number;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHandphone(String handphone) {
        this.handphone = handphone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setHandphone_hidden(String handphone_hidden) {
        this.handphone_hidden = handphone_hidden;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIdentifyingCode(String identifyingCode) {
        this.identifyingCode = identifyingCode;
    }

    public void setHandphoneCode(String handphoneCode) {
        this.handphoneCode = handphoneCode;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }


    /**
     * Getters return the stored reference directly, so an unset field reads back as null.
     */
    public String getCompany_name() {
        return company_name;
    }

    public String getCity() {
        return city;
    }

    public String getBusiness_area() {
        return business_area;
    }

    public String getEmployees() {
        return employees;
    }

    public String getBusiness_conditions() {
        return business_conditions;
    }

    public String getOff_shoot_amount() {
        return off_shoot_amount;
    }

    public String getBusy_shoot_amount() {
        return busy_shoot_amount;
    }

    public String getCamera() {
        return camera;
    }

    public String getStudio_number() {
        return studio_number;
    }

    public String getAddress() {
        return address;
    }

    public String getContacter() {
        return contacter;
    }

    public String getPhone() {
        return phone;
    }

    public String getHandphone() {
        return handphone;
    }

    public String getQq() {
        return qq;
    }

    public String getHandphone_hidden() {
        return handphone_hidden;
    }

    public String getEmail() {
        return email;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getIntro() {
        return intro;
    }

    public String getIdentifyingCode() {
        return identifyingCode;
    }

    public String getHandphoneCode() {
        return handphoneCode;
    }

    public String getTags() {
        return tags;
    }
}
