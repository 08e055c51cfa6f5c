/*
 * Shows a paged, pull-to-refresh list of the interview invitations a company has sent, with a
 * presenter that owns the data list and reports results through the view callbacks below. Page 1
 * is requested on every resume and on pull-to-refresh. Load-more requests currentPage+1 while
 * currentPage is below pageCount. The adapter is built on the presenter's list, so the callbacks
 * only call notifyDataSetChanged. When page 1 comes back empty, or a delete empties the list, a
 * placeholder view replaces the refresh layout. A long-press menu lets the user cancel one
 * invitation by its position.
 */
package com.cydanex.hgrcwandroid.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.company.CompanyInterViewNewAdapter;
import com.cydanex.hgrcwandroid.bean.CompanyInterviewItem;
import com.cydanex.hgrcwandroid.presenter.com.CompanyInterviewNewPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 *  企業中心面试邀请列表
 */
public class CompanyInterviewNewActivity extends BaseActivity implements CompanyInterviewNewPresenter.ICompanyInterviewView {
    CompanyInterViewNewAdapter adapter;

    ListView interViewLv;
    View defaultView;
    TextView defaultAlertTv;
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    CompanyInterviewNewPresenter mPresenter;

    /**
     * currentPage is the last page merged into the list: a page-1 result resets it to 1 and each
     * load-more success adds one. pageCount stays 0 until the first success, so an early load-more
     * ends with no more data and sends no request.
     */
    int currentPage = 1;
    int pageCount;

    public static void show(Context context){
        context.startActivity(new Intent(context, CompanyInterviewNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interviewvisit);
        ButterKnife.bind(this);
        setTitle("面试邀请");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        mPresenter = new CompanyInterviewNewPresenter(this);
        initView();
        // Must run after mPresenter is created, because the adapter is built on the presenter's
        // list, and after initView has found interViewLv.
        setListAdapter();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the list is current again after returning from
        // the detail screen.
        mPresenter.loadInterViewDatas(1);
    }

    @Override
    protected void initView() {
        defaultView = findViewById(R.id.layout_default);
        defaultAlertTv = defaultView.findViewById(R.id.tv_contentText);

        refreshLayout = findViewById(R.id.layout_refresh);
        interViewLv = findViewById(R.id.lv);
    }

    @Override
    protected void setListAdapter() {
        // The callbacks only call notifyDataSetChanged, so they rely on the adapter reading the
        // same list that getInterviewDatas returns.
        adapter = new CompanyInterViewNewAdapter(this, mPresenter.getInterviewDatas());
        interViewLv.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        interViewLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompanyInterviewItem item = mPresenter.getInterviewDatas().get(position);
                ComPeopleInterViewInfoActivity.show(CompanyInterviewNewActivity.this, item.getId());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadInterViewDatas(1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with currentPage 2 and pageCount 3, page 3 is requested. With
                // currentPage 3, loading finishes with no more data and no request is sent.
                if (currentPage<pageCount) {
                    mPresenter.loadInterViewDatas(currentPage+1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        // Turns on the long-press menu for rows. The menu info it supplies carries the row
        // position that onContextItemSelected uses.
        registerForContextMenu(interViewLv);
    }

    /**
     * 加载面试邀请数据成功
     * @param page
     */
    @Override
    public void loadInterviewDataSuccess(int page, int pageCount) {
        // Stored before the branch so the end-of-data checks below use this response's page count.
        this.pageCount = pageCount;
        if (page == 1) {
            // 刷新操作
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }

            currentPage = 1;
            if (mPresenter.getInterviewDatas().size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                defaultAlertTv.setText("您尚未发送任何面试邀请");
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            // For example, pageCount 1 marks the end at once. Otherwise setNoMoreData(false) turns
            // load-more back on after an earlier load reached the end.
            if (page == this.pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            // 加载更多
            currentPage += 1;
            // After the increment, currentPage equal to pageCount means the last page has arrived.
            // For example, with pageCount 3, page 3 ends loading with no more data.
            if (refreshLayout.getState() == RefreshState.Loading) {
                if (currentPage == this.pageCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除面试邀请数据成功
     */
    @Override
    public void deleteInterviewSuccess() {
        // Only the empty case changes visibility. A list that still has rows stays shown after the
        // refresh.
        adapter.notifyDataSetChanged();
        if (mPresenter.getInterviewDatas().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            defaultAlertTv.setText("您尚未发送任何面试邀请");
        }
    }

    /**
     * 没有更多数据了
     */
    @Override
    public void nomoreInterviewData() {
        // Ends only a running load-more and leaves any refresh animation alone.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 数据操作异常
     * @param errMsg
     */
    @Override
    public void interactionFailed(String errMsg) {
        // Stops whichever animation is running, so an error never leaves the layout spinning, then
        // shows the message.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.toolbar_title)
    public void onViewClicked() {
        CompanyInterviewHisNewActivity.show(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // This is the only item, so onContextItemSelected treats any selection as cancelling the
        // invitation.
        menu.add("取消邀请");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast holds because the menu was registered on a ListView, and an AdapterView
        // supplies AdapterContextMenuInfo. Its row position goes to the presenter's delete.
        AdapterView.AdapterContextMenuInfo menuInfo= (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        mPresenter.deleteInterview(menuInfo.position);
        return super.onContextItemSelected(item);
    }
}
