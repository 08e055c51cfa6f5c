/*
 * Resolves an image Uri to a file path in up to three tries. A file Uri gives its own path.
 * Otherwise the MediaStore DATA column is used when it names a readable file. Failing that, the
 * content is copied into cache/picked. selectImage sends a picker result's data Uri down the same
 * route, and null comes back when the inputs are null or the copy fails.
 */
package com.cydanex.hgrcwandroid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image Uri into a file path. A content Uri without a readable file path is copied
 * into the app's cache, and that copy's path is returned.
 */
public class GalleryUtil {

    private GalleryUtil() {
    }

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file Uri's path is returned as it is, without checking that the file is readable.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri);
        // The column can be missing, null or point at a file this process cannot open. The path is
        // therefore used only when canRead succeeds; otherwise the stream is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Path of the image an ACTION_PICK / ACTION_GET_CONTENT result points at.
     */
    public static String selectImage(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        return getPath(context, data.getData());
    }

    @SuppressWarnings("deprecation")
    private static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor and allows a null cursor. Any exception from the
        // query ends in null, which makes getPath fall back to copying.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Each call writes a new file named after the current time.
        File out = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // The resolver may return no stream for the Uri; in that case the caller gets null.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
