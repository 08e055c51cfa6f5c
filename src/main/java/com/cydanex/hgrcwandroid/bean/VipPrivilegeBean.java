/*
 * Holds one VIP privilege entry whose getters turn null into an empty string. Plain text fields
 * are Strings read through checkNull, which maps null or an empty string to "". Several fields are
 * typed Object so they accept any value, and their getters pass through getString, which renders a
 * Double as a whole number, null as "" and anything else through String.valueOf. Each such Object
 * field has a matching String unit field, such as money with moneyUnit, read the same way as the
 * other text fields.
 */
package com.cydanex.hgrcwandroid.bean;

import android.text.TextUtils;

public class VipPrivilegeBean {
    private String type;

    private String name;

    /**
     * Typed Object so it accepts a number or a string alike; getMoney formats it, so after
     * setMoney(30.0) getMoney returns "30", not the stored Double.
     */
    private Object money;

    private String moneyUnit;

    private Object createPosition;

    private String createPositionUnit;

    private Object topictimes;

    private String topictimesUnit;

    private Object imNum;

    private String viewContact;

    private String smsNotice;

    private String createNotice;

    private String inviteTop;

    private String vipID;

    private String checkupDay;

    private String hrTools;

    private String messagesMass;

    private Object pcAdsIndexCrash;

    private String pcAdsIndexCrashUnit;

    private Object pcAdsList;

    private String pcAdsListUnit;

    private Object appAdsIndexBig;

    private String appAdsIndexBigUnit;

    private Object adsSuperTop;

    private String adsSuperTopUnit;

    private String inviteRed;





    public void setType(String type){
        this.type = type;
    }
    /**
     * Every String getter in this class goes through checkNull, so a field holding null or ""
     * reads as "", while a blank string such as " " is returned unchanged.
     */
    public String getType(){
        return checkNull(this.type);
    }
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return checkNull(this.name);
    }
    public void setMoney(Object money){
        this.money = money;
    }
    public String getMoney(){
        return getString(this.money);
    }
    public void setMoneyUnit(String moneyUnit){
        this.moneyUnit = moneyUnit;
    }
    public String getMoneyUnit(){
        return checkNull(this.moneyUnit);
    }
    public void setCreatePosition(Object createPosition){
        this.createPosition = createPosition;
    }
    public String getCreatePosition(){
        return getString(this.createPosition);
    }
    public void setCreatePositionUnit(String createPositionUnit){
        this.createPositionUnit = createPositionUnit;
    }
    public String getCreatePositionUnit(){
        return checkNull(this.createPositionUnit);
    }
    public void setTopictimes(Object topictimes){
        this.topictimes = topictimes;
    }
    public String getTopictimes(){
        return getString(this.topictimes);
    }
    public void setTopictimesUnit(String topictimesUnit){
        this.topictimesUnit = topictimesUnit;
    }
    public String getTopictimesUnit(){
        return checkNull(this.topictimesUnit);
    }
    public void setImNum(Object imNum){
        this.imNum = imNum;
    }
    public String getImNum(){
        return getString(this.imNum) ;
    }
    public void setViewContact(String viewContact){
        this.viewContact = viewContact;
    }
    public String getViewContact(){
        return checkNull(this.viewContact);
    }
    public void setSmsNotice(String smsNotice){
        this.smsNotice = smsNotice;
    }
    public String getSmsNotice(){
        return checkNull(this.smsNotice);
    }
    public void setCreateNotice(String createNotice){
        this.createNotice = createNotice;
    }
    public String getCreateNotice(){
        return checkNull(this.createNotice);
    }
    public void setInviteTop(String inviteTop){
        this.inviteTop = inviteTop;
    }
    public String getInviteTop(){
        return checkNull(this.inviteTop);
    }
    public void setVipID(String vipID){
        this.vipID = vipID;
    }
    public String getVipID(){
        return checkNull(this.vipID);
    }
    public void setCheckupDay(String checkupDay){
        this.checkupDay = checkupDay;
    }
    public String getCheckupDay(){
        return checkNull(this.checkupDay);
    }
    public void setHrTools(String hrTools){
        this.hrTools = hrTools;
    }
    public String getHrTools(){
        return checkNull(this.hrTools);
    }
    public void setMessagesMass(String messagesMass){
        this.messagesMass = messagesMass;
    }
    public String getMessagesMass(){
        return checkNull(this.messagesMass);
    }
    public void setPcAdsIndexCrash(Object pcAdsIndexCrash){
        this.pcAdsIndexCrash = pcAdsIndexCrash;
    }
    public String getPcAdsIndexCrash(){
        return getString(this.pcAdsIndexCrash);
    }
    public void setPcAdsIndexCrashUnit(String pcAdsIndexCrashUnit){
        this.pcAdsIndexCrashUnit = pcAdsIndexCrashUnit;
    }
    public String getPcAdsIndexCrashUnit(){
        return checkNull(this.pcAdsIndexCrashUnit);
    }
    public void setPcAdsList(Object pcAdsList){
        this.pcAdsList = pcAdsList;
    }
    public String getPcAdsList(){
        return getString(this.pcAdsList);
    }
    public void setPcAdsListUnit(String pcAdsListUnit){
        this.pcAdsListUnit = pcAdsListUnit;
    }
    public String getPcAdsListUnit(){
        return checkNull(this.pcAdsListUnit);
    }
    public void setAppAdsIndexBig(Object appAdsIndexBig){
        this.appAdsIndexBig = appAdsIndexBig;
    }
    public String getAppAdsIndexBig(){
        return getString(this.appAdsIndexBig);
    }
    public void setAppAdsIndexBigUnit(String appAdsIndexBigUnit){
        this.appAdsIndexBigUnit = appAdsIndexBigUnit;
    }
    public String getAppAdsIndexBigUnit(){
        return checkNull(this.appAdsIndexBigUnit) ;
    }
    public void setAdsSuperTop(Object adsSuperTop){
        this.adsSuperTop = adsSuperTop;
    }
    public String getAdsSuperTop(){
        return getString(this.adsSuperTop);
    }
    public void setAdsSuperTopUnit(String adsSuperTopUnit){
        this.adsSuperTopUnit = adsSuperTopUnit;
    }
    public String getAdsSuperTopUnit(){
        return checkNull(this.adsSuperTopUnit);
    }
    public void setInviteRed(String inviteRed){
        this.inviteRed = inviteRed;
    }
    public String getInviteRed(){
        return checkNull(this.inviteRed);
    }

    public String getImNumUnit() {
        return checkNull(imNumUnit);
    }

    public void setImNumUnit(String imNumUnit) {
        this.imNumUnit = imNumUnit;
    }

    /**
     * Declared after its accessors; Java fields may be declared in any order, so this works like
     * the other unit pairs.
     */
    private String imNumUnit;

    /**
     * Turns a value from one of the Object fields into display text; the Double check comes first
     * because a Double would otherwise print with a fraction, e.g. 30.0 as "30.0".
     */
    private String getString(Object o){
        // intValue drops the fraction toward zero and clamps out-of-range values: 12.9 gives "12",
        // -1.5 gives "-1", 3.0E9 gives "2147483647" and NaN gives "0".
        if(o instanceof Double){
            return String.valueOf(((Double)o).intValue());
        }else if(o == null){
            return "";
        }else{
            return String.valueOf(o);
        }
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both map to ""; any
     * other string, spaces included, passes through.
     */
    private String checkNull(String str){
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
