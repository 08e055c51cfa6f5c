/*
 * Measures and clears Glide's image cache through one shared instance. getCacheSize adds up the
 * bytes under the Glide disk-cache folder in the app cache and formats the total.
 * clearImageAllCache clears the memory cache when called on the main thread. It then clears the
 * disk cache and empties that folder on a new thread, and calls the callback from that thread.
 */
package com.cydanex.hgrcwandroid.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's image cache (memory and disk).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    /**
     * onFinish runs on the worker thread, so any UI update made from it has to be posted to the
     * main thread.
     */
    public interface GlideCallback {
        void onFinish();
    }

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Size of Glide's disk cache as text, e.g. "0.0B", "12.30KB", "3.45MB".
     */
    public String getCacheSize(Context context) {
        try {
            // Only this folder under the app cache directory is measured. Any error is reported as
            // "0.0B".
            return getFormatSize(getFolderSize(new File(context.getCacheDir(),
                    DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0B";
        }
    }

    /**
     * Clears the memory cache now (main thread) and the disk cache on a worker thread, then calls
     * back from that worker thread.
     */
    public void clearImageAllCache(Context context, GlideCallback callback) {
        final Context appContext = context.getApplicationContext();
        // Glide's clearMemory must run on the main thread, so a call from any other thread leaves
        // the memory cache untouched.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        }
        new Thread(() -> {
            try {
                // Glide's clearDiskCache must not run on the main thread, which is why this work
                // runs on its own thread.
                Glide.get(appContext).clearDiskCache();
                // Empties whatever is left in the folder; the folder itself is kept.
                deleteFolder(new File(appContext.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback runs even when clearing threw.
            if (callback != null) {
                callback.onFinish();
            }
        }).start();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file, or for a folder that cannot be listed; that
            // entry's own length is used instead.
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static void deleteFolder(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                }
                // A subfolder is emptied first so that delete can succeed on it. A failed delete
                // is ignored.
                f.delete();
            }
        }
    }

    /**
     * Worked examples: 512 bytes prints the raw double, "512.0B". 12595 bytes / 1024 = 12.2998,
     * which gives "12.30KB". 3617587 bytes is about 3.45 MB and gives "3.45MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // HALF_UP rounding is applied to the exact binary value of the double, to two
            // decimals.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
