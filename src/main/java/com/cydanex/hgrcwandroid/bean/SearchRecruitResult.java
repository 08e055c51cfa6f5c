package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * Job search result ("invitesNew"): the postings, the cities to continue the search in when a
 * page is short, and texts to show when nothing is found.
 */
public class SearchRecruitResult {
    private List<RecruitItem> data;
    private List<String> city;
    private List<String> txt;

    public List<RecruitItem> getData() {
        return data;
    }

    public void setData(List<RecruitItem> data) {
        this.data = data;
    }

    public List<String> getCity() {
        return city;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public List<String> getTxt() {
        return txt;
    }

    public void setTxt(List<String> txt) {
        this.txt = txt;
    }
}
