// Stand-in for PictureSelector v3 (com.luck.picture.lib): the media kinds a picker may ask for.
package com.luck.picture.lib.config;

public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
