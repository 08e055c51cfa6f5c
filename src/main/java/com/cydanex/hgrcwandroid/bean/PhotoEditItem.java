/*
 * Holds one album photo: its id, image address, review status and rejection reason, all strings
 * stored as given.
 */
package com.cydanex.hgrcwandroid.bean;

/**
 * One photo of an album. status "0" is waiting for review, "-1" rejected (reason in back_message).
 */
public class PhotoEditItem {
    private String id;
    private String src;
    /**
     * Compare with "0".equals(status) and "-1".equals(status). Using == on strings tests identity,
     * not content, and equals called from the literal side is false for null.
     */
    private String status;
    private String back_message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBack_message() {
        return back_message;
    }

    public void setBack_message(String back_message) {
        this.back_message = back_message;
    }
}
