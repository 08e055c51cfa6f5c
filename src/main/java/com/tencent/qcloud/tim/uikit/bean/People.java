/*
 * Holds a person's profile as plain strings, with one getter and one setter for each field. No
 * field is checked, converted or given a default, so any field left unset reads back as null.
 * Every value, the id included, is kept as text, so whoever fills in the object decides its
 * format.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * The job seeker side of a chat ("getIMDatasNew" people): posi is the wanted position, year the
 * age, seat the city.
 */
public class People {
    private String id;
    private String name;
    private String posi;
    private String work;
    private String year;
    private String seat;
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosi() {
        return posi;
    }

    public void setPosi(String posi) {
        this.posi = posi;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
