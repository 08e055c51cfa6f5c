// Stand-in for XUpdate (com.xuexiang.xupdate): told how a download goes.
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress runs from 0 to 1; total is the file size in bytes, or -1 when unknown. */
    void onProgress(float progress, long total);

    /** Returns true to have the downloaded apk installed. */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
