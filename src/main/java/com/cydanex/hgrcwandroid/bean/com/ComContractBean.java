/*
 * Holds one contact entry for a new-contact form: an id, a contact name, a handset number and an
 * integer edit flag, each exposed through a plain getter and setter pair with no checks.
 */
package com.cydanex.hgrcwandroid.bean.com;

//新建联系人部分基础对象

public class ComContractBean {
    private String id;
    private String contacter;
    private String handphone;
    private int is_edit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getHandphone() {
        return handphone;
    }

    public void setHandphone(String handphone) {
        this.handphone = handphone;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }
}
