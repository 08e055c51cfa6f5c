package com.cydanex.hgrcwandroid.bean;

/**
 * One entry of the "My" page grid: icon, title and whether the red dot shows. Kotlin callers use
 * both the field (showRedNode) and the accessor property (isShowRedNode).
 */
public class MyGridItem {
    private int imageId;
    private String title;
    public boolean showRedNode;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowRedNode() {
        return showRedNode;
    }

    public void setShowRedNode(boolean showRedNode) {
        this.showRedNode = showRedNode;
    }
}
