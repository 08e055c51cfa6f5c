/*
 * Holds one row of the job seeker's invite list: the id and the flag that picks the detail page,
 * the display strings, and a local selection flag.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * One interview invite in the job seeker's list. isNew 1 opens the new detail page; img is the
 * status image; selected is the local delete-mode choice.
 */
public class PeopleInterviewData {
    private String id;
    /**
     * This is an int, so an unset value reads 0. Only 1 picks the new detail page, so 0, like any
     * value other than 1, does not pick it.
     */
    private int isNew;
    private String img;
    private String company_name;
    private String position_name;
    private String money;
    private String createdtime;
    /**
     * Starts false on every new object, so a freshly built row is unchosen. Its accessor is
     * getSelected, not isSelected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
