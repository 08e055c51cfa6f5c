package com.cydanex.hgrcwandroid.bean;

/**
 * One account found for a mobile when resetting the password ("getPass" answering a list).
 */
public class PasswordUser {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
