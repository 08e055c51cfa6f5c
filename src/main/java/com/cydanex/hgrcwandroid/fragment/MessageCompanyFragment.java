/*
 * Shows two server-backed lists in a two-tab ViewPager: a paged list fetched with action "views"
 * on page 0 and a single-shot list fetched with action "seemeNew" on page 1. Pull-to-refresh and
 * load-more callbacks, onResume and refreshData all funnel into loadNewPeoples and loadWatchMe,
 * whose network callbacks rebuild the list data, adapters and empty views. Tapping a row in either
 * list opens PeopleResumeActivity with that row's id. Tab titles use a custom view whose text size
 * and indicator are switched by a tab-selected listener. onCreateView must run before refreshData
 * or changePage, since both touch views it creates.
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
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.adapter.MessageWatchMeCompanyAdapter;
import com.cydanex.hgrcwandroid.adapter.PeopleListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.ItemWatchMeCompany;
import com.cydanex.hgrcwandroid.bean.PeopleItem;
import com.cydanex.hgrcwandroid.bean.SearchPeopleResult;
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

/**
 * Hosts both lists; pager views and list state live in fields so network callbacks and click
 * listeners can reach them.
 */
public class MessageCompanyFragment extends Fragment{

    TabLayout tabLayout;
    ViewPager messageCompanyVp;

    SmartRefreshLayout watchmeRefreshLayout;
    /**
     * Replaced wholesale by each successful loadWatchMe, and read by the row click listener, so it
     * always matches the adapter's list.
     */
    List<ItemWatchMeCompany> dataListWatchMe = new ArrayList<>();
    ListView watchmeLv;
    MessageWatchMeCompanyAdapter messageWatchMeAdapter;
    LinearLayout emptyLayout;

    SmartRefreshLayout contactRefreshLayout;
    /**
     * Kept as one instance that is cleared or appended to in place, because the adapter is built
     * once around this same list.
     */
    List<PeopleItem> contactList = new ArrayList<>();
    PeopleListAdapter contactAdapter;
    LinearLayout contactEmptyLayout;
    ListView contactPeopleLv;

    /**
     * Pager index shown when the view is created; set it through initPage(int) before the view is
     * built.
     */
    public int initPage = 0;

    /**
     * Last page merged into contactList; page 1 resets it to 1 and each non-empty load-more adds
     * 1.
     */
    int contactCurPage = 1;
    List<View> viewList;


    /**
     * Order matters: initView creates the views that addListener binds. addListener runs before
     * changePage, so selecting a non-zero start page already restyles the tabs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_company, container, false);
        initView(view);
        addListener();
        changePage(initPage);
        initData();
        return view;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        initData();
    }

    /**
     * 初始化哪一页
     */
    public void initPage(int page) {
        this.initPage = page;
    }

