/*
 * Pairs an image path with a selection flag, both public and directly mutable.
 */
package com.cydanex.hgrcwandroid.bean;

public class ItemImage {
    public  boolean isSelected;       //是否选中
    public  String imgUrl;       //图片路径

    public ItemImage(String imgUrl, boolean isSelected) {
        this.imgUrl = imgUrl;
        this.isSelected = isSelected;
    }
}
