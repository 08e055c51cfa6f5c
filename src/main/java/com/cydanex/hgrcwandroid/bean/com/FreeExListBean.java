package com.cydanex.hgrcwandroid.bean.com;

/**
 * One way to get free chats ("getImNumsSet" contents). state 1 can be claimed, 2 done, other
 * values open the page named by name; num/num2 is the progress, shown when num2 is not 0.
 */
public class FreeExListBean {
    private String name;
    private String img;
    private String title;
    private String intro;
    private int state;
    private int num;
    private int num2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }
}
