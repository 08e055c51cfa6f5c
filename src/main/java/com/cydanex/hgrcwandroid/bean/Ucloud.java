/*
 * Holds a count and three strings, txt, txt2 and phone, with a getter and setter for each and no
 * other logic; num starts at 0 and each string at null.
 */
package com.cydanex.hgrcwandroid.bean;

public class Ucloud {
    private int num;
    private String txt,txt2,phone;

    public void setNum(int num){
        this.num = num;
    }
    public int getNum(){
        return num;
    }
    public void setTxt(String txt){
        this.txt = txt;
    }

    public String getTxt(){
        return txt;
    }

    public void setTxt2(String txt2){
        this.txt2=txt2;
    }

    public String getTxt2(){
        return txt2;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public String getPhone(){
        return phone;
    }

}
