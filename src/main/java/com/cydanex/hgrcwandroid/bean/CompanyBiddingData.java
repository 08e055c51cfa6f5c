package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * One page of a company's applications ("company", action notice2, do index). intro holds two
 * strings for the top alert: the time first, then the count.
 */
public class CompanyBiddingData {
    private int page;
    private int pageCount;
    private List<CompanyBidding> data;
    private List<String> intro;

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

    public List<String> getIntro() {
        return intro;
    }

    public void setIntro(List<String> intro) {
        this.intro = intro;
    }
}
