/*
 * Holds the update-check reply in three parts: ver is the newest version string, datas holds the
 * short notice with its download link, and messages holds a dialog meant for the versions listed
 * in vers. Every field is null until set, including the two nested objects. Callers reading
 * datas.getUrl() or messages.getVers() must therefore check the outer object first.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * Reply of "handVers": the newest version, its short message and download url, and the dialog
 * texts in messages.
 */
public class AppVersion {
    /**
     * A String, not a number, so ordering versions is left to whoever compares them.
     */
    private String ver;
    private Datas datas;
    private Messages messages;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    public Messages getMessages() {
        return messages;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public static class Datas {
        private String message;
        private String url;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Update dialog: vers lists the installed versions the dialog is meant for.
     */
    public static class Messages {
        /**
         * Null until set; a caller looking up the installed version here must handle a missing
         * list.
         */
        private List<String> vers;
        private String title;
        private String content;
        private String url;

        public List<String> getVers() {
            return vers;
        }

        public void setVers(List<String> vers) {
            this.vers = vers;
        }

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
