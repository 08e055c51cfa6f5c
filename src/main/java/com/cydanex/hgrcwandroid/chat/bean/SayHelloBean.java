/*
 * Gson data holder for two ItemBean lists (the JSON "default" and "user" arrays), an int open
 * value and the vip, vip_url and title strings, each read and written through a plain getter and
 * setter.
 */
package com.cydanex.hgrcwandroid.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SayHelloBean {

    /**
     * The JSON key default is a Java reserved word, so SerializedName binds it to the field
     * default1. Renaming the field keeps the mapping, but changing the annotation value would
     * leave the list null after parsing.
     */
    @SerializedName("default")
    private List<ItemBean> default1;
    private List<ItemBean> user;
    private int open;
    private String vip;
    private String vip_url;
    private String  title;

    public void setDefault1(List<ItemBean> default1) {
        this.default1 = default1;
    }

    public List<ItemBean> getDefault1() {
        return default1;
    }

    public void setUser(List<ItemBean> user) {
        this.user = user;
    }

    public List<ItemBean> getUser() {
        return user;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getOpen() {
        return open;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVip() {
        return vip;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public String getVip_url() {
        return vip_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
