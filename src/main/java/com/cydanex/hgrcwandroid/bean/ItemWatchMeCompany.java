/*
 * Holds one job seeker who viewed a company posting, with the posting name, basic profile fields
 * and the viewing time. All values are strings, stored and returned unchanged.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * A job seeker who viewed one of the company's postings; invite_name is the posting looked at.
 */
public class ItemWatchMeCompany {
    private String id;
    private String name;
    /**
     * This names the posting, not the person; the person's name is in name, so the two must not be
     * swapped when a row is filled.
     */
    private String invite_name;
    private String sex;
    private String work;
    private String city;
    private String time;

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

    public String getInvite_name() {
        return invite_name;
    }

    public void setInvite_name(String invite_name) {
        this.invite_name = invite_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
