package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * One page of the job seeker's favourite postings ("people", action favorites, do indexNew).
 */
public class PeopleCollectionData {
    private int page;
    private int pageCount;
    private List<RecruitItem> data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<RecruitItem> getData() {
        return data;
    }

    public void setData(List<RecruitItem> data) {
        this.data = data;
    }
}
