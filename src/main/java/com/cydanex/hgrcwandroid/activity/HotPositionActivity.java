/*
 * Lists urgent-hiring job postings in a two-column grid. onCreate sets a white status bar with
 * light-mode icons, binds the views, and then initData posts the "getAdsUrgent" request. On
 * success the response is parsed into a HotJobItem list, the empty placeholder is hidden when
 * items exist, and the grid layout manager and adapter are attached.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.HotJobAdapter;
import com.cydanex.hgrcwandroid.bean.HotJobItem;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 紧急招聘职位列表界面
 */
public class HotPositionActivity extends BaseActivity {

    RecyclerView hotPositionRv;
    /**
     * The whole list is replaced by the parsed response; shown code never reads the initial empty
     * list.
     */
    List<HotJobItem> listData = new ArrayList<>();
    View emptyView;

    public static void show(Context context) {
        Intent intent = new Intent(context, HotPositionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotposition);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white),0);
        StatusBarUtil.setLightMode(this);
        setTitle("紧急招聘");
        canBack();
        initView();
        initData();
    }

    @Override
    public void initView() {
        hotPositionRv = findViewById(R.id.rv_hotposition);
        emptyView = findViewById(R.id.tv_empty);
    }

    private void initData() {
        OkHttpUtilManager.getInstance().post("getAdsUrgent", new ResultCallback() {
            @Override
            public void onSuccess(Object bean) {
                // The TypeToken keeps the generic element type, so Gson builds HotJobItem objects
                // rather than untyped maps.
                Type dataType = new TypeToken<List<HotJobItem>>() {}.getType();
                listData = GsonUtil.fromJson(bean, dataType);
                // The placeholder stays visible when the parsed list is null or empty. Shown code
                // only ever hides it, never shows it again.
                if(listData!=null&&listData.size()>0){
                    emptyView.setVisibility(View.GONE);
                }
                // The layout manager and adapter are attached only after a successful response, so
                // after a failure the RecyclerView has neither.
                GridLayoutManager manager = new GridLayoutManager(HotPositionActivity.this, 2);
                hotPositionRv.setLayoutManager(manager);
                hotPositionRv.setAdapter(new HotJobAdapter(HotPositionActivity.this, listData));
            }

            @Override
            public void onFail(String error) {

            }
        });
    }
}
