// Stand-in for PictureSelector v3 (com.luck.picture.lib): the camera request.
package com.luck.picture.lib.basic;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class PictureSelectionCameraModel {

    private final PictureSelector selector;

    PictureSelectionCameraModel(PictureSelector selector) {
        this.selector = selector;
    }

    /** Asks the camera to write into a new MediaStore image; without one it returns a thumbnail. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = null;
        if (selector.activity() != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                output = selector.activity().getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                output = null;
            }
        }
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        PictureResultFragment.start(selector, intent, output, 1, listener);
    }
}
