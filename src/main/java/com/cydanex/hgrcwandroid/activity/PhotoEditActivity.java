/*
 * Swipe viewer over an editable photo set, with a confirmed delete for the current photo. The
 * presenter is built from the JSON in the content extra and holds the data. The adapter and pager
 * read the list through mPresenter.getPhotoEdit().getData(). Delete goes through a snackbar to
 * deletePhoto with isPerson passed along. The presenter reports back through loadPhotoDataSuccess,
 * interactionFailed and deleteSuccess, and deleteSuccess closes the screen.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PhotoEditAdapter;
import com.cydanex.hgrcwandroid.bean.PhotoEdit;
import com.cydanex.hgrcwandroid.bean.PhotoEditItem;
import com.cydanex.hgrcwandroid.presenter.PhotoEditPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.HGViewPager;
import com.jaeger.library.StatusBarUtil;

public class PhotoEditActivity extends BaseActivity implements PhotoEditPresenter.IPhotoEditView {

    CoordinatorLayout photoeditLayout;
    HGViewPager pager;
    PhotoEditPresenter mPresenter;
    PhotoEditAdapter adapter;
    /**
     * Read once from the Intent with a default of false and passed unchanged to every deletePhoto
     * call.
     */
    boolean isPerson;

    public static void show(Context context, PhotoEdit photoEdit, int position, boolean isPerson) {
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.putExtra("content", GsonUtil.toJson(photoEdit));
        intent.putExtra("index", position);
        intent.putExtra("isPerson", isPerson);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoedit);

        isPerson = getIntent().getBooleanExtra("isPerson", false);

        // Built before initView and the adapter, because the adapter below reads its data.
        mPresenter = new PhotoEditPresenter(this, getIntent().getStringExtra("content"));

        setTitle("");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        initView();

        addListener();

        adapter = new PhotoEditAdapter(this, mPresenter.getPhotoEdit().getData());
        pager.setAdapter(adapter);
        // As in the viewer, a missing index defaults to page 1. No page listener is attached here,
        // so the title stays empty until loadPhotoDataSuccess adds one.
        pager.setCurrentItem(getIntent().getIntExtra("index", 1));
    }

    @Override
    protected void initView() {
        pager = findViewById(R.id.pager_photo);
        photoeditLayout = findViewById(R.id.layout_photoedit);
    }

    @Override
    public void loadPhotoDataSuccess() {
        // Replaces the adapter with a fresh one over the presenter's current list, so the pager
        // shows whatever the presenter now holds.
        adapter = new PhotoEditAdapter(this, mPresenter.getPhotoEdit().getData());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unlike PhotoActivity, this does not wrap the position, so pages must map
                // one-to-one to the list. Page 2 of 5 shows 3/5.
                changeTitle((position + 1) + "/" + mPresenter.getPhotoEdit().getData().size());
            }
        });
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void addListener() {
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes the presenter's list directly by the pager's current page, so the two
                // must keep the same order and size.
                final PhotoEditItem item = (PhotoEditItem) mPresenter.getPhotoEdit().getData().get(pager.getCurrentItem());
                Snackbar.make(photoeditLayout, "确认删除该图片?", Snackbar.LENGTH_LONG)
                        .setAction("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The page is read when delete is tapped, so swiping while the
                                // snackbar is up still deletes the photo the user chose. Items are cast to
                                // PhotoEditItem.
                                mPresenter.deletePhoto(isPerson, item.getId());
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void deleteSuccess() {
        // Closes the screen once the presenter reports that the delete succeeded.
        finish();
    }
}
