package com.cydanex.hgrcwandroid.bean;

/**
 * One tile of the report photo grid: type 0 is the "add" tile, type 1 an uploaded photo with its
 * local path (for display) and the name the server returned (sent with the report).
 */
public class AccPhotoItem {
    private int type;
    private String localPath;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
