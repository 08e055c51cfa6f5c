/*
 * Holds one page of the job seeker's interview invites, each a PeopleInterviewData, with the page
 * number and page count as stored.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * One page of the job seeker's interview invites ("people", action notice3, do indexNew).
 */
public class PeopleInterview {
    private int page;
    private int pageCount;
    /**
     * Null until setData is called; the getter hands back that same list, not a copy.
     */
    private List<PeopleInterviewData> data;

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

    public List<PeopleInterviewData> getData() {
        return data;
    }

    public void setData(List<PeopleInterviewData> data) {
        this.data = data;
    }
}
