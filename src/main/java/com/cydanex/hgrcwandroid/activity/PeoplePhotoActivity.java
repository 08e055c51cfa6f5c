/*
 * Shows a swipeable set of photos in a ViewPager with a "current/total" title. The photo list
 * arrives as a JSON string extra "album", which Gson turns into a list of maps whose "src" entries
 * are image URLs. One ImageView per photo is built and loaded up front, and MyPagerAdapter only
 * attaches and detaches those views by position. Without the extra, only the back button is set up
 * and the pager stays empty.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.ImageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * ************************************************
 * 个人-查看照片界面
 */

public class PeoplePhotoActivity extends BaseActivity{


    // 控件
    ViewPager pager;
    TextView tv_title;

    ArrayList<Map<String, String>> photoDatas;
    ArrayList<ImageView> imageViews;
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        initTitleView();
        initView();
        Intent intent = getIntent();
        // A missing or empty "album" extra skips all pager setup, so photoDatas and imageViews
        // stay null.
        if (intent!=null && !TextUtils.isEmpty(intent.getStringExtra("album"))){
            Type type = new TypeToken<ArrayList<Map<String, String>>>(){}.getType();
            photoDatas = GsonUtil.fromJson(intent.getStringExtra("album"),type);
            // initViews must run before setAdapter because the adapter's instantiateItem reads
            // imageViews.
            initViews();
            setAdapter();
            addListener();
            // Set here because onPageSelected is not called for the page shown first.
            tv_title.setText("1/"+photoDatas.size());
        }
    }

    @Override
    protected void initTitleView() {
        ImageView iv_back = findViewById(R.id.imageView_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        pager = findViewById(R.id.pager_photo);
        tv_title = findViewById(R.id.tv_name);
    }

    /**
     * 设置相册数据适配器
     */
    protected void setAdapter(){
        pager.setAdapter(new MyPagerAdapter());
    }

    @Override
    protected void addListener() {
        pager.addOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 初始化要展示的View
     */
    protected void initViews(){
        imageViews = new ArrayList<>();
        for (int i = 0; i < photoDatas.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setTag(i);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each image is requested from its "src" URL while the views are built, before any
            // page is shown.
            ImageUtils.loadImageFromNet(this, photoDatas.get(i).get("src"),iv);
            imageViews.add(iv);
        }
    }

    /**
     * 滑动页改变监听
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the position into 0..size-1 and to a 1-based label, e.g. 5 photos and position
            // 2 give "3/5".
            int newPosition = position % photoDatas.size();
            if (newPosition < 0) {
                newPosition = newPosition + photoDatas.size();
            }
            tv_title.setText((newPosition + 1) + "/" + photoDatas.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 适配器
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager)container).addView(imageViews.get(position),0);
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView(imageViews.get(position));
        }
    }
}
