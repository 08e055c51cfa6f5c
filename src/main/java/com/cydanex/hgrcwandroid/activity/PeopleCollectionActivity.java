/*
 * Lists the user's saved job postings with pull-to-refresh and paged loading, where
 * PeopleCollectionPresenter owns the list the adapter shows and answers through
 * IPeopleCollectionView. Row actions from the adapter send "cancel" to deleteCollection and
 * "submit" to deliverResume, and tapping a row opens RecruitDetailActivity for a result.
 * currentPage and pageCount track paging: a page 1 result starts over and any later result moves
 * currentPage up by one. An empty list swaps the refresh layout for a placeholder message. A
 * detail result with code 100 carries a FavoritesBean that updates the matching row.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.PeopleCollectionListAdapter;
import com.cydanex.hgrcwandroid.bean.FavoritesBean;
import com.cydanex.hgrcwandroid.bean.RecruitItem;
import com.cydanex.hgrcwandroid.presenter.PeopleCollectionPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.umeng.analytics.MobclickAgent;

public class PeopleCollectionActivity extends BaseActivity implements PeopleCollectionPresenter.IPeopleCollectionView {
    public static void show(Context context) {
        context.startActivity(new Intent(context, PeopleCollectionActivity.class));
    }

    /**
     * onActivityResult compares against this value to pick out results from RecruitDetailActivity.
     */
    private final int requestCode = 1000;

    ListView lv;
    PeopleCollectionListAdapter adapter;

    PeopleCollectionPresenter mPresenter;

    SmartRefreshLayout refreshLayout;

    View layoutDefault;
    TextView descText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        setTitle("我的收藏");
        canBack();

        mPresenter = new PeopleCollectionPresenter(this);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);

        initView();
        setListAdapter();
        addListener();
    }

    @Override
    protected void initView() {
        layoutDefault = findViewById(R.id.layout_default);
        descText = layoutDefault.findViewById(R.id.tv_contentText);

        refreshLayout = findViewById(R.id.layout_refresh);

        lv = findViewById(R.id.lv);
    }

    @Override
    protected void setListAdapter() {
        // The adapter shows the presenter's own collection list, so every presenter change must be
        // followed by notifyDataSetChanged.
        adapter = new PeopleCollectionListAdapter(this, mPresenter.getCollections());
        adapter.setCallback((type, position) -> {
            if ("cancel".equals(type)) {
                MobclickAgent.onEvent(PeopleCollectionActivity.this, "iu-mine-cancel-favorites");
                mPresenter.deleteCollection(position);
            } else if ("submit".equals(type)) {
                MobclickAgent.onEvent(PeopleCollectionActivity.this, "iu-mine-Send-resume");
                mPresenter.deliverResume(position);
            }

        });
        lv.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        // A pull-to-refresh always reloads from page 1, which resets currentPage in
        // loadCollectionSuccess.
        refreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.loadCollectionData(1));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // For example, with currentPage 2 and pageCount 3, page 3 is requested; with
            // currentPage 3 the footer shows no more data.
            if (currentPage < pageCount) {
                mPresenter.loadCollectionData(currentPage + 1);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        lv.setOnItemClickListener((parent, view, position, id) -> {
            RecruitItem data = mPresenter.getCollections().get(position);
            // Rows whose notice_status is 0 do not open the detail screen.
            if (data.getNotice_status() != 0) {
                Intent intent = new Intent(this, RecruitDetailActivity.class);
                intent.putExtra("id", data.getInvite_id());
                startActivityForResult(intent, requestCode);
            }

        });

        // The first load starts here, after setListAdapter has created the adapter it will
        // refresh.
        mPresenter.loadCollectionData(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * pageCount stays 0 until the first successful load.
     */
    int pageCount;
    int currentPage = 1;

    @Override
    public void loadCollectionSuccess(int page, int pageCount) {
        this.pageCount = pageCount;
        // A page 1 result finishes any refresh and resets paging; with pageCount 1 the footer is
        // marked as having no more data at once.
        if (page == 1) {
            if (refreshLayout.getState() == RefreshState.Refreshing)
                refreshLayout.finishRefresh();
            currentPage = 1;
            // An empty first page hides the list and shows the placeholder text instead.
            if (mPresenter.getCollections().size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                layoutDefault.setVisibility(View.VISIBLE);
                descText.setText("您尚未收藏任何招聘信息");
            } else {
                adapter.notifyDataSetChanged();
            }
            if (page == pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            // The page count moves up by one, not to the page number returned; for example, going
            // from 2 to 3 with pageCount 3 finishes loading with no more data.
            currentPage += 1;
            // The footer is finished only if a load-more is actually running.
            if (refreshLayout.getState() == RefreshState.Loading)
                if (currentPage == pageCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void nomoreCollectionData() {
        if (refreshLayout.getState() == RefreshState.Loading)
            refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void deleteCollectionSuccess() {
        // The presenter has already removed the row, so the list is redrawn and the placeholder
        // shown if nothing is left.
        adapter.notifyDataSetChanged();
        if (mPresenter.getCollections().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            layoutDefault.setVisibility(View.VISIBLE);
            descText.setText("您尚未收藏任何招聘信息");
        }
    }

    @Override
    public void interactionFailed(String msg) {
        // Whichever refresh or load-more is running is stopped before the message is shown.
        if (refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
        else if (refreshLayout.getState() == RefreshState.Loading)
            refreshLayout.finishLoadMore();
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh(String id) {
        // Marks the posting with this id as collected, with notice 1, through changeListItem, then
        // redraws.
        FavoritesBean favoritesBean = new FavoritesBean();
        favoritesBean.setId(id);
        favoritesBean.setCollected(true);
        favoritesBean.setNotice(1);
        mPresenter.changeListItem(favoritesBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.requestCode == requestCode) {
            // Only result code 100 with data carries an updated FavoritesBean under "RESULT".
            if (resultCode == 100 && data != null) {
                try {
                    FavoritesBean favoritesBean = (FavoritesBean) data.getSerializableExtra("RESULT");
                    if (favoritesBean != null)
                        mPresenter.changeListItem(favoritesBean);
                    // The list is redrawn even when no bean came back.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
