/*
 * Displays one image, loaded from a URL handed over in the launching Intent, in a zoomable view
 * under an optional title. show() packs the URL and title as extras. onCreate styles a white
 * light-mode status bar, blanks the title, enables back navigation, then runs initView, which
 * reads those extras back.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.cydanex.hgrcwandroid.R;
import com.jaeger.library.StatusBarUtil;

import uk.co.senab.photoview.PhotoView;

public class CertPhotoActivity extends BaseActivity {

    private PhotoView cert_photo;

    /**
     * The extra keys "photoUrl" and "title" set here must match the keys initView reads.
     */
    public static void show(Context context, String photoUrl, String title) {
        Intent intent = new Intent(context, CertPhotoActivity.class);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_photo);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("");
        canBack();
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        cert_photo = findViewById(R.id.cert_photo);
        cert_photo.setMaximumScale(4);
        cert_photo.setScaleType(ImageView.ScaleType.FIT_START);

        // The logo stays visible when the URL is empty, and until Glide replaces it with the
        // loaded image.
        cert_photo.setImageResource(R.drawable.hgrcw_logo);

        String photoUrl = getIntent().getStringExtra("photoUrl");

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            changeTitle(title);
        }

        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(this).load(photoUrl).into(cert_photo);
        }

    }

}
