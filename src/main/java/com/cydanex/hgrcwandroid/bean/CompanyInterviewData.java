/*
 * Holds one page of a company's interview invites: the page number, the page count and the invites
 * themselves, each a CompanyInterviewItem. Nothing here checks or converts the values.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * One page of a company's interview invites ("company", action notice, do indexNew).
 */
public class CompanyInterviewData {
    private int page;
    private int pageCount;
    /**
     * Stays null until setData is called, and getData returns that same list, so edits made
     * through it show up here.
     */
    private List<CompanyInterviewItem> data;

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

    public List<CompanyInterviewItem> getData() {
        return data;
    }

    public void setData(List<CompanyInterviewItem> data) {
        this.data = data;
    }
}
