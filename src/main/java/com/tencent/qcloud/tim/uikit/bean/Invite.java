/*
 * Plain data holder for a posting: four string fields with direct getters and setters, filled by
 * Gson through the matching snake_case names.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * The posting a chat is about ("getIMDatasNew" invite).
 */
public class Invite {
    private String id;
    private String position_name;
    /**
     * money is text as received; nothing here parses it.
     */
    private String money;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
