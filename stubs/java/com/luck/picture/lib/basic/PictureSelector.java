// Stand-in for PictureSelector v3 (com.luck.picture.lib): opens the system picker or camera and hands back what it returned.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.config.SelectMimeType;

public final class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** The album: the system's document picker, several files when maxSelectNum > 1. */
    public PictureSelectionModel openGallery(int chooseMode) {
        // Opens the system document picker through ACTION_GET_CONTENT in this stub, whereas the
        // library opens its own in-app album screen.
        return new PictureSelectionModel(this, chooseMode);
    }

    public PictureSelectionSystemModel openSystemGallery(int chooseMode) {
        return new PictureSelectionSystemModel(this, chooseMode);
    }

    public PictureSelectionCameraModel openCamera(int chooseMode) {
        // chooseMode is ignored here and only a photo capture starts, whereas the library also
        // records video when asked for a video mode.
        return new PictureSelectionCameraModel(this);
    }

    /** Null when the host can hold no fragment to receive the result. */
    FragmentManager fragmentManager() {
        if (fragment != null) {
            return fragment.isAdded() ? fragment.getChildFragmentManager() : null;
        }
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return null;
    }

    Activity activity() {
        return activity;
    }

    static Intent galleryIntent(int chooseMode, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(chooseMode == SelectMimeType.TYPE_IMAGE ? "image/*" : "*/*");
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }
}
