package com.cydanex.hgrcwandroid.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One salary step of the two-level salary picker; built locally from the salary lists.
 */
public class MoneyModel implements IPickerViewData {
    private String id;
    private String name;

    public MoneyModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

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
