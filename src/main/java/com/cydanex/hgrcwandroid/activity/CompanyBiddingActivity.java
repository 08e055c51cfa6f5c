/*
 * Lists the applications a company has received, one page at a time. CompanyBiddingPresenter owns
 * the list, and this activity implements its view interface. onCreate creates the presenter, finds
 * the views, wires the listeners and requests page 1. onResume builds the adapter over the
 * presenter's list. The presenter then reports back through loadBiddingDataSuccess,
 * nomoreBiddingData, deleteBiddingSuccess and interactionFailed, and these keep currentPage,
 * pageCount, the refresh layout and the empty-state view in step.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.CompanyBiddingListAdapter;
import com.cydanex.hgrcwandroid.bean.CompanyBidding;
import com.cydanex.hgrcwandroid.presenter.CompanyBiddingPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 企业收到的竞标信息（申请）
 */
public class CompanyBiddingActivity extends BaseActivity implements CompanyBiddingPresenter.ICompanyBiddingView {
    /**
     * Last page shown: set to 1 on every page-1 success and raised by one on each later success.
     */
    int currentPage = 1;
    /**
     * Total pages from the last successful load. It stays 0 until the first load, so a load-more
     * before then ends at once with no more data (1 < 0 is false).
     */
    int pageCount;
    CompanyBiddingPresenter mPresenter;
    CompanyBiddingListAdapter adapter;

    TextView defaultAlertTv;
    View defaultView;
    ListView biddingLv;
    SmartRefreshLayout refreshLayout;
    private LinearLayout topLayout;
    private TextView timeTv,numTv;
    /**
     * Plain launcher; the screen needs no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, CompanyBiddingActivity.class);
        context.startActivity(intent);
    }

    /***
     * 初始化界面，设置监听并请求第一页数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compqzapply);
        setTitle("\u6c42\u804c\u7533\u8bf7");
        //   设置左边点击图标”
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);

        // The presenter is given this activity as its view before initView and addListener run.
        // The first request, sent from addListener, depends on the views already being found.
        mPresenter = new CompanyBiddingPresenter(this);

        initView();
        addListener();
    }

    //找到对应的 ID
    @Override
    protected void initView() {
        defaultView = findViewById(R.id.layout_default);
        defaultAlertTv = defaultView.findViewById(R.id.tv_contentText);
        topLayout = findViewById(R.id.layout_top);
        timeTv = findViewById(R.id.tv_time);
        numTv = findViewById(R.id.tv_num);
        refreshLayout = findViewById(R.id.layout_refresh);
        biddingLv = findViewById(R.id.lv);

    }

    /***
     * 刷新适配器，显示申请数据
     */
    @Override
    protected void setListAdapter() {
        // Runs from onResume, so a new adapter over mPresenter.getBiddingDatas() is built each
        // time the screen comes back to the foreground, for example on return from
        // PeopleResumeActivity.
        adapter = new CompanyBiddingListAdapter(this, mPresenter.getBiddingDatas());
        biddingLv.setAdapter(adapter);
    }

    /**
     * 条目点击监听事件：标记已读并跳转到PeopleResumeActivity，把用户id传过去
     * 下拉刷新调用 loadBiddingDatas（1），上拉加载调用 loadBiddingDatas（currentPage + 1）
     * registerForContextMenu和onContextItemSelected 函数，设置了长按事件监听。
     * 最后调用 loadBiddingDatas（1） 请求第一页数据
     */

    //添加监听
    @Override
    protected void addListener() {
        biddingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the index into the presenter's list, since
                // no header views are added to biddingLv.
                CompanyBidding member = (CompanyBidding) mPresenter.getBiddingDatas().get(position);
                // Marks the row read, opens the resume for that user, then passes the same
                // position to reSetData. All three use the position captured at the click.
                mPresenter.readBidding(position);
                PeopleResumeActivity.show(CompanyBiddingActivity.this, member.getUserid());
                mPresenter.reSetData(position);
            }
        });
        //刷新操作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadBiddingDatas(1);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                // Example: with pageCount 3 and currentPage 1, this asks for page 2; after page 3
                // has loaded, currentPage equals 3 and the footer is closed instead.
                if (currentPage < pageCount) {
                    mPresenter.loadBiddingDatas(currentPage + 1);
                } else {
                    refreshLayout1.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // Makes a long press call onCreateContextMenu with AdapterContextMenuInfo, which
        // onContextItemSelected reads for the row position.
        registerForContextMenu(biddingLv);
        // The first request is sent only after every listener is in place.
        mPresenter.loadBiddingDatas(1);
    }



    @Override
    public void loadBiddingDataSuccess(int page, int pageCount) {
        this.pageCount = pageCount;
        if (page == 1) {
            // The initial load from addListener is not a pull-to-refresh, so finishRefresh is
            // called only when a refresh is actually running.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            currentPage = 1;
            // An empty first page hides the list and the top bar and shows the default view
            // instead.
            if (mPresenter.getBiddingDatas().size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                defaultAlertTv.setText("\u60a8\u5c1a\u672a\u6536\u5230\u6c42\u804c\u4fe1");
            } else {
                adapter.notifyDataSetChanged();
            }
            // If page 1 is also the last page, the footer is closed at once. Otherwise the no-more
            // flag is cleared, so loading can resume after an earlier load reached the end.
            if (page == this.pageCount) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.setNoMoreData(false);
            }
        } else {
            // The counter is raised by one rather than set from page, which assumes each success
            // answers the currentPage + 1 request. Example: with pageCount 2, loading page 2 makes
            // currentPage 2 and closes the footer.
            currentPage += 1;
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
     * 供外部调用，展示顶部时间和数量
     */
    @Override
    public void updateTopAlert(String time,String num) {
        timeTv.setText(time);
        // num is parsed as HTML, so the presenter can send styled markup; time is set as plain
        // text.
        numTv.setText(Html.fromHtml(num));
    }



    /**
     * 数据删除成功后 刷新，列表为空时显示默认提示
     */

    @Override
    public void deleteBiddingSuccess() {
        // The presenter has already removed the item, so the adapter is refreshed first and then
        // checked for an empty list.
        adapter.notifyDataSetChanged();
        if (mPresenter.getBiddingDatas().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            defaultAlertTv.setText("\u60a8\u5c1a\u672a\u6536\u5230\u6c42\u804c\u4fe1");
        }
    }

    /**
     * 没有更多数据
     */
    @Override
    public void nomoreBiddingData() {
        // The footer is closed only if a load-more is in progress.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * interactionFailed(String msg) 在网络请求的过程中，加载失败，结束刷新并弹窗提示
     */
    @Override
    public void interactionFailed(String msg) {
        // Stops whichever animation is running so the layout is not left spinning after a failed
        // request.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setListAdapter();
    }

    /**
     * onCreateContextMenu的重载，设置一个长按删除的功能
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only one item is added, so onContextItemSelected does not check which item was chosen.
        menu.add("\u5220\u9664\u7533\u8bf7");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * onContextItemSelected对上面的功能响应
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //获取当前长按列表项的信息
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Deletes the long-pressed row by its position; the result comes back through
        // deleteBiddingSuccess.
        mPresenter.deleteBidding(menuInfo.position);
        return super.onContextItemSelected(item);
    }

    /**
     * 标记为空或出错时重新加载第一页数据
     */
    @Override
    public void reloadData(String tag) {
        // Only a null, empty or "ERROR" tag reloads page 1; any other tag is ignored.
        if (TextUtils.isEmpty(tag) || "ERROR".equals(tag)) {
            mPresenter.loadBiddingDatas(1);
        }
    }


}
