package com.cydanex.hgrcwandroid.bean;

import java.io.Serializable;

/**
 * Result handed back from a detail page to a favourites list (extra "RESULT"): which item, whether
 * it is still a favourite, and notice 1 once an interview invite or application was sent.
 */
public class FavoritesBean implements Serializable {
    private String id;
    private boolean collected;
    private int notice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}
