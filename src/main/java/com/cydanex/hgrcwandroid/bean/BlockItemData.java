package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * One page of the block list ("people", action shield, do index). count is the server's total of
 * blocked companies; hidden is the "hide my resume" switch ("0" or "1").
 */
public class BlockItemData {
    private List<BlockBean> data;
    private String count;
    private int page;
    private int pageCount;
    private String hidden;

    public List<BlockBean> getData() {
        return data;
    }

    public void setData(List<BlockBean> data) {
        this.data = data;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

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

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }
}
