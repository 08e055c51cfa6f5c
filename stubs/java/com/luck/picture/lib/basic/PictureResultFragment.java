// Stand-in for PictureSelector v3 (com.luck.picture.lib): a fragment without a view that receives the picker's result.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the picker intent, then copies each returned item into the cache so that every
 * LocalMedia has a readable file as its real path.
 */
public class PictureResultFragment extends Fragment {

    private static final String TAG = "picture_selector_result";
    private static final int REQUEST_CODE = 0x2F0;

    private Uri cameraOutput;
    private int maxCount = 1;
    private OnResultCallbackListener<LocalMedia> listener;

    static void start(PictureSelector selector, Intent intent, Uri cameraOutput, int maxCount,
                      OnResultCallbackListener<LocalMedia> listener) {
        FragmentManager manager = selector.fragmentManager();
        if (manager == null) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        PictureResultFragment fragment = new PictureResultFragment();
        fragment.cameraOutput = cameraOutput;
        fragment.maxCount = maxCount;
        fragment.listener = listener;
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fragment.finish(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            finish(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void finish(int resultCode, Intent data) {
        OnResultCallbackListener<LocalMedia> callback = listener;
        listener = null;
        Context context = getContext();
        ArrayList<LocalMedia> result = null;
        if (resultCode == Activity.RESULT_OK && context != null) {
            result = collect(context, data);
        } else if (cameraOutput != null && context != null) {
            try {
                context.getContentResolver().delete(cameraOutput, null, null);
            } catch (RuntimeException ignored) {
                // the empty entry stays
            }
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onCancel();
        } else {
            callback.onResult(result);
        }
    }

    private ArrayList<LocalMedia> collect(Context context, Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraOutput != null) {
            uris.add(cameraOutput);
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String realPath = copyToCache(context, uri);
            if (realPath != null) {
                // Each LocalMedia here holds only the path of a cache copy, whereas the library's
                // LocalMedia also carries the original path, MIME type, size and dimensions.
                result.add(new LocalMedia(realPath));
            }
        }
        if (result.isEmpty() && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // A camera without an output Uri returns a thumbnail.
            File file = newCacheFile(context);
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
                result.add(new LocalMedia(file.getAbsolutePath()));
            } catch (IOException ignored) {
                // nothing usable came back
            }
        }
        return result;
    }

    private static String copyToCache(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newCacheFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }

    private static int fileCount;

    private static File newCacheFile(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (fileCount++) + ".jpg");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && listener == null) {
            // Recreated after the host was restored: nobody waits for this result any more.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