    /**
     * 切换页面
     */
    public void changePage(int i) {
        messageCompanyVp.setCurrentItem(i);
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tabs);
        messageCompanyVp = view.findViewById(R.id.vp_message_company);
        initViewPager();
    }

    /**
     * Both page layouts are inflated once and reused by the adapter, so the view fields stay valid
     * when pages scroll off screen.
     */
    private void initViewPager() {
        LayoutInflater lf = getActivity().getLayoutInflater();
        // Inflated without a parent; the pager attaches it in instantiateItem.
        View layoutWatchme = lf.inflate(R.layout.layout_message_company_watchme, null);
        View layoutPeopleContact = lf.inflate(R.layout.layout_refresh_listview, null);

        // Index 0 is the paged list and index 1 is the watch-me list, matching the titles in
        // getPageTitle.
        viewList = new ArrayList<>();
        viewList.add(layoutPeopleContact);
        viewList.add(layoutWatchme);

        watchmeRefreshLayout = layoutWatchme.findViewById(R.id.layout_refresh);
        watchmeLv = layoutWatchme.findViewById(R.id.lv_watchme);
        emptyLayout = layoutWatchme.findViewById(R.id.layout_empty);

        contactRefreshLayout = layoutPeopleContact.findViewById(R.id.layout_refresh);
        contactPeopleLv = layoutPeopleContact.findViewById(R.id.lv);
        contactEmptyLayout = layoutPeopleContact.findViewById(R.id.layout_empty);

        watchmeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadWatchMe();
            }
        });
        // The watch-me request has no page parameter, so only pull-to-refresh is offered.
        watchmeRefreshLayout.setEnableLoadMore(false);
        contactRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNewPeoples(1);
            }
        });
        contactRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last merged one; contactCurPage only advances once
                // that page returns items.
                loadNewPeoples(contactCurPage + 1);
            }
        });

        // Each page is a prebuilt view from viewList, so instantiateItem returns the view itself.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity check works because the key returned by instantiateItem is the page
                // view itself.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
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
                //顶部Tab名称
                String tabTitle = "";
                if (position == 0) {
                    tabTitle = "浏览记录";
                }else if (1 == position){
                    tabTitle = "谁看过我";
                }
                return tabTitle;
            }
        };
        messageCompanyVp.setAdapter(pagerAdapter);
        // Tabs are created from the adapter's titles, so the custom views below must be set after
        // this call.
        tabLayout.setupWithViewPager(messageCompanyVp);

        //自定义Tab标题视图，第一个Tab默认为选中样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title);
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setText(tab.getText());
            View indicatorView = tab.getCustomView().findViewById(R.id.view_indicator);
            if (i == 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                indicatorView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Loads both lists at once; each request updates only its own page.
     */
    private void initData() {
        loadWatchMe();
        loadNewPeoples(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lists are still empty before the first reply arrives or after a failure, so these checks
        // retry the loads on resume.
        if (contactList.size() == 0) {
            loadNewPeoples(1);
        }
        if (dataListWatchMe.size() == 0) {
            loadWatchMe();
        }
    }

    /**
     * 谁看过我
     */
    private void loadWatchMe() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("action", "seemeNew");
        param.put("SID", ApplicationConst.getInstance().SESSIONID);

        OkHttpUtilManager.getInstance().post("company", param, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Type listType = new TypeToken<List<ItemWatchMeCompany>>() {
                }.getType();
                // A reply that parses to null becomes an empty list, so the size checks and the
                // adapter never see null.
                dataListWatchMe = GsonUtil.fromJson(response, listType);

                if (null == dataListWatchMe) {
                    dataListWatchMe = new ArrayList<>();
                }
                // A new adapter around the new list replaces the old one, since the field now
                // holds a different list instance.
                messageWatchMeAdapter = new MessageWatchMeCompanyAdapter(getActivity(), dataListWatchMe);

                if (dataListWatchMe.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

                watchmeLv.setAdapter(messageWatchMeAdapter);
                // Ends the header only for a pull-to-refresh; the loads from initData and onResume
                // start no refresh animation.
                if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                    watchmeRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFail(String error) {
                if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                    watchmeRefreshLayout.finishRefresh();
                }
                // On failure the empty view shows even if rows from an earlier load remain.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 浏览记录（分页）
     */
    private void loadNewPeoples(final int page) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("SID", ApplicationConst.getInstance().SESSIONID);
        param.put("action", "views");
        param.put("do", "index");
        param.put("page", "" + page);

        OkHttpUtilManager.getInstance().post("company", param, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                SearchPeopleResult result = GsonUtil.fromJson(response, SearchPeopleResult.class);
                List<PeopleItem> peopleItems = result.getData();

                // An empty reply ends paging only during load-more. Example: contactCurPage 2 asks
                // for page 3; no items means no more data and the page stays 2. An empty page 1
                // during refresh falls through and shows the empty view.
                if (peopleItems.isEmpty() && contactRefreshLayout.getState() == RefreshState.Loading) {
                    contactRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Page 1 replaces the list; any other page appends to it. Example: 20 rows
                    // plus 10 from page 3 gives 30 rows and contactCurPage 3.
                    if (1 == page) {
                        contactCurPage = 1;
                        contactList.clear();
                        contactList.addAll(peopleItems);

                        if (contactList.size() == 0) {
                            contactEmptyLayout.setVisibility(View.VISIBLE);
                            // The adapter may not exist yet if the first load came back empty.
                            if (null != contactAdapter) {
                                contactAdapter.notifyDataSetChanged();
                            }
                            contactRefreshLayout.closeHeaderOrFooter();
                        } else {
                            contactEmptyLayout.setVisibility(View.GONE);
                            // The adapter is created lazily on the first non-empty result, around
                            // contactList itself, so later clear/addAll calls only need a notify.
                            if (null == contactAdapter) {
                                contactAdapter = new PeopleListAdapter(getContext(), contactList);
                                contactPeopleLv.setAdapter(contactAdapter);
                            } else {
                                contactAdapter.notifyDataSetChanged();
                            }
                            contactRefreshLayout.closeHeaderOrFooter();
                        }
                    } else {
                        // Assumes the reply is for contactCurPage + 1, the only non-1 page the
                        // load-more listener asks for.
                        contactCurPage++;

                        contactList.addAll(peopleItems);
                        if (null == contactAdapter) {
                            contactAdapter = new PeopleListAdapter(getContext(), contactList);
                            contactPeopleLv.setAdapter(contactAdapter);
                        } else {
                            contactAdapter.notifyDataSetChanged();
                        }
                        contactRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Closes whichever header or footer is active, so refresh and load-more failures
                // both end their animations.
                contactRefreshLayout.closeHeaderOrFooter();
                // Rows already shown stay visible; the empty view appears only when nothing has
                // loaded.
                if (contactList.size() == 0) {
                    contactEmptyLayout.setVisibility(View.VISIBLE);
                }
                HGToast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addListener() {
        watchmeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into dataListWatchMe, because that list backs the
                // current adapter.
                ItemWatchMeCompany itemWatchMe = dataListWatchMe.get(i);
                PeopleResumeActivity.show(getContext(), itemWatchMe.getId());
            }
        });
        contactPeopleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PeopleResumeActivity.show(getContext(), contactList.get(i).getId());
            }
        });
        // Mirrors the initial styling in initViewPager: the selected tab gets 18sp and a visible
        // indicator, other tabs get 16sp and a hidden one. This relies on every tab having the
        // tab_title custom view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                tab.getCustomView().findViewById(R.id.view_indicator).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title = ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                tab.getCustomView().findViewById(R.id.view_indicator).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
