/*
 * Full-screen swipe viewer for a list of photo maps passed in as JSON. show puts the serialized
 * list and the start index into the Intent. onCreate parses the list back and installs the
 * adapter, the page listener and the start page only when the list is nonempty. The title shows
 * the one-based position over the total.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PhotoAdapter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.view.HGViewPager;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class PhotoActivity extends BaseActivity {

    HGViewPager pager;

    ArrayList<Map<String, String>> photoDatas;

    public static void show(Context context, ArrayList<Map<String, String>> photo, int position) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("album", GsonUtil.toJson(photo));
        intent.putExtra("index", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        setTitle("");
        canBack();

        initView();

        // An absent or empty extra leaves photoDatas null and the pager without an adapter.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("album"))) {
            Type type = new TypeToken<ArrayList<Map<String, String>>>() {}.getType();
            photoDatas = (ArrayList) GsonUtil.fromJson(getIntent().getStringExtra("album"), type);
            if (photoDatas.size() > 0) {
                setAdapter();
                addListener();
                // Defaults to page 1, not 0, when no index was sent.
                pager.setCurrentItem(getIntent().getIntExtra("index", 1));
                // Called by hand so the title is set for the first page, since setCurrentItem does
                // not report a page that is already current.
                new MyPageChangeListener().onPageSelected(pager.getCurrentItem());
            }
        }
    }

    @Override
    protected void initView() {
        pager = findViewById(R.id.pager_photo);
    }

    protected void setAdapter() {
        pager.setAdapter(new PhotoAdapter(this, photoDatas, null));
    }

    @Override
    protected void addListener() {
        pager.addOnPageChangeListener(new MyPageChangeListener());
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Wraps the position into 0..size-1 and corrects Java's negative remainder. With 3
            // photos, 4 gives 1 and the title 2/3. -1 stays -1, then becomes 2, and the title is
            // 3/3.
            position = position % photoDatas.size();
            if (position < 0) {
                position = position + photoDatas.size();
            }
            changeTitle((position + 1) + "/" + photoDatas.size());
        }
    }

}
