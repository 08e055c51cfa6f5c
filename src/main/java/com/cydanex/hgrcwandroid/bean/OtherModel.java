package com.cydanex.hgrcwandroid.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * One option of the "other" lists (sex, education, experience, work type, ...); the picker shows
 * name, and id is sent back to the server.
 */
public class OtherModel implements IPickerViewData, Serializable {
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

    @Override
    public String getPickerViewText() {
        return name;
    }
}
