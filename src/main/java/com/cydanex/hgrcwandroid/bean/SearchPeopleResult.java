/*
 * Holds one page of a job seeker search: the people found, the fallback cities, the empty-result
 * texts, and the ads with the position to insert them at.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * Job seeker search result ("peoples"): like SearchRecruitResult, plus ads to attach to the item
 * at index.
 */
public class SearchPeopleResult {
    private List<PeopleItem> data;
    private List<String> city;
    private List<String> txt;
    /**
     * This is an int, so an unset index reads 0, the first item. ads is null until it is set, and
     * index is not checked here against the size of data.
     */
    private int index;
    private List<ActiveItem> ads;

    public List<PeopleItem> getData() {
        return data;
    }

    public void setData(List<PeopleItem> data) {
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<ActiveItem> getAds() {
        return ads;
    }

    public void setAds(List<ActiveItem> ads) {
        this.ads = ads;
    }
}
