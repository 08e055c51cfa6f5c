package com.cydanex.hgrcwandroid.util;

import android.content.res.Resources;

/**
 * Screen size without a Context, from the system resources.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
