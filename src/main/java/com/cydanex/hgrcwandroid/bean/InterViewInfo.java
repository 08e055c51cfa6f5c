/*
 * Carries a company's invitation view data: identity fields (company_id, vip_id, vip), contact
 * details (avatar, name, handphone, city), business fields, a message and a raw list of invites.
 * It is a plain holder whose accessors only read and write fields, several of which are declared
 * below their own getters and setters.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.ArrayList;

public class InterViewInfo {

    private String company_id;

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour.
     */
    private String vip_id;

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }
    private String avatar;
    private String name;
    private String handphone;

    private String message;

    /**
     * A raw ArrayList, so its elements carry no type; code reading getInvites must cast each
     * element, and gets null if the list was never set.
     */
    private ArrayList invites;

    public String getCompany_id() {
        return company_id;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public void setName(String name){
        this.name = name;
    }
    public void setHandphone(String handphone){
        this.handphone = handphone;
    }
    public void setMessage(String message){
        this.message = message;
    }
    public void setInvites(ArrayList invites){
        this.invites = invites;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getHandphone() {
        return handphone;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList getInvites() {
        return invites;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String city;

    public String getBusiness_area() {
        return business_area;
    }

    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    private String business_area;

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    private String employees;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    private String vip;
}
