/*
 * Reads a photo's EXIF orientation. For 90, 180 or 270 degrees it decodes the image, rotates it by
 * that angle and writes a JPEG at quality 90 into cache/rotated. Every other orientation value,
 * including the mirrored ones, counts as 0, as does unreadable EXIF, and the original path is
 * returned unchanged. The original path is also returned when the folder cannot be made or writing
 * fails.
 */
package com.cydanex.hgrcwandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts camera photos upright: a photo whose EXIF says it is rotated is redrawn turned back into a
 * new file in the cache.
 */
public class PhotoBitmapUtils {

    private PhotoBitmapUtils() {
    }

    /**
     * @return the path of an upright copy, the given path when no turn is needed, or null when the
     * file cannot be read.
     */
    public static String amendRotatePhoto(String originpath, Context context) {
        // A null path or a file that does not exist gives null.
        if (originpath == null || !new File(originpath).exists()) {
            return null;
        }
        int angle = readPictureDegree(originpath);
        if (angle == 0) {
            return originpath;
        }
        // The full-size image is decoded; a file Android cannot decode gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(originpath);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // For example, a 4000×3000 photo tagged ROTATE_90 becomes a 3000×4000 bitmap.
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File dir = new File(context.getCacheDir(), "rotated");
        if (!dir.exists() && !dir.mkdirs()) {
            // Without a usable cache folder the photo stays as it was, and the original path is
            // returned.
            return originpath;
        }
        // Each call writes a new file named after the current time.
        File out = new File(dir, "rotate_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return originpath;
        } finally {
            // createBitmap may return the source bitmap itself. Recycling only a distinct result
            // keeps the same bitmap from being recycled twice.
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A photo without the orientation tag reads as ORIENTATION_NORMAL, which gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // EXIF that cannot be read is treated as upright, so the caller gets the original path
            // back.
            return 0;
        }
    }
}
