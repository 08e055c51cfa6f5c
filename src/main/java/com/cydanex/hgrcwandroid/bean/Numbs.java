/*
 * Plain holder for four int counts (topic, hidden, auth and back), each 0 until set, with a
 * readable toString.
 */
package com.cydanex.hgrcwandroid.bean;

public class Numbs {
    //话题
    private int topic;

    private int hidden;
    //认证管理
    private int auth;
    //待回复
    private int back;

    /**
     * Fields appear in declaration order. With topic 2, hidden 0, auth 1 and back 3, the result is
     * Numbs:{topic=2, hidden=0, auth=1, back=3}.
     */
    @Override
    public String toString() {
        return "Numbs:{" +
                "topic=" + topic +
                ", hidden=" + hidden +
                ", auth=" + auth +
                ", back=" + back +
                "}";
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public int getTopic() {
        return topic;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getHidden() {
        return hidden;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getAuth() {
        return auth;
    }

    public void setBack(int back) {
        this.back = back;
    }

    public int getBack() {
        return back;
    }
}
