package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Chat data from "getIMDatasNew": the company, job seeker and posting of the chat, and the quick
 * reply words.
 */
public class IMDatas {
    private Company company;
    private People people;
    private Invite invite;
    private InputWords words;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public People getPeople() {
        return people;
    }

    public void setPeople(People people) {
        this.people = people;
    }

    public Invite getInvite() {
        return invite;
    }

    public void setInvite(Invite invite) {
        this.invite = invite;
    }

    public InputWords getWords() {
        return words;
    }

    public void setWords(InputWords words) {
        this.words = words;
    }

    /**
     * Quick reply words: the fixed defaults (JSON key "default", a Java keyword), the user's own
     * words, and how many own words are allowed (size).
     */
    public static class InputWords {
        @SerializedName("default")
        private List<String> default1;
        private List<UserWords> user;
        private int size;

        public List<String> getDefault1() {
            return default1;
        }

        public void setDefault1(List<String> default1) {
            this.default1 = default1;
        }

        public List<UserWords> getUser() {
            return user;
        }

        public void setUser(List<UserWords> user) {
            this.user = user;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * One of the user's own quick reply words; passed between screens as extra "CONTENT".
     */
    public static class UserWords implements Serializable {
        private String id;
        private String txt;

        public UserWords() {
        }

        public UserWords(String id, String txt) {
            this.id = id;
            this.txt = txt;
        }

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
    }
}
