// Stand-in for PictureSelector v3 (com.luck.picture.lib): one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String realPath;

    /** realPath is a readable file holding what the picker returned. */
    public LocalMedia(String realPath) {
        this.realPath = realPath;
    }

    public String getRealPath() {
        return realPath;
    }
}
