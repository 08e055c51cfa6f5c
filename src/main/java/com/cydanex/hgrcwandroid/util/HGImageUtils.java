package com.cydanex.hgrcwandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Image chores of the screens: compress before upload, open the system album, snapshot a view,
 * save a bitmap to the gallery.
 */
public class HGImageUtils {

    private HGImageUtils() {
    }

    /**
     * Compresses the image at path with Luban; the result (or the error) goes to the listener.
     */
    public static void lubanImage(Context context, String path, OnCompressListener listener) {
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(listener)
                .launch();
    }

    /**
     * Opens the system image picker; the picked Uri comes back to onActivityResult(requestCode).
     */
    public static void openPick(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Draws the view (for a scroll view: its whole content) on a white bitmap of its size.
     */
    public static Bitmap createViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if ((view instanceof ScrollView || view instanceof NestedScrollView)
                && ((ViewGroup) view).getChildCount() > 0) {
            height = 0;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                height += group.getChildAt(i).getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Adds the bitmap to the gallery and tells the user whether that worked.
     */
    @SuppressWarnings("deprecation")
    public static void saveImage(Context context, Bitmap bitmap) {
        String name = "hgrcw_" + System.currentTimeMillis();
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
        if (uri != null) {
            HGToast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } else {
            HGToast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
