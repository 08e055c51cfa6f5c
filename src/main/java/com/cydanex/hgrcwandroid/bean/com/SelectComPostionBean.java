/*
 * Mutable holder for one company posting in a selection list, with a getter and a setter per
 * field.
 */
package com.cydanex.hgrcwandroid.bean.com;

/**
 * One of the company's postings offered for an interview invite or a report.
 */
public class SelectComPostionBean {
    /**
     * Identifies the chosen posting when it is sent back with an invite or a report; the other
     * fields are for display.
     */
    private String id;
    private String position_name;
    /**
     * Kept as text, so any range or unit in it stays as the server wrote it.
     */
    private String money;
    private String experience;
    private String worktype;
    private String position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getWorktype() {
        return worktype;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
