/*
 * Shows the company's sent interview invitations as a paged list with pull-to-refresh and
 * load-more. The presenter owns the item list: the adapter is built over the list returned by
 * getInterviewDatas, and the presenter's callbacks only tell this screen to redraw. Page 1 is
 * requested on create and on each pull-down, and load-more asks for currentPage + 1 until
 * pageCount is reached. A long-press context menu cancels an invitation by list position, and the
 * presenter reports the result through deleteInterviewSuccess.
 */
package com.cydanex.hgrcwandroid.activity;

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

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CompanyInterViewAdapter;
import com.cydanex.hgrcwandroid.bean.CompanyInterviewItem;
import com.cydanex.hgrcwandroid.presenter.CompanyInterviewPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CompanyInterviewActivity extends BaseActivity implements CompanyInterviewPresenter.ICompanyInterviewView {

    ListView interViewLv; //面试邀请列表
    View defaultView;  //无面试邀请显示提示信息view
    TextView defaultAlertTv;  //提示信息标题
    CompanyInterViewAdapter adapter;
    CompanyInterviewPresenter mPresenter;
    /**
     * Last page shown. It is reset to 1 on every page-1 result and only advanced when a later page
     * succeeds, never when it is requested.
     */
    int currentPage = 1;
    /**
     * Total pages from the latest successful load. It stays 0 before then, so an early load-more
     * sees 1 < 0 as false and just ends with no more data.
     */
    int pageCount;
    SmartRefreshLayout refreshLayout;

    /**
     * 启动面试邀请列表
     *
     * @param context 上下文
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, CompanyInterviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interviewvisit);

        setTitle("面试邀请");
        canBack();

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        // The presenter must exist before setListAdapter, which takes its list, and before the
        // first load.
        mPresenter = new CompanyInterviewPresenter(this);

        initView();
        setListAdapter();
        addListener();

        mPresenter.loadInterViewDatas(1);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        defaultView = findViewById(R.id.layout_default);  //无面试邀请显示提示信息view
        defaultAlertTv = (TextView) defaultView.findViewById(R.id.tv_contentText);   //提示信息标题
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_refresh); //刷新加载layout
        interViewLv = (ListView) findViewById(R.id.lv);  //面试邀请列表
    }

    /**
     * 设置面试邀请列表Adapter
     */
    @Override
    protected void setListAdapter() {
        // No data is passed in later; the callbacks below only call notifyDataSetChanged, so this
        // list object is what the adapter keeps showing.
        adapter = new CompanyInterViewAdapter(CompanyInterviewActivity.this, mPresenter.getInterviewDatas());
        interViewLv.setAdapter(adapter);
    }

    /**
     * 添加监听
     */
    @Override
    protected void addListener() {
        interViewLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same presenter list the adapter displays.
                CompanyInterviewItem interviewItem = mPresenter.getInterviewDatas().get(position);
                //跳转至求职人员简历详情页
                PeopleResumeActivity.show(CompanyInterviewActivity.this, interviewItem.getUserid());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新  page=1
                mPresenter.loadInterViewDatas(1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //上拉加载
                if (currentPage < pageCount) {
                    //分页加载
                    mPresenter.loadInterViewDatas(currentPage + 1);
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }

            }
        });

        //创建item长按菜单
        registerForContextMenu(interViewLv);
    }

    /**
     * 加载面试邀请成功后刷新adapter
     *
     * @param page
     * @param pageCount
     */
    @Override
    public void loadInterviewDataSuccess(int page, int pageCount) {
        this.pageCount = pageCount;

        if (page == 1) {
            //下拉刷新
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                //结束下拉刷新
                refreshLayout.finishRefresh();
            }

            // A page-1 result replaces everything, so paging starts over from here.
            currentPage = 1;
            // With no items the refresh layout is hidden, which also removes pull-to-refresh from
            // view.
            if (mPresenter.getInterviewDatas().size() == 0) {
                //无面试邀请数据 显示无面试邀请提示信息view 并隐藏面试邀请列表 refreshLayout
                refreshLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                defaultAlertTv.setText("您尚未发送任何面试邀请");
            } else {
                //刷新adapter
                adapter.notifyDataSetChanged();
            }
            // For example, a single-page result (pageCount 1) turns load-more off. Otherwise
            // setNoMoreData(false) turns it back on after an earlier run had reached the end.
            if (page == this.pageCount) {
                //显示已加载全部数据
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            //上拉加载
            currentPage += 1;
            if (refreshLayout.getState() == RefreshState.Loading) {
                //上拉加载结束
                if (currentPage == this.pageCount) {
                    //显示已经加载全部数据
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消邀请成功后调用
     */
    @Override
    public void deleteInterviewSuccess() {
        //刷新adapter
        adapter.notifyDataSetChanged();
        // Cancelling the last invitation swaps to the same empty-state view used for an empty
        // first page.
        if (mPresenter.getInterviewDatas().size() == 0) {
            //无面试邀请数据 显示无面试邀请提示信息view 并隐藏面试邀请列表 refreshLayout
            refreshLayout.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            defaultAlertTv.setText("您尚未发送任何面试邀请");
        }
    }

    /**
     * 没有面试邀请数据(分页加载使用) 显示已加载全部数据
     */
    @Override
    public void nomoreInterviewData() {
        // Acts only while a load-more is in progress; in any other state the call does nothing.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 请求失败
     *
     * @param msg
     */
    @Override
    public void interactionFailed(String msg) {
        // Ends whichever gesture is running so its spinner does not stay on after a failed
        // request.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * item长按菜单
     *
     * @param menu
     * @param v
     * @param menuInfo
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only one item is added, so onContextItemSelected acts on any selection without checking
        // the item id.
        menu.add("取消邀请");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * item长按菜单选择 取消邀请
     *
     * @param item
     * @return
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //点击上下文菜单-取消邀请
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position comes from the ListView registered for this menu and is handed to the
        // presenter as an index into its list.
        mPresenter.deleteInterview(menuInfo.position);
        return super.onContextItemSelected(item);
    }

}
