package com.cydanex.hgrcwandroid.bean;

/**
 * A profile photo's url by size; only the medium one ("m") is read.
 */
public class FaceItem {
    private String m;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }
}
