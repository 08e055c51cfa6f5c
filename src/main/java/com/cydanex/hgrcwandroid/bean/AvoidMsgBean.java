package com.cydanex.hgrcwandroid.bean;

/**
 * Anti-fraud notice ("getText"): a one-line title for the banner and the full content page.
 */
public class AvoidMsgBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
