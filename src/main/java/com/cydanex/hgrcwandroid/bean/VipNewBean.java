package com.cydanex.hgrcwandroid.bean;

import java.util.List;
import java.util.Map;

/**
 * VIP privilege table: the row titles, and for each VIP id ("0" = no VIP) one value per title.
 */
public class VipNewBean {
    private List<String> title;
    private Map<String, List<String>> content;

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public Map<String, List<String>> getContent() {
        return content;
    }

    public void setContent(Map<String, List<String>> content) {
        this.content = content;
    }
}
