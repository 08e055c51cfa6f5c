/*
 * Plain holder for the WeChat notice binding reply. It carries a state code, a jump url, an
 * optional message and a nested Data block, and it exposes each of them through a getter and a
 * setter. Data holds a title and a list of Content rows, and each Content row pairs a text with an
 * image.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * WeChat notice binding ("wechat"): state 1 bound/on, 0 off, -1 go to the mini program at url;
 * msg is an optional toast; data holds the title and the explanation rows.
 */
public class WeChatBean {
    /**
     * As an int, state is 0 until it is set, and 0 is the same value the class note gives for off.
     */
    private int state;
    private String url;
    private String msg;
    private Data data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Title and ordered explanation rows; content may be null when the reply carries no rows.
     */
    public static class Data {
        private String title;
        private List<Content> content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }
    }

    /**
     * One explanation row: txt is the text and img the image that goes with it.
     */
    public static class Content {
        private String txt;
        private String img;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
