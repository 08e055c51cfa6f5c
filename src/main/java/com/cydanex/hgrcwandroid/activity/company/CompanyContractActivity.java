/*
 * Lists the company's contacts and lets the user pick one, which is returned to the caller as
 * JSON, or open the editor to add a contact or change one. onResume and pull-to-refresh both call
 * the presenter's getData. setDatas then replaces the list, updates the adapter and switches
 * between the list and the empty view.
 */
package com.cydanex.hgrcwandroid.activity.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.company.ComContractAdapter;
import com.cydanex.hgrcwandroid.bean.com.ComContractBean;
import com.cydanex.hgrcwandroid.presenter.com.CompanyContractPresenter;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CompanyContractActivity extends BaseActivity implements CompanyContractPresenter.ICompanyContractView {

    @BindView(R.id.btn_add)
    TextView btnAdd;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_default)
    LinearLayout defaultView;
    @BindView(R.id.tv_contentText)
    TextView defaultAlertTv;
    /**
     * Replaced as a whole in setDatas; the item click reads from it by position, so it must hold
     * the same items the adapter was last given.
     */
    private List<ComContractBean> lists = new ArrayList<>();
    CompanyContractPresenter mPresenter;
    ComContractAdapter adapter;

    public static void show(Context context, int type) {
        Intent intent = new Intent(context, CompanyContractActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_contract);
        ButterKnife.bind(this);
        setTitle("联系人");
        canBack();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        type = getIntent().getIntExtra("type", 0);
        mPresenter = new CompanyContractPresenter(this);
        initView();
        setListAdapter();
        addListener();
    }

    @Override
    protected void initView() {
        // Load-more is enabled, but setDatas closes every load with no-more-data, because the
        // whole list arrives in one response.
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void setListAdapter() {
        adapter = new ComContractAdapter(this, lists);
        lv.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh runs the same fetch as onResume; setDatas or interactionFailed
                // then ends the refresh animation.
                mPresenter.getData();
            }
        });
        adapter.setOperateListener(new ComContractAdapter.OperateListener() {
            @Override
            public void edit(ComContractBean bean) {
                // Passes the tapped row's bean to the editor; the add button passes null instead.
                AddComContractActivity.show(CompanyContractActivity.this, bean);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching Intent as the result, adding the picked bean as JSON under
                // "data" and returning RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("data", GsonUtil.toJson(lists.get(position)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getData();
    }

    @Override
    public void setDatas(List<ComContractBean> datas) {
        // Only a pull refresh puts the layout in the Refreshing state; loads from onResume skip
        // this.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // A null result is treated as an empty list, so the size check below and the adapter get a
        // real list.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        lists = datas;
        adapter.refreshData(datas);
        if (lists.size() == 0) {
            // With no contacts the refresh layout is hidden, so pull-to-refresh is unavailable
            // until a later onResume load returns items.
            refreshLayout.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            defaultAlertTv.setText("暂无联系人");
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            defaultView.setVisibility(View.GONE);
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            // finishRefresh(false) ends the animation as a failed refresh.
            refreshLayout.finishRefresh(false);
        }
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        AddComContractActivity.show(this, null);
    }
}
