/*
 * Loads network URLs or app resources into ImageViews with Glide. Each method first asks canLoad
 * and returns without starting a request when an argument is null or the activity is finishing or
 * destroyed.
 */
package com.cydanex.hgrcwandroid.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loading shortcuts. Loads for an activity that is already gone are skipped (Glide refuses
 * them).
 */
public class ImageUtils {

    private ImageUtils() {
    }

    public static void loadImageFromNet(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageFromNet(Context context, String url, int placeholder, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The same drawable is used for the placeholder and the error, so a failed load looks the
        // same as one still in progress.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImageFromNetWithCircle(Context context, String url, int placeholder, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The circle crop applies to the loaded image.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * Loads an app resource by its id; no file is read.
     */
    public static void loadImageFromDisk(Context context, int resId, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Contexts that are not activities, such as the application context, always pass. Only an
     * activity's own finishing and destroyed state is checked.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
