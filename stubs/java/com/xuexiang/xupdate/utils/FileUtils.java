// Stand-in for XUpdate (com.xuexiang.xupdate): small file helpers.
package com.xuexiang.xupdate.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
