package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * A user's photo album ("people" action art / "company" action album, do index): the photos, the
 * most allowed (max) and how many are uploaded (num).
 */
public class PhotoEdit {
    private List<PhotoEditItem> data;
    private int max;
    private int num;

    public List<PhotoEditItem> getData() {
        return data;
    }

    public void setData(List<PhotoEditItem> data) {
        this.data = data;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
