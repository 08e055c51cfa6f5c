package com.cydanex.hgrcwandroid.bean;

/**
 * One city (or province) of the city lists. Equality is identity, as the choosers match the items
 * they were given.
 */
public class CityItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
