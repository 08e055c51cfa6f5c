/*
 * Shows the interview invitations the company has sent as a paged list backed by the presenter's
 * own list. The adapter shares that list. Page 1 loads in onCreate and on pull refresh, and
 * load-more asks for currentPage + 1 while pages remain. loadInterviewDataSuccess updates the
 * paging state and the footer. A long press cancels an invitation through the presenter, after
 * which deleteInterviewSuccess redraws the list.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.adapter.company.CompanyInterViewNewAdapter;
import com.cydanex.hgrcwandroid.bean.CompanyInterviewItem;
import com.cydanex.hgrcwandroid.presenter.com.CompanyInterviewHisNewPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CompanyInterviewHisNewActivity extends BaseActivity implements CompanyInterviewHisNewPresenter.ICompanyInterviewHisView {

    CompanyInterViewNewAdapter adapter;
    TextView defaultAlertTv;
    View defaultView;
    SmartRefreshLayout refreshLayout;
    ListView interViewLv;
    /**
     * Reset to 1 when page 1 arrives and advanced by one on each later page, so it only moves on
     * success.
     */
    int currentPage = 1;
    CompanyInterviewHisNewPresenter mPresenter;
    /**
     * Total page count from the last successful load, 0 before any result; a load-more then sees 1
     * < 0 false and shows no-more-data.
     */
    int pageCount;

    public static void show(Context context) {
        Intent intent = new Intent(context, CompanyInterviewHisNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interviewvisit_his);
        setTitle("面试记录");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        mPresenter = new CompanyInterviewHisNewPresenter(this);
        // initView must run before setListAdapter, which needs interViewLv, and mPresenter must
        // already exist because the adapter takes the presenter's list.
        initView();
        setListAdapter();
        addListener();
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
        // Adapter and presenter share one list, so notifyDataSetChanged is enough after the
        // presenter changes it.
        adapter = new CompanyInterViewNewAdapter(this, mPresenter.getInterviewDatas());
        interViewLv.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        interViewLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into the presenter's list to find whose resume
                // to open.
                CompanyInterviewItem item = mPresenter.getInterviewDatas().get(position);
                PeopleResumeActivity.show(CompanyInterviewHisNewActivity.this, item.getUserid());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadInterViewDatas(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: currentPage 2 and pageCount 3 requests page 3; at currentPage 3 the
                // footer shows no-more-data instead.
                if (currentPage < pageCount) {
                    mPresenter.loadInterViewDatas(currentPage + 1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // A long press on a row opens the cancel menu of onCreateContextMenu.
        registerForContextMenu(interViewLv);
    }

    @Override
    public void loadInterviewDataSuccess(int page, int pageCount) {
        this.pageCount = pageCount;
        // A page-1 result resets paging, whether it came from onCreate or from a pull refresh.
        if (page == 1) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            currentPage = 1;
            // When page 1 is empty, the list is hidden and the empty message shown in its place.
            if (mPresenter.getInterviewDatas().size() == 0) {  //未发送任何面试邀请
                refreshLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                defaultAlertTv.setText("您尚未发送任何面试邀请");
            } else {
                adapter.notifyDataSetChanged();
            }
            // With pageCount 1 the first page is the last; otherwise setNoMoreData(false)
            // re-enables load-more after an earlier no-more state.
            if (page == CompanyInterviewHisNewActivity.this.pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            // Any other page is taken to be currentPage + 1, the only later page the load-more
            // listener requests.
            ++currentPage;
            if (refreshLayout.getState() == RefreshState.Loading) {
                // Example: pageCount 3, currentPage going from 2 to 3 ends loading with
                // no-more-data.
                if (currentPage == CompanyInterviewHisNewActivity.this.pageCount) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteInterviewSuccess() {
        adapter.notifyDataSetChanged();
        // Deleting the last invitation swaps the list for the empty message.
        if (mPresenter.getInterviewDatas().size() == 0) {  //未发送任何面试邀请
            refreshLayout.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            defaultAlertTv.setText("您尚未发送任何面试邀请");
        }
    }

    @Override
    public void nomoreInterviewData() {
        // Used when the presenter reports no further pages; the footer is closed only while a
        // load-more is running.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void interactionFailed(String msg) {
        // Ends whichever animation is running so the spinner does not stay on after a failed
        // request.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu holds one item, so onContextItemSelected does not check which item was chosen.
        menu.add("取消邀请");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Because the menu was registered on the ListView, its info is an AdapterContextMenuInfo
        // whose position is the long-pressed row's index in the presenter's list.
        AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        mPresenter.deleteInterview(contextMenuInfo.position);
        return super.onContextItemSelected(item);
    }
}
