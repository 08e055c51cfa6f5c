/*
 * Shows a two-column grid of photo entries passed in as a JSON list of string maps, and opens a
 * single-photo view when one is tapped. show() writes the list into the "album" extra, and
 * onCreate parses it back into photoDatas. onCreate then calls initView to find the RecyclerView
 * and setAdapter to attach the grid layout, spacing and click handler to it. The same photoDatas
 * list backs the adapter and is handed to PhotoActivity along with the tapped position.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PhotoPreviewRvAdapter;
import com.cydanex.hgrcwandroid.util.DisclaimerUtils;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.view.GridSpacingItemDecoration;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Callers pass the list as a JSON string under "album" rather than as a serializable extra,
     * and onCreate reads that same key back.
     */
    public static void show(Context context, ArrayList<Map<String, String>> datas) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("album", GsonUtil.toJson(datas));
        context.startActivity(intent);
    }

    RecyclerView photoRv;
    ArrayList<Map<String, String>> photoDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        setTitle("个人作品");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white),0);
        StatusBarUtil.setLightMode(this);
        // An anonymous TypeToken subclass is needed because the element types of
        // ArrayList<Map<String, String>> are erased at runtime; without it Gson could not rebuild
        // the nested maps.
        Type type = new TypeToken<ArrayList<Map<String, String>>>(){
        }.getType();
        photoDatas = GsonUtil.fromJson(getIntent().getStringExtra("album"), type);
        // initView must run before setAdapter, because setAdapter dereferences photoRv.
        initView();
        setAdapter();
    }

    @Override
    protected void initView() {
        photoRv = findViewById(R.id.rv_photo);
        DisclaimerUtils.getInstance().initDisclaimers(this);
    }
    protected void setAdapter(){
        photoRv.setHasFixedSize(true);
        // A spacing of 10 dp is converted to pixels for the current screen density, and the span
        // count of 2 matches the GridLayoutManager below.
        photoRv.addItemDecoration(new GridSpacingItemDecoration(2, PublicTools.dip2px(this,10), true, 0));
        GridLayoutManager myGridLayoutManager = new GridLayoutManager(this, 2);
        photoRv.setLayoutManager(myGridLayoutManager);
        PhotoPreviewRvAdapter adapter = new PhotoPreviewRvAdapter(this, photoDatas);
        adapter.setClickListener(new PhotoPreviewRvAdapter.OnItemClickListener() {
            @Override
            public void photoClick(int position) {
                // Passes the whole list plus the tapped index, so the photo view gets every entry
                // along with the tapped position.
                PhotoActivity.show(PhotoPreviewActivity.this, photoDatas,position);
            }
        });
        photoRv.setAdapter(adapter);
    }
}
