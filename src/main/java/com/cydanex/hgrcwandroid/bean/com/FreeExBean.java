/*
 * Holds a count, a list of FreeExListBean items and a URL, with plain getters and setters and no
 * validation; the list setter stores the reference it is given and the getter returns that same
 * reference.
 */
package com.cydanex.hgrcwandroid.bean.com;

import java.util.List;

public class FreeExBean {
    private int num;
    private List<FreeExListBean> contents;
    private String url;

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setContents(List<FreeExListBean> contents) {
        this.contents = contents;
    }

    public List<FreeExListBean> getContents() {
        return contents;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
