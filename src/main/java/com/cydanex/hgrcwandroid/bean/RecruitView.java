/*
 * Holds one recruitment record as plain fields with a getter and setter for each, and no logic of
 * its own. The Gson SerializedName import shows the object is mapped to JSON, where each field's
 * name is its JSON key except defaultBg, which takes the key "default". Nested data is kept as
 * objects: invite as a RecruitInfo, black as the inner Black class, and face as a string-to-string
 * map. Getters return fields as stored, so any string, object or map not set stays null, while the
 * numeric fields topTime, notice and inviteNotice default to 0.
 */
package com.cydanex.hgrcwandroid.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RecruitView {


    /**
     * Fields are declared in several groups across the class, with accessors in between; JSON
     * mapping goes by field name, so moving a declaration changes nothing, but renaming one
     * changes its key.
     */
    private String shareUrl;


    private String address;


    private String position;
    private String position_title;
    private String back_message;
    private String version;
    private String button;

    private String im_view;

    private String im_reg;

    private String topTxt;
    /**
     * Kept as a double, so a whole JSON number such as 30 is held as 30.0; an absent value leaves
     * 0.0, which a caller cannot tell apart from an explicit zero.
     */
    private double topTime;

    private String notice_txt;
    private String vipimg;
    private String realimg;
    private String vip_id;
    private String favorite;
    private String company_id;

    /**
     * Nested object for the invite data, held by reference, so a caller that changes the
     * RecruitInfo from getInvite changes this record too; it is null when never set.
     */
    private RecruitInfo invite;
    private String id;
    private String time;
    private String status;
    /**
     * A primitive int, so unlike the string fields it never reads as null; 0 stands both for a
     * real 0 and for a value never set.
     */
    private int notice;
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPosition(String position){
        this.position = position;
    }
    public String getPosition() {
        return position;
    }

    public void setBack_message(String back_message) {
        this.back_message = back_message;
    }

    public String getBack_message() {
        return back_message;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getButton() {
        return button;
    }

    public void setPosition_title(String position_title) {
        this.position_title = position_title;
    }

    public String getPosition_title() {
        return position_title;
    }

    public String getIm_view() {
        return im_view;
    }

    public void setIm_view(String im_view) {
        this.im_view = im_view;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIm_reg() {
        return im_reg;
    }

    public void setIm_reg(String im_reg) {
        this.im_reg = im_reg;
    }

    public String getTopTxt() {
        return topTxt;
    }

    public void setTopTxt(String topTxt) {
        this.topTxt = topTxt;
    }

    public double getTopTime() {
        return topTime;
    }

    public void setTopTime(double topTime) {
        this.topTime = topTime;
    }

    public String getNotice_txt() {
        return notice_txt;
    }

    public void setNotice_txt(String notice_txt) {
        this.notice_txt = notice_txt;
    }

    public int getNotice() {
        return notice;
    }

    public String getVipimg() {
        return vipimg;
    }

    public void setVipimg(String vipimg) {
        this.vipimg = vipimg;
    }
    public String getRealimg() {
        return realimg;
    }

    public void setRealimg(String realimg) {
        this.realimg = realimg;
    }
    public void setNotice(int notice) {
        this.notice = notice;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getFavorite() {
        return favorite;
    }

    private String position_name;

    private String company_name;

    /**
     * Keys and values are both strings; setFace stores the caller's map itself, not a copy, so
     * later edits to that map show up through getFace.
     */
    private Map<String,String> face;

    private String vip;

    private String real;

    private String city;

    private String business_area;

    private String employees;

    private String money;

    private String job;

    private String work;

    private String logo;

    private String img;

    private String title;

    /**
     * Stands apart from the face map; nothing here keeps the two in step, so a caller updating one
     * must update the other itself.
     */
    private String faceUrl;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public Map<String, String> getFace() {
        return face;
    }

    public String getVip() {
        return vip;
    }

    public String getReal() {
        return real;
    }

    public String getTime() {
        return time;
    }

    public RecruitInfo getInvite() {
        return invite;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setFace(Map<String, String> face) {
        this.face = face;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setInvite(RecruitInfo invite) {
        this.invite = invite;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBusiness_area() {
        return business_area;
    }

    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * default is a Java keyword and cannot name a field, so the annotation binds the JSON key
     * "default" to defaultBg; without it that key would go unread.
     */
    @SerializedName("default")
    private String defaultBg;

    public String getDefaultBg() {
        return defaultBg;
    }

    public void setDefaultBg(String defaultBg) {
        this.defaultBg = defaultBg;
    }

    /**
     * inviteNotice and inviteNotice_msg come as a pair, an int with 0 as its unset value and a
     * string that stays null until set; nothing here links one to the other.
     */
    private int inviteNotice;
    private String inviteNotice_msg;

    public int getInviteNotice() {
        return inviteNotice;
    }

    public void setInviteNotice(int inviteNotice) {
        this.inviteNotice = inviteNotice;
    }

    public String getInviteNotice_msg() {
        return inviteNotice_msg;
    }

    public void setInviteNotice_msg(String inviteNotice_msg) {
        this.inviteNotice_msg = inviteNotice_msg;
    }

    /**
     * Holds the nested Black object with its title and content, or null when the data has none.
     */
    private Black black;

    public Black getBlack() {
        return black;
    }

    public void setBlack(Black black) {
        this.black = black;
    }

    /**
     * A non-static inner class, so each Black created with new needs an enclosing RecruitView
     * instance (outer.new Black()); it carries only a title and a content string.
     */
    public class Black{
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
