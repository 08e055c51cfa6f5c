/*
 * Plain data holder with no logic: twenty-two String fields and three nested beans (Company,
 * People, Invite), the same types that IMDatas carries. Each getter and setter reads or writes its
 * field directly, so no value is checked, trimmed or given a default. Any field that is never set
 * stays null and must be handled by whoever reads it.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * Body of the app's custom chat messages (businessID "custom"), sent as JSON. currentStatus:
 * 1 profile card, 2 WeChat exchange request, 3 accepted, 4 rejected, 5 interview invite, 7 invite
 * request; title is shown to the sender, pushTitle to the receiver.
 */
public class MessageBean {
    /**
     * Stored as given; nothing in this class checks that it equals "custom".
     */
    private String businessID;
    /**
     * Kept as a String, so the status codes listed in the class comment arrive and compare as text
     * such as "2", not as ints. A code outside that list is stored unchanged.
     */
    private String currentStatus;
    private String content;
    private String topText;
    /**
     * title and pushTitle are set independently; setting one leaves the other unchanged.
     */
    private String title;
    private String pushTitle;
    /**
     * Both WeChat fields are plain strings, null until set, with no format check.
     */
    private String company_wechat;
    private String people_wechat;
    private String notice_id;
    /**
     * to_content_txt and to_view_txt are free text fields, stored exactly as given.
     */
    private String to_content_txt;
    private String to_view_txt;
    /**
     * Each _per and _company pair is two independent fields; filling one of the pair does not fill
     * the other.
     */
    private String userid_per;
    private String userid_company;
    /**
     * Icon addresses are stored as text and are never parsed or validated here.
     */
    private String iconUrl_per;
    private String iconUrl_company;
    /**
     * jobid is text, so an id is compared as a string and not as a number.
     */
    private String jobid;
    private String position;
    /**
     * Both money fields are text as received, like Invite.money; no arithmetic or parsing happens
     * here.
     */
    private String money_per;
    private String money_company;
    private String name_per;
    private String name_company;
    private String short_showPer;
    /**
     * The nested beans are held by reference and are not copied, so changing a returned Company,
     * People or Invite changes this message too.
     */
    private Company company;
    private People people;
    private Invite invite;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    /**
     * Returns the raw string, which may be null, so compare with the constant first, as in
     * "5".equals(getCurrentStatus()).
     */
    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getCompany_wechat() {
        return company_wechat;
    }

    public void setCompany_wechat(String company_wechat) {
        this.company_wechat = company_wechat;
    }

    public String getPeople_wechat() {
        return people_wechat;
    }

    public void setPeople_wechat(String people_wechat) {
        this.people_wechat = people_wechat;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTo_content_txt() {
        return to_content_txt;
    }

    public void setTo_content_txt(String to_content_txt) {
        this.to_content_txt = to_content_txt;
    }

    public String getTo_view_txt() {
        return to_view_txt;
    }

    public void setTo_view_txt(String to_view_txt) {
        this.to_view_txt = to_view_txt;
    }

    public String getUserid_per() {
        return userid_per;
    }

    public void setUserid_per(String userid_per) {
        this.userid_per = userid_per;
    }

    public String getUserid_company() {
        return userid_company;
    }

    public void setUserid_company(String userid_company) {
        this.userid_company = userid_company;
    }

    public String getIconUrl_per() {
        return iconUrl_per;
    }

    public void setIconUrl_per(String iconUrl_per) {
        this.iconUrl_per = iconUrl_per;
    }

    public String getIconUrl_company() {
        return iconUrl_company;
    }

    public void setIconUrl_company(String iconUrl_company) {
        this.iconUrl_company = iconUrl_company;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMoney_per() {
        return money_per;
    }

    public void setMoney_per(String money_per) {
        this.money_per = money_per;
    }

    public String getMoney_company() {
        return money_company;
    }

    public void setMoney_company(String money_company) {
        this.money_company = money_company;
    }

    public String getName_per() {
        return name_per;
    }

    public void setName_per(String name_per) {
        this.name_per = name_per;
    }

    public String getName_company() {
        return name_company;
    }

    public void setName_company(String name_company) {
        this.name_company = name_company;
    }

    public String getShort_showPer() {
        return short_showPer;
    }

    public void setShort_showPer(String short_showPer) {
        this.short_showPer = short_showPer;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public People getPeople() {
        return people;
    }

    public void setPeople(People people) {
        this.people = people;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }
}
