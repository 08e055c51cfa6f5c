/*
 * Carries a person's editable resume fields, from identity and contact details through pay and
 * introduction text, as a mutable bean. Each field has one getter and one setter. Most values are
 * Strings. positions and hope_city are untyped Objects, and intro_is_hand and edu_is_hand are ints
 * that read 0 when unset. getNo_edit is the one accessor with logic: it creates an empty list on
 * first read, so callers can iterate or add to it without a null check. Every other accessor
 * returns its field unchanged, including null for anything never set.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.ArrayList;
import java.util.List;

public class PeopleViewId {
    private String id;
    private String realname;
    private String brithday;
    private String body_height;
    private String sex;
    private String marriage;
    private String origo_city;
    private String local_city;
    private String edu;
    private String experience;
    /**
     * Declared as Object, so it holds whatever value was passed to setPositions; callers must
     * check the runtime type before casting it to a list, map or string.
     */
    private Object positions;
    /**
     * Like positions, hope_city is an untyped Object and needs a type check before use.
     */
    private Object hope_city;
    private String carfare;
    private String roomfood;
    private String worktype;
    /**
     * money, money2 and money3 are three independent Strings; nothing here relates them or parses
     * them as numbers.
     */
    private String money;
    private String money2;
    private String money3;
    private String ti;
    private String phone;
    private String handphone;
    private String qq;
    private String email;
    private String homepage;
    private String address;
    private String intro;
    private String intro_edu;
    private String tags;
    /**
     * Primitive ints, so intro_is_hand and edu_is_hand read 0 until their setters run.
     */
    private int intro_is_hand;
    private int edu_is_hand;
    /**
     * Stored separately from handphone; updating one does not touch the other.
     */
    private String handphoneCode;
    private String is_headhunter;
    /**
     * When the field is null, creates an ArrayList, stores it and returns it, so later calls
     * return that same list and anything added to it stays on this object.
     */
    public List<String> getNo_edit() {
        if(no_edit == null){
            // Assigning the new list to the field matters: if a fresh list were returned without
            // storing it, each call would hand out a different empty list and additions would be
            // lost.
            no_edit = new ArrayList<>();
        }
        return no_edit;
    }



    /**
     * Stores the given reference as is. Passing null does not stick past the next read: after
     * setNo_edit(null) and then getNo_edit().add("x"), a later getNo_edit() returns a one-element
     * list holding "x".
     */
    public void setNo_edit(List<String> no_edit) {
        this.no_edit = no_edit;
    }

    /**
     * Null until setNo_edit or the first getNo_edit call; code inside this class that reads the
     * field directly must allow for null.
     */
    private List<String> no_edit;
    public String getIs_headhunter() {
        return is_headhunter;
    }

    public void setIs_headhunter(String is_headhunter) {
        this.is_headhunter = is_headhunter;
    }

    public String getHandphoneCode() {
        return handphoneCode;
    }

    public void setHandphoneCode(String handphoneCode) {
        this.handphoneCode = handphoneCode;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public void setBody_height(String body_height) {
        this.body_height = body_height;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setOrigo_city(String origo_city) {
        this.origo_city = origo_city;
    }

    public void setLocal_city(String local_city) {
        this.local_city = local_city;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * Accepts any Object, so nothing checks at compile time what shape the positions value has.
     */
    public void setPositions(Object positions) {
        this.positions = positions;
    }

    public void setHope_city(Object hope_city) {
        this.hope_city = hope_city;
    }

    public void setCarfare(String carfare) {
        this.carfare = carfare;
    }

    public void setRoomfood(String roomfood) {
        this.roomfood = roomfood;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTi(String ti) {
        this.ti = ti;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIntro_edu(String intro_edu) {
        this.intro_edu = intro_edu;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setIntro_is_hand(int intro_is_hand) {
        this.intro_is_hand = intro_is_hand;
    }

    public void setEdu_is_hand(int edu_is_hand) {
        this.edu_is_hand = edu_is_hand;
    }

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getBrithday() {
        return brithday;
    }

    public String getBody_height() {
        return body_height;
    }

    public String getSex() {
        return sex;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getOrigo_city() {
        return origo_city;
    }

    public String getLocal_city() {
        return local_city;
    }

    public String getEdu() {
        return edu;
    }

    public String getExperience() {
        return experience;
    }

    public Object getPositions() {
        return positions;
    }

    public Object getHope_city() {
        return hope_city;
    }

    public String getCarfare() {
        return carfare;
    }

    public String getRoomfood() {
        return roomfood;
    }

    public String getWorktype() {
        return worktype;
    }

    public String getMoney() {
        return money;
    }

    public String getTi() {
        return ti;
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

    public String getEmail() {
        return email;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getAddress() {
        return address;
    }

    public String getIntro() {
        return intro;
    }

    public String getIntro_edu() {
        return intro_edu;
    }

    public String getTags() {
        return tags;
    }

    public int getIntro_is_hand() {
        return intro_is_hand;
    }

    public int getEdu_is_hand() {
        return edu_is_hand;
    }

    public String getMoney2() {
        return money2;
    }

    public void setMoney2(String money2) {
        this.money2 = money2;
    }

    public String getMoney3() {
        return money3;
    }

    public void setMoney3(String money3) {
        this.money3 = money3;
    }
}
