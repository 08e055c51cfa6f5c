package com.cydanex.hgrcwandroid.bean;

/**
 * One of a company's own postings, as listed in recruit management and set-top. time is in
 * seconds (a numeric string); status "-1" is returned, "0" waiting for review; hidden is 0 shown,
 * 1 hidden; topic is true once the posting is set on top; color is the colour of the date text,
 * with or without '#'.
 */
public class CompanyZPItem {
    private String id;
    private String position;
    private String money;
    private String city;
    private String work;
    private String worktype;
    private String time;
    private String status;
    private int hidden;
    private String position_type;
    private String lasttime;
    private String color;
    private String back_message;
    private String statustext;
    private boolean topic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getWorktype() {
        return worktype;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getPosition_type() {
        return position_type;
    }

    public void setPosition_type(String position_type) {
        this.position_type = position_type;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBack_message() {
        return back_message;
    }

    public void setBack_message(String back_message) {
        this.back_message = back_message;
    }

    public String getStatustext() {
        return statustext;
    }

    public void setStatustext(String statustext) {
        this.statustext = statustext;
    }

    /**
     * Same value as isTopic(); both forms are called.
     */
    public boolean getTopic() {
        return topic;
    }

    public boolean isTopic() {
        return topic;
    }

    public void setTopic(boolean topic) {
        this.topic = topic;
    }
}
