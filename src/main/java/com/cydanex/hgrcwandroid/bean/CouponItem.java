package com.cydanex.hgrcwandroid.bean;

/**
 * One coupon or discount card. money is a numeric string: the amount off for a coupon, the rate
 * out of 10 for a discount card; condition is the minimum price (numeric string). selected and
 * diacount (is a discount card) are set locally.
 */
public class CouponItem {
    private String id;
    private String title;
    private String money;
    private String condition;
    private String limittime;
    private boolean selected;
    private boolean diacount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getLimittime() {
        return limittime;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDiacount() {
        return diacount;
    }

    public void setDiacount(boolean diacount) {
        this.diacount = diacount;
    }
}
