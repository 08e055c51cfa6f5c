/*
 * Holds one page of a company's favourite job seekers. The setters only store and the getters
 * return what was stored, with no checks, so callers decide what null or 0 means.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * One page of a company's favourite job seekers ("company", action favorites, do index).
 */
public class CompanyCollectionData {
    /**
     * Plain ints default to 0 when never set, so an unfilled object reports page 0 of 0.
     */
    private int page;
    private int pageCount;
    /**
     * The items are CompanyBidding, the same type that CompanyBiddingData uses for the
     * applications page.
     */
    private List<CompanyBidding> data;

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

    public List<CompanyBidding> getData() {
        return data;
    }

    public void setData(List<CompanyBidding> data) {
        this.data = data;
    }
}
