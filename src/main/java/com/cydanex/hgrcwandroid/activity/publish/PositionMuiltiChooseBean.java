package com.cydanex.hgrcwandroid.activity.publish;

/**
 * One position of the posting-type chooser; name may carry search highlight markup.
 */
public class PositionMuiltiChooseBean {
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
