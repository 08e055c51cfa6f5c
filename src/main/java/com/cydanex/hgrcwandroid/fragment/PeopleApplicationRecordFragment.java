/*
 * Shows one job seeker's delivery records or favourites, chosen by the type argument, in a paged
 * pull-to-refresh list. PeopleApplicationRecordPresenter owns the record list, the adapter
 * displays that same list, and this fragment only calls notifyDataSetChanged after the presenter
 * reports a change. Page numbers flow through loadApplicationRecordSuccess, which tracks
 * currentPage and pageCount so load-more knows when to stop. The host activity turns delete mode
 * on and off through setDelete, and for type 0 it is told whether any records exist.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.PeopleApplicationRecordActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.adapter.PeopleApplicationRecordListAdapter;
import com.cydanex.hgrcwandroid.bean.PeopleApplicationRecord;
import com.cydanex.hgrcwandroid.presenter.PeopleApplicationRecordPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.view.OnMultiClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 求职者投递记录 与 收藏 公用fragment
 */

public class PeopleApplicationRecordFragment extends Fragment implements PeopleApplicationRecordPresenter.IPeopleApplicationRecordView {

    /**
     * Read from the arguments in onCreateView; any non-zero value is treated like 1 in the display
     * text.
     */
    private int type = 0; //0-投递记录 ； 1-收藏
    /**
     * Last page successfully shown; reset to 1 on every first-page load.
     */
    private int currentPage = 1;
    /**
     * Total pages reported by the presenter with each successful load; it bounds load-more
     * requests.
     */
    private int pageCount;

    private PeopleApplicationRecordPresenter mPresenter;

    private SmartRefreshLayout refreshLayout;
    private ListView recordLv;
    private View defaultView;
    private TextView defaultAlertTv;
    private LinearLayout deleteLayout;
    private LinearLayout chooseAllLayout;
    private Button deleteBtn;

    private PeopleApplicationRecordListAdapter adapter;

    /**
     * Keeps type in the arguments Bundle so the value survives when the framework re-creates the
     * fragment.
     */
    public static PeopleApplicationRecordFragment newInstance(int type) {
        PeopleApplicationRecordFragment records = new PeopleApplicationRecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        records.setArguments(args);
        return records;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_refresh_load, container, false);
        // Falls back to 0 if the argument is absent.
        type = getArguments().getInt("type",0);
        mPresenter = new PeopleApplicationRecordPresenter(this,type);
        initViews(view);
        // The adapter must exist before addListener, which registers a listener on it.
        setListAdapter();
        addListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the list is fresh after returning from a detail
        // screen.
        mPresenter.loadApplicationData(1);
    }

    private void initViews(View view) {
        defaultView = view.findViewById(R.id.layout_default);
        defaultAlertTv = defaultView.findViewById(R.id.tv_contentText);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recordLv = view.findViewById(R.id.lv);
        deleteLayout = view.findViewById(R.id.layout_del);
        chooseAllLayout = view.findViewById(R.id.layout_choose_all);
        deleteBtn = view.findViewById(R.id.btn_delete);
    }

    protected void setListAdapter(){
        // The adapter receives the presenter's own list, so records the presenter adds or removes
        // appear after notifyDataSetChanged.
        adapter = new PeopleApplicationRecordListAdapter(getContext(), mPresenter.getRecords());
        recordLv.setAdapter(adapter);
    }

    private void addListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadApplicationData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with currentPage 2 and pageCount 3 it requests page 3; at 3 of 3 it
                // ends load-more with no more data.
                if(currentPage < pageCount){
                    mPresenter.loadApplicationData(currentPage + 1);
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        adapter.setItemOptionListener(new PeopleApplicationRecordListAdapter.ItemOptionListener() {
            @Override
            public void chooseStateChanged(int position, boolean isSelected) {
                // The selection is stored on the record object, so it survives scrolling and is
                // visible to the presenter.
                PeopleApplicationRecord record = mPresenter.getRecords().get(position);
                record.setSelected(isSelected);
                adapter.notifyDataSetChanged();
            }
        });
        recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecruitDetailActivity.show(getContext(),mPresenter.getRecords().get(position).getInvite_id());
            }
        });
        chooseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the layout's selected state and copies it onto every loaded record.
                chooseAllLayout.setSelected(!chooseAllLayout.isSelected());
                for (PeopleApplicationRecord record : mPresenter.getRecords()) {
                    record.setSelected(chooseAllLayout.isSelected());
                }
                adapter.notifyDataSetChanged();
            }
        });
        deleteBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Takes no arguments; which records are chosen lives in their selected flags set
                // above.
                mPresenter.deleteApplicationRecord();
            }
        });
    }

    @Override
    public void loadApplicationRecordSuccess(int page, int pageCount) {
        this.pageCount = pageCount;
        // A first-page result resets paging and switches between the list and the empty-state
        // view.
        if(page == 1){
            if(refreshLayout.getState() == RefreshState.Refreshing){
                refreshLayout.finishRefresh();
            }
            currentPage = 1;
            if(mPresenter.getRecords().size() == 0){
                refreshLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                if(type == 0){
                    defaultAlertTv.setText("您尚未投递过简历");
                }else{
                    defaultAlertTv.setText("暂无记录~");
                }
                // Only the delivery-record type reports to the host, which is cast to
                // PeopleApplicationRecordActivity.
                if(type == 0 && getActivity()!=null){
                    ((PeopleApplicationRecordActivity)getActivity()).updateDeleteState(0,false);
                }

            }else{
                adapter.notifyDataSetChanged();
                refreshLayout.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                if(type == 0 && getActivity()!=null){
                    ((PeopleApplicationRecordActivity)getActivity()).updateDeleteState(0,true);
                }
            }
            // With a single page, page and pageCount are both 1, so load-more is closed
            // immediately. Otherwise it is re-armed after an earlier no-more state.
            if(page == pageCount){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                refreshLayout.setNoMoreData(false);
            }
        }else{
            // Assumes the result is the page right after currentPage, which is the only page
            // onLoadMore requests.
            currentPage++;
            if(refreshLayout.getState() == RefreshState.Loading){
                if(currentPage == pageCount){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    refreshLayout.finishLoadMore();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nomoreApplicationRecordData() {
        // Only ends the load-more animation if one is running.
        if(refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void interactionFailed(String msg) {
        // Ends whichever animation is active so the list does not stay stuck in refresh or load
        // state.
        if(refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh();
        }else if(refreshLayout.getState() == RefreshState.Loading){
            refreshLayout.finishLoadMore();
        }
        HGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the host, possibly before onCreateView, hence the null check. Selections are
     * cleared on both entering and leaving delete mode so no stale choices carry over.
     */
    public void setDelete(boolean isDelete){
        if(mPresenter!=null && adapter!=null){
            for (PeopleApplicationRecord record : mPresenter.getRecords()) {
                record.setSelected(false);
            }
            adapter.setDelete(isDelete);
            if(isDelete){
                deleteLayout.setVisibility(View.VISIBLE);
            }else{
                deleteLayout.setVisibility(View.GONE);
            }
        }
    }

}
