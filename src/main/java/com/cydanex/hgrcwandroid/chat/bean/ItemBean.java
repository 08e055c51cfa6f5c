package com.cydanex.hgrcwandroid.chat.bean;

import java.io.Serializable;

/**
 * One greeting or quick-reply phrase. check marks the phrase in use; defaultTxt (hint for an empty
 * custom phrase) and tag (hello or reply list) are set locally.
 */
public class ItemBean implements Serializable {
    private String id;
    private String txt;
    private boolean check;
    private String defaultTxt;
    private String tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDefaultTxt() {
        return defaultTxt;
    }

    public void setDefaultTxt(String defaultTxt) {
        this.defaultTxt = defaultTxt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
