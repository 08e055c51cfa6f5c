/*
 * Shows a paged list of the user's past reports and supports pull-to-refresh and load-more. Data
 * comes from posts to "people" with action "report" and do "index". initView runs addListener,
 * which creates the adapter, before the first getDatas call, because loadSuccess notifies that
 * adapter. Each successful response appends to the shared datas list and sets currentPage and
 * pageCount, which loadSuccess compares to decide whether more pages remain. Tapping a row opens
 * AccInfoActivity with request code 100. A returned id removes the matching row, and an empty
 * returned id triggers a full refresh.
 */
package com.cydanex.hgrcwandroid.activity.accusation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.AccHistroyListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.AccListBean;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 投诉历史列表
 */
public class AccHistroyActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    private ImageView closeImg;
    private TextView titleCenter;
    private RecyclerView recyclerView;

    /**
     * Starts at 1 and is overwritten by the server's page value after each successful response.
     */
    private int currentPage = 1;
    /**
     * Starts at 1, so a load-more before the first response arrives finishes with no more data.
     */
    private int pageCount = 1;

    List<AccListBean.DataBean> datas = new ArrayList<>();
    private AccHistroyListAdapter accHistroyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_histroy);
        StatusBarUtil.setColor(AccHistroyActivity.this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(AccHistroyActivity.this);
        initView();
    }

    @Override
    protected void initView() {
        closeImg = (ImageView) findViewById(R.id.close_img);
        titleCenter = (TextView) findViewById(R.id.title_center);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        addListener();
        getDatas();
    }

    @Override
    protected void addListener() {
        closeImg.setOnClickListener(v -> {
            onBackPressed();
        });
        // Resets to page 1 and clears the list before fetching, so the appended response does not
        // duplicate rows already shown.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            datas.clear();
            accHistroyListAdapter.notifyDataSetChanged();
            getDatas();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // With currentPage 2 and pageCount 3, this requests page 3; at 3 of 3 no request is
            // sent and the footer shows no more data.
            if (currentPage < pageCount) {
                currentPage++;
                getDatas();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is built on the same datas list, so any add or remove on datas followed by
        // notifyDataSetChanged updates the rows.
        accHistroyListAdapter = new AccHistroyListAdapter(this, datas);
        recyclerView.setAdapter(accHistroyListAdapter);

        accHistroyListAdapter.addListener((pos, beans) -> {
            Intent intent = new Intent(this, AccInfoActivity.class);
            intent.putExtra("ACCID", beans.getId());
            startActivityForResult(intent, 100);
        });
    }


    /**
     * Requests the page held in currentPage and appends its items; the refresh handler has already
     * cleared the list when a fresh start is wanted.
     */
    private void getDatas() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("SID", ApplicationConst.getInstance().SESSIONID);
        dataMap.put("action", "report");
        dataMap.put("do", "index");
        dataMap.put("page", currentPage);

        OkHttpUtilManager.getInstance().post("people", dataMap, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                AccListBean beans = GsonUtil.fromJson(o, AccListBean.class);
                // The server's page number replaces the local counter, which the load-more check
                // relies on.
                currentPage = beans.getPage();
                pageCount = beans.getPageCount();
                datas.addAll(beans.getData());
                loadSuccess();
            }

            @Override
            public void onFail(String msg) {
                interactionFailed(msg);
            }
        });
    }

    public void loadSuccess() {
        // The layout state tells whether this response answers a refresh or a load-more, so only
        // the matching indicator is finished.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
            if (currentPage == pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            if (currentPage == pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        accHistroyListAdapter.notifyDataSetChanged();
    }

    public void interactionFailed(String msg) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            // A failed load-more undoes the increment, so the next attempt asks for the same page
            // again; for example, a failed move from 2 to 3 leaves currentPage at 2.
            currentPage--;
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled. A non-empty id removes the first matching
        // row and stops. An unmatched id changes nothing, and an empty id refreshes the list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String id = data.getStringExtra("ACCID");
                if (!TextUtils.isEmpty(id)) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (id.equals(datas.get(i).getId())) {
                            datas.remove(i);
                            accHistroyListAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    refreshLayout.autoRefresh();
                }
            }
        }
    }
}
