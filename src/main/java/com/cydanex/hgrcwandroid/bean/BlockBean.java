/*
 * Plain holder for one company row, with a getter and a setter per field and no logic. Every
 * server value is a String that stays null until set. check is the only boolean field and starts
 * false.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * One company in the block list or in a block search. edit "1" means already blocked, "0" not
 * yet; check is the row's local selection and is not sent by the server.
 */
public class BlockBean {
    private String id;
    private String title;
    private String position;
    private String face;
    private String city;
    private String business_area;
    private String employees;
    /**
     * Compare it as a String with equals; null when the server sent nothing.
     */
    private String edit;
    /**
     * Starts false for every new bean, so rows begin unselected until the list sets them.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBusiness_area() {
        return business_area;
    }

    public void setBusiness_area(String business_area) {
        this.business_area = business_area;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
