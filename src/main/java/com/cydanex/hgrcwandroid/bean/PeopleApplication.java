/*
 * Holds one page of the job seeker's applications: the page number, the page count and the
 * records, each a PeopleApplicationRecord. Values are kept as given.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * One page of the job seeker's applications ("people", action notice2, do indexNew).
 */
public class PeopleApplication {
    /**
     * Ints default to 0, so an unset page and page count both read 0.
     */
    private int page;
    private int pageCount;
    private List<PeopleApplicationRecord> data;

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

    public List<PeopleApplicationRecord> getData() {
        return data;
    }

    public void setData(List<PeopleApplicationRecord> data) {
        this.data = data;
    }
}
