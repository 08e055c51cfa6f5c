/*
 * Holds one person's profile-view data as a flat, mutable bean. Every private field has a plain
 * getter and setter, with no validation, copying or derived values. The flags in the key/value
 * sample above the class (is_send, hidden, is_notice) are held as strings, not booleans or ints.
 * Most primitive fields read as false or 0 until set; index and favorite instead start from
 * explicit initial values. Nested values such as ads and intro are held by reference, so changing
 * the list or map a getter returns also changes this object.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;
import java.util.Map;

//"is_send":"0",增值业务是否下载简历
//"hidden": "1",
//"is_notice": "0",
//"htmlImg":""
//"baohu":false 默认为false  保护 不收藏不刷新

public class PeopleView {
    private String back_message;
    /**
     * hidden and is_notice are Strings, so checks must compare text such as "1" or "0" as in the
     * sample above, not numbers.
     */
    private String hidden;
    private String is_notice;
    private String im_num;
    private String is_send;
    private String im_reg;
    private String im_view;
    private String notice_vip;
    public String getIm_view() {
        return im_view;
    }
    public void setIm_view(String im_view) {
        this.im_view = im_view;
    }
    public String getIm_num() {
        return im_num;
    }
    public void setIm_num(String im_num) {
        this.im_num = im_num;
    }
    public String getIs_send() {
        return is_send;
    }
    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }
    public String getIm_reg() {
        return im_reg;
    }
    public void setIm_reg(String im_reg) {
        this.im_reg = im_reg;
    }
    public String getNotice_vip() {
        return notice_vip;
    }
    public void setNotice_vip(String notice_vip) {
        this.notice_vip = notice_vip;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getIs_notice() {
        return is_notice;
    }

    public void setIs_notice(String is_notice) {
        this.is_notice = is_notice;
    }

    public String getBack_message() {
        return back_message;
    }

    public void setBack_message(String back_message) {
        this.back_message = back_message;
    }
    /**
     * As a primitive boolean this reads false until setBaohu(true) is called, which gives the
     * default the class comment describes without any initializer.
     */
    private boolean baohu;
    private List<ActiveItem> ads;
    /**
     * Typed as Object, so getIm_ling returns whatever structure was stored; callers must test its
     * runtime type before casting.
     */
    private Object im_ling;
    /**
     * Primitive int, so getAuthTime returns 0 for an object whose setter was never called.
     */
    private int authTime;
    private boolean click;
    private FaceItem face;
    private String htmlImg;
    private PeopleInfo info;
    private String name;
    private String real;
    private String phonereal;
    private String time;
    /**
     * Values are Object, so each read from this map needs an instanceof check or a cast; the map
     * may also be null if setIntro was never called.
     */
    private Map<String,Object> intro;
    /**
     * Starts at 12 rather than 0, so getIndex reports 12 on any object whose setIndex was never
     * called.
     */
    private int index=12;
    /**
     * Starting at -1 lets callers tell an object whose favorite was never set apart from one where
     * setFavorite stored another value.
     */
    private int favorite = -1;
    /**
     * Initialised to an empty string, so getTxt returns non-null unless setTxt(null) is called
     * explicitly.
     */
    private String txt = "";

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    /**
     * status defaults to 0 and status_name to null; the two are set separately and nothing here
     * keeps them consistent.
     */
    private int status;
    private String status_name;
    private String realimg;
    public String getRealimg() {
        return realimg;
    }
    public void setRealimg(String realimg) {
        this.realimg = realimg;
    }
    private String vip;
    public String getVip() {
        return vip;
    }
    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public void setPhonereal(String phonereal) {
        this.phonereal = phonereal;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFace(FaceItem face) {
        this.face = face;
    }

    public void setHtmlImg(String htmlImg) {
        this.htmlImg = htmlImg;
    }

    public void setInfo(PeopleInfo info) {
        this.info = info;
    }

    public void setIntro(Map<String, Object> intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public String getReal() {
        return real;
    }

    public String getPhonereal() {
        return phonereal;
    }

    public String getTime() {
        return time;
    }

    public FaceItem getFace() {
        return face;
    }

    public String getHtmlImg() {
        return htmlImg;
    }

    public PeopleInfo getInfo() {
        return info;
    }

    public Map<String, Object> getIntro() {
        return intro;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isBaohu() {
        return baohu;
    }

    public void setBaohu(boolean baohu) {
        this.baohu = baohu;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the stored list itself, or null if setAds was never called.
     */
    public List<ActiveItem> getAds() {
        return ads;
    }

    public void setAds(List<ActiveItem> ads) {
        this.ads = ads;
    }

    public Object getIm_ling() {
        return im_ling;
    }

    public void setIm_ling(Object im_ling) {
        this.im_ling = im_ling;
    }

    public int getAuthTime() {
        return authTime;
    }

    public void setAuthTime(int authTime) {
        this.authTime = authTime;
    }
}
