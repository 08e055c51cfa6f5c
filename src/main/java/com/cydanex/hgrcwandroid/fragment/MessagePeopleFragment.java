/*
 * Shows two swipeable pages under a tab strip. The first page lists records fetched from the
 * "people" endpoint with action "views". The second page is a paged list of recruit items from
 * "invitesNew". onCreateView builds both pages, attaches the click and tab listeners, selects the
 * page stored in initPage, then starts both requests. Each page sits in its own
 * SmartRefreshLayout, and only the second supports load-more. The second page's load-more excludes
 * items already shown by sending their ids as "noid". idList is rebuilt from dataListNewJob after
 * each successful load so the two stay in step.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.adapter.MessageWatchMeAdapter;
import com.cydanex.hgrcwandroid.adapter.RecruitListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.ItemWatchMe;
import com.cydanex.hgrcwandroid.bean.RecruitItem;
import com.cydanex.hgrcwandroid.bean.SearchRecruitResult;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagePeopleFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager messagePeopleVp;
    /**
     * Holds the two inflated page views in index order; the pager adapter and getPageTitle both
     * assume index 0 is the first page and index 1 the second.
     */
    List<View> viewList;
    /**
     * Part of the first page; made visible when its result list is empty or its request fails.
     */
    LinearLayout emptyLayout;

    SmartRefreshLayout watchmeRefreshLayout;
    ListView watchmeLv;
    MessageWatchMeAdapter messageWatchMeAdapter;
    /**
     * Replaced wholesale on each successful response; the click handler indexes into it, so it
     * must be the same list the current adapter displays.
     */
    List<ItemWatchMe> dataListWatchMe = new ArrayList<>();

    SmartRefreshLayout newWorksRefreshLayout;
    ListView newworksLv;
    RecruitListAdapter messageNewJobAdapter;
    /**
     * Accumulates across load-more pages and is cleared only by a refresh; the adapter holds this
     * same reference, so notifyDataSetChanged shows appended items.
     */
    List<RecruitItem> dataListNewJob = new ArrayList<>();

    /**
     * Mirrors the ids of dataListNewJob, rebuilt by getIds and serialized into the "noid"
     * parameter.
     */
    ArrayList idList = new ArrayList<>();

    /**
     * Page selected when the view is created; it only takes effect if set before onCreateView
     * runs.
     */
    public int initPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);

        // initView must run first because addListener attaches to the list views and tabs it
        // creates; addListener precedes changePage so the tab selection listener is already in
        // place when the page moves.
        initView(view);

        addListener();

        changePage(initPage);

        initData();

        return view;
    }

    /**
     * Only stores the index; an already created view is not affected, so use changePage for that.
     */
    public void initPage(int pageIndex) {
        initPage = pageIndex;
    }

    /**
     * Needs the pager created in initView, so calling this before onCreateView dereferences null.
     */
    public void changePage(int page) {
        messagePeopleVp.setCurrentItem(page);
    }

    private void initView(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        messagePeopleVp = (ViewPager) view.findViewById(R.id.vp_message_people);
        initViewPager();
    }

    /**
     * Re-issues both requests, the second one as a full refresh that clears the accumulated list.
     */
    public void refreshData() {
        initData();
    }

    private void initViewPager() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the pager adapter adds and removes these views on the
        // container itself.
        View view1 = inflater.inflate(R.layout.layout_message_people_watchme, null);
        View view2 = inflater.inflate(R.layout.layout_refresh_listview, null);

        viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);

        // Both page layouts use the id layout_refresh, so each lookup is made on its own page root
        // to tell them apart.
        watchmeRefreshLayout = view1.findViewById(R.id.layout_refresh);
        watchmeLv = (ListView) view1.findViewById(R.id.lv_watchme);
        emptyLayout = (LinearLayout) view1.findViewById(R.id.layout_empty);

        newWorksRefreshLayout = view2.findViewById(R.id.layout_refresh);
        newworksLv = (ListView) view2.findViewById(R.id.lv);

        watchmeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadWatchMe();
            }
        });
        watchmeRefreshLayout.setEnableLoadMore(false);

        newWorksRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNewJobs(true);
            }
        });
        newWorksRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNewJobs(false);
            }
        });

        // Each page's View is its own key object, which is why isViewFromObject compares by
        // identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The view is removed from the container but kept in viewList, so instantiateItem
                // can re-add the same instance later.
                container.removeView(viewList.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "谁看过我";
                } else if (1 == position) {
                    return "最新职位";
                }
                return "";
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        messagePeopleVp.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(messagePeopleVp);
        // setupWithViewPager created one tab per page using getPageTitle; each tab's default view
        // is replaced by a custom one, and the title text is copied into it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title);
            TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvTitle.setText(tab.getText());
            View view = tab.getCustomView().findViewById(R.id.view_indicator);
            // Selected styling is 18sp with the indicator visible, and unselected is 16sp; tab 0
            // starts selected here, and the listener in addListener restyles tabs when the
            // selection moves.
            if (i == 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts both requests at once, with no ordering between their callbacks.
     */
    public void initData() {
        loadWatchMe();
        loadNewJobs(true);
    }

    public void loadWatchMe() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "views");
        params.put("SID", ApplicationConst.getInstance().SESSIONID);

        OkHttpUtilManager.getInstance().post("people", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<List<ItemWatchMe>>() {
                }.getType();
                // A new adapter is built around the new list each time rather than notifying the
                // old one.
                dataListWatchMe = (List<ItemWatchMe>) GsonUtil.fromJson(result, type);
                messageWatchMeAdapter = new MessageWatchMeAdapter(getActivity(), dataListWatchMe);
                if (dataListWatchMe.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                watchmeLv.setAdapter(messageWatchMeAdapter);
                // Only a pull gesture leaves the layout in Refreshing; the initial load from
                // initData does not, so the check avoids finishing a refresh that never started.
                if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                    watchmeRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFail(String error) {
                if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                    watchmeRefreshLayout.finishRefresh();
                }
                // The previous list and adapter are left in place, while the empty layout is shown
                // over them.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void loadNewJobs(boolean refresh) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        // A refresh empties the list and ids, re-enables load-more after an earlier no-more-data
        // state, and notifies the adapter so old rows disappear before the response arrives.
        if (refresh) {
            // 下拉刷新
            dataListNewJob.clear();
            idList.clear();
            newWorksRefreshLayout.setNoMoreData(false);
            if (messageNewJobAdapter != null) {
                messageNewJobAdapter.notifyDataSetChanged();
            }
        } else {
            // 上拉加载
            if (idList.size() > 0) {
                // The id list serialized by Gson is a JSON array; stripping the first and last
                // characters drops the brackets, so numeric ids [12,15] become "12,15".
                String ids = GsonUtil.toJson(idList);
                params.put("noid", ids.substring(1, ids.length() - 1));
            }
        }
        params.put("type", "new");

        OkHttpUtilManager.getInstance().post("invitesNew", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                SearchRecruitResult recruitResult = GsonUtil.fromJson(result, SearchRecruitResult.class);
                List<RecruitItem> dataList = recruitResult.getData();
                // An empty page during load-more ends paging. An empty result during a refresh or
                // the initial load falls to the else branch, appending nothing and rebinding the
                // adapter.
                if (dataList.size() == 0 && newWorksRefreshLayout.getState() == RefreshState.Loading) {
                    newWorksRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    if (newWorksRefreshLayout.getState() == RefreshState.Loading) {
                        newWorksRefreshLayout.finishLoadMore();
                    } else if (newWorksRefreshLayout.getState() == RefreshState.Refreshing) {
                        newWorksRefreshLayout.finishRefresh();
                    }
                    dataListNewJob.addAll(dataList);
                    // Rebuilt from the full accumulated list, so the next load-more excludes every
                    // item shown so far.
                    getIds();
                    // A new adapter is built when none exists or the list view holds a different
                    // one; otherwise the existing adapter, which already references
                    // dataListNewJob, is just notified.
                    if (null == messageNewJobAdapter || newworksLv.getAdapter() != messageNewJobAdapter) {
                        messageNewJobAdapter = new RecruitListAdapter(getActivity(), dataListNewJob);
                        newworksLv.setAdapter(messageNewJobAdapter);
                    } else {
                        messageNewJobAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (newWorksRefreshLayout.getState() == RefreshState.Loading) {
                    newWorksRefreshLayout.finishLoadMore();
                } else if (newWorksRefreshLayout.getState() == RefreshState.Refreshing) {
                    newWorksRefreshLayout.finishRefresh();
                }
                // The error text from the callback is shown as is; the list keeps whatever it
                // already held.
                HGToast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addListener() {
        watchmeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, and no header
                // rows are added here, so positions line up with items.
                ItemWatchMe watchMe = dataListWatchMe.get(position);
                CompanyDetailActivity.show(getActivity(), watchMe.getId());
            }
        });

        newworksLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes dataListNewJob, which is also the backing list of messageNewJobAdapter.
                RecruitItem recruitItem = dataListNewJob.get(position);
                RecruitDetailActivity.show(getActivity(), recruitItem.getId());
            }
        });

        // Keeps the custom tab views styled to match selection, since the default tab styling was
        // replaced by the custom view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tv_tab_title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                View v = tab.getCustomView().findViewById(R.id.view_indicator);
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tv_tab_title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                View v = tab.getCustomView().findViewById(R.id.view_indicator);
                v.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Clears the ids first so that repeated calls do not accumulate; duplicate items in the list
     * produce duplicate ids.
     */
    private void getIds() {
        idList.clear();
        for (RecruitItem item : dataListNewJob) {
            idList.add(item.getId());
        }
    }

}
