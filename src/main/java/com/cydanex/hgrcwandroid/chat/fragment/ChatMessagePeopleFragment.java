/*
 * Shows a three-page message screen: the instant-messaging conversation list, a paged list of
 * companies that viewed the user, and a paged list of the newest job postings, switched by a
 * TabLayout bound to a ViewPager. onAttach stores the host activity, and onCreateView builds all
 * three pages once, wires their listeners, opens the requested page and starts every load through
 * initData. onResume checks the WeChat notice banner and the invite banner again. Each paged list
 * keeps its rows and a matching list of their ids. A refresh clears both, while a load-more sends
 * the ids already shown and appends whatever the server returns.
 */
package com.cydanex.hgrcwandroid.chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.RecruitDetailActivity;
import com.cydanex.hgrcwandroid.activity.bindwxnotice.WXNoticeActivity;
import com.cydanex.hgrcwandroid.activity.block.BlockSetActivity;
import com.cydanex.hgrcwandroid.adapter.MessageWatchMeAdapter;
import com.cydanex.hgrcwandroid.adapter.RecruitListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.bean.ItemWatchMe;
import com.cydanex.hgrcwandroid.bean.RecruitItem;
import com.cydanex.hgrcwandroid.bean.SearchRecruitResult;
import com.cydanex.hgrcwandroid.bean.WeChatBean;
import com.cydanex.hgrcwandroid.chat.ConversationPopupWindow;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.chat.activity.ChatActivity;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.search.SearchMainActivity;
import com.umeng.umcrash.UMCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the chat page's filter labels, its search entry and the read-all button
 * through onClick.
 */
public class ChatMessagePeopleFragment extends Fragment implements View.OnClickListener {

    /**
     * Pages in display order: chat, who viewed me, newest jobs. The PagerAdapter serves these same
     * View objects, so an index here equals a page position.
     */
    List<View> viewList;
    TabLayout tabLayout;
    ViewPager messagePeopleVp;
    ListView watchmeLv;
    RecruitListAdapter messageNewJobAdapter;
    /**
     * tabAll, tabHi, tabChatting and tabSearch live inside the chat page, while readAll sits in
     * the fragment's root layout and is shown or hidden by tab selection.
     */
    TextView tabAll, tabHi, tabChatting, readAll;
    LinearLayout tabSearch, emptyLayout;
    SmartRefreshLayout watchmeRefreshLayout, newWorksRefreshLayout;
    MessageWatchMeAdapter messageWatchMeAdapter;
    private TextView bannerBtnInvite;
    private ImageView bannerCloseInvite;
    private RelativeLayout showBannerInvite;
    private TextView bannerContentInvite;
    /**
     * 微信通知开启banner
     */
    private RelativeLayout wxnoticeLayout;
    private LinearLayout lin_no_chat;

    /**
     * The same list objects are handed to the adapters and read by the item click handlers, so a
     * row position indexes straight into them.
     */
    List<ItemWatchMe> dataListWatchMe = new ArrayList<>();
    List<RecruitItem> dataListNewJob = new ArrayList<>();
    /**
     * Ids of the rows already loaded, rebuilt from the data lists after each reply and sent as
     * noid only on load-more.
     */
    ArrayList idList = new ArrayList<>();
    ArrayList idListWatchMe = new ArrayList<>();
    // --------------------------------------初始化数据-------------------------------------------

    public int initPage = 0;

    public void initPage(int page) {
        this.initPage = page;
    }

    /**
     * messagePeopleVp is assigned in initView, so calling this before onCreateView finds a null
     * pager.
     */
    public void changePage(int page) {
        messagePeopleVp.setCurrentItem(page);
    }

    /**
     * Text sizes in sp for tab titles: 16 when unselected, 19 when selected.
     */
    private final int notSelectSize = 16;
    private final int selectSize = 19;

    ListView newworksLv;

    /**
     * Remembers which chat filter label is highlighted; it starts at ALL and is read only by
     * setTextStyle.
     */
    TabType tabType = TabType.ALL;

    private ConversationLayout conversationLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView creates the lists and tabs that addListener wires, and
        // addListener must run before changePage so the tab listener restyles the titles if
        // initPage is not 0.
        View rootView = inflater.inflate(R.layout.fragment_message_chat, container, false);
        initView(rootView);
        addListener();
        changePage(initPage);
        initData();
        return rootView;

    }

    //初始化控件
    private void initView(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        messagePeopleVp = (ViewPager) rootView.findViewById(R.id.vp_message_people);
        readAll = rootView.findViewById(R.id.read_all);
        initViewPager();
    }

    //刷新数据
    public void refreshData() {
        // Before onCreateView (which loads on its own) there are no views for the answers.
        if (getView() == null) {
            return;
        }
        // 重新设置聊天数据
        initData();
    }

    //初始化ViewPager
    private void initViewPager() {
        // mActivity is set in onAttach, which the fragment lifecycle runs before onCreateView.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Pages are inflated without a parent because instantiateItem attaches them to the pager
        // later.
        View watchMeLayout = inflater.inflate(R.layout.layout_message_people_watchme, null);
        View newWorkLayout = inflater.inflate(R.layout.layout_refresh_listview, null);
        View chattingLayout = inflater.inflate(R.layout.fragment_chat_list, null);
        viewList = new ArrayList<>();
        View viewAllChat = chattingLayout;
        viewList.add(viewAllChat);
        viewList.add(watchMeLayout);
        viewList.add(newWorkLayout);

        //谁看过我的刷新控件
        watchmeRefreshLayout = (SmartRefreshLayout) watchMeLayout.findViewById(R.id.layout_refresh);
        watchmeLv = (ListView) watchMeLayout.findViewById(R.id.lv_watchme);
        emptyLayout = (LinearLayout) watchMeLayout.findViewById(R.id.layout_empty);

        //最新职位的刷新控件
        newWorksRefreshLayout = (SmartRefreshLayout) newWorkLayout.findViewById(R.id.layout_refresh);
        newworksLv = (ListView) newWorkLayout.findViewById(R.id.lv);

        //添加刷新加载更多的控件监听器
        watchmeRefreshLayout.setOnRefreshListener(refreshLayout -> loadWatchMe(true));
        watchmeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadWatchMe(false));

        newWorksRefreshLayout.setOnRefreshListener(refreshLayout -> loadNewJobs(true));
        newWorksRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadNewJobs(false));

        readAll.setOnClickListener(this);
        tabAll = (TextView) chattingLayout.findViewById(R.id.tab_all);
        tabHi = (TextView) chattingLayout.findViewById(R.id.tab_hi);
        tabChatting = (TextView) chattingLayout.findViewById(R.id.tab_chatting);
        tabSearch = (LinearLayout) chattingLayout.findViewById(R.id.tab_search);
        initWxNoticeView(chattingLayout);
        tabAll.setOnClickListener(this);
        tabHi.setOnClickListener(this);
        tabChatting.setOnClickListener(this);
        tabSearch.setOnClickListener(this);

        lin_no_chat = chattingLayout.findViewById(R.id.lin_no_chat);

        TextView mtextview = chattingLayout.findViewById(R.id.textview_no_msg);
        mtextview.setText("查看招聘信息，点击聊一聊进行聊天");

        conversationLayout = chattingLayout.findViewById(R.id.conversation_layout);
        // The conversation list is set up with its defaults and search bar, and its own title bar
        // is hidden.
        conversationLayout.initDefault();
        conversationLayout.showSearchBar(true);
        TitleBarLayout left_conversation = conversationLayout.findViewById(R.id.conversation_title);
        left_conversation.setVisibility(View.GONE);

        //设置适配器
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // 设置标题
                if (position == 0) {
                    return "聊天";
                } else {
                    if (1 == position) {
                        return "谁看过我";
                    } else if (2 == position) {
                        return "最新职位";
                    }
                }
                return "";
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so identity is the right match.
                return arg0 == arg1;
            }
        };
        messagePeopleVp.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page with its page title, so the loop below
        // visits exactly three tabs.
        tabLayout.setupWithViewPager(messagePeopleVp);
        tabLayout.setTabRippleColorResource(R.color.title_bg);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets a custom title view plus an indicator, styled here as unselected and
            // copied from the default tab text.
            tab.setCustomView(R.layout.tab_title_chat);
            View view = tab.getCustomView();
            TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, notSelectSize);
            tabTitle.setAlpha(0.9f);
            tabTitle.setTextColor(getResources().getColor(R.color.white));

            //设置自定义视图的Tab标题
            tabTitle.setText(tab.getText());
            View indicator = view.findViewById(R.id.view_indicator);

            // The pager starts on page 0, so only the first tab is drawn selected here; later
            // changes go through the OnTabSelectedListener.
            if (i == 0) {
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectSize);
                tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTitle.setAlpha(1.0f);
                indicator.setVisibility(View.VISIBLE);
            }
        }

        // Tapping the empty view retries the who-viewed-me load from the start.
        emptyLayout.setOnClickListener(view -> loadWatchMe(true));

        showBannerInvite = watchMeLayout.findViewById(R.id.show_banner_invite);
        bannerContentInvite = watchMeLayout.findViewById(R.id.banner_content);
        bannerBtnInvite = watchMeLayout.findViewById(R.id.banner_btn);
        bannerCloseInvite = watchMeLayout.findViewById(R.id.banner_close);

        initBannerView();

        // Closing only hides the banner for now; the next successful initBannerView makes it
        // visible again.
        bannerCloseInvite.setOnClickListener(view -> showBannerInvite.setVisibility(View.GONE));

        bannerBtnInvite.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), BlockSetActivity.class);
            getActivity().startActivity(intent);
        });
    }

    /**
     * Fetches the invite banner text; it is called from initViewPager, initData, onResume and
     * whenever page 1 is selected, and it returns early if the banner views do not exist yet.
     */
    private void initBannerView() {
        if (showBannerInvite == null || bannerContentInvite == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "get");
        map.put("do", "hidden");
        OkHttpUtilManager.getInstance().post("people", map, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A successful reply is used directly as the banner text; any failure hides the
                // banner.
                showBannerInvite.setVisibility(View.VISIBLE);
                bannerContentInvite.setText((String) data);
            }

            @Override
            public void onFail(String data) {
                showBannerInvite.setVisibility(View.GONE);
            }
        });
    }

    private void initWxNoticeView(View view) {
        wxnoticeLayout = view.findViewById(R.id.wxnotice_layout);
        ImageView mclose = view.findViewById(R.id.wxnotice_close);
        TextView mcontent = view.findViewById(R.id.wxnotice_text);
        TextView mbtn = view.findViewById(R.id.wxnotice_open);

        mclose.setOnClickListener(mView -> {
            // The close choice is stored on the ApplicationConst instance, so later
            // showWxNoticeView results keep the notice hidden while that flag stays true.
            ApplicationConst.getInstance().wxNoticeClose = true;
            wxnoticeLayout.setVisibility(View.GONE);
        });

        mbtn.setOnClickListener(mView -> {
            Intent intent = new Intent(getContext(), WXNoticeActivity.class);
            getContext().startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both banners are checked on every resume so they follow changes made in other screens.
        showWxNoticeView();
        initBannerView();
    }

    /**
     * Shows the WeChat notice only when the returned state is not 1 and the user has not closed
     * it; state 1 or a closed flag hide it, and a null bean leaves it unchanged.
     */
    private void showWxNoticeView() {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("wechat", map, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                WeChatBean bean = GsonUtil.fromJson(data, WeChatBean.class);
                if (bean != null && wxnoticeLayout != null) {
                    if (1 != bean.getState()) {
                        if (!ApplicationConst.getInstance().wxNoticeClose) {
                            wxnoticeLayout.setVisibility(View.VISIBLE);
                        } else {
                            wxnoticeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        wxnoticeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String data) {

            }
        });
    }

    //初始化加载数据
    public void initData() {
        //加载谁看过我的数据
        loadWatchMe(true);
        //加载最新职位的数据
        loadNewJobs(true);
        //加载所有聊天的数据
        refreshDataChat();
        //加载banner_invite信息
        initBannerView();
    }

    //刷新或加载更多谁看过我的数据,加载更多时传已有的ids
    public void loadWatchMe(final boolean refreshFlag) {
        // Asks the people endpoint for the views action with the current session id.
        HashMap<String, Object> param = new HashMap<>();
        param.put("action", "views");
        param.put("SID", ApplicationConst.getInstance().SESSIONID);

        // A refresh empties the rows and ids and clears the no-more-data mark, so load-more works
        // again after an earlier list end.
        if (refreshFlag) {
            dataListWatchMe.clear();
            idListWatchMe.clear();
            watchmeRefreshLayout.setNoMoreData(false);
            if (messageWatchMeAdapter != null)
                messageWatchMeAdapter.notifyDataSetChanged();
        } else {
            // For a load-more the shown ids go out as noid: the serialized list has its first and
            // last characters cut, so a JSON array like [3,7] is sent as 3,7. With no ids, nothing
            // is sent.
            if (idListWatchMe.size() > 0) {
                String noids = GsonUtil.toJson(idListWatchMe);
                param.put("noid", noids.substring(1, noids.length() - 1));
            }
        }

        OkHttpUtilManager.getInstance().post("people", param, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply can arrive after the host activity is gone, so nothing is touched
                // then.
                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }
                List<ItemWatchMe> list = GsonUtil.fromJson(data, new TypeToken<List<ItemWatchMe>>() {
                }.getType());
                // An empty batch during load-more marks the end of the list; an empty batch during
                // a refresh takes the else branch and simply appends nothing.
                if (list.size() == 0 && watchmeRefreshLayout.getState() == RefreshState.Loading) {
                    watchmeRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Only an indicator that is currently loading or refreshing is finished, so a
                    // load started from code with no gesture in progress skips both.
                    if (watchmeRefreshLayout.getState() == RefreshState.Loading) {
                        watchmeRefreshLayout.finishLoadMore();
                    } else if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                        watchmeRefreshLayout.finishRefresh();
                    }
                    dataListWatchMe.addAll(list);
                    // Rebuilds idListWatchMe from every row, so the next load-more excludes all of
                    // them, old and new.
                    getIdsWatchMe();
                    // The adapter is created on the first reply and reused afterwards, since it
                    // was built over dataListWatchMe.
                    if (messageWatchMeAdapter == null) {
                        messageWatchMeAdapter = new MessageWatchMeAdapter(mActivity, dataListWatchMe);
                        watchmeLv.setAdapter(messageWatchMeAdapter);
                    } else {
                        messageWatchMeAdapter.notifyDataSetChanged();
                    }
                }

                // An empty total list shows the tappable empty view in place of the list; for
                // example a refresh returning zero rows ends here.
                if (dataListWatchMe.size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    watchmeRefreshLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    watchmeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String data) {
                if (watchmeRefreshLayout.getState() == RefreshState.Loading) {
                    watchmeRefreshLayout.finishLoadMore();
                } else if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                    watchmeRefreshLayout.finishRefresh();
                }
                // Any failure swaps the list for the empty view, even when rows were already
                // loaded, so a tap on it reloads.
                emptyLayout.setVisibility(View.VISIBLE);
                watchmeRefreshLayout.setVisibility(View.GONE);

            }
        });

    }

    //同时获取全部最新的职位或者更多的职位,同时传对应的ids
    public void loadNewJobs(final boolean refreshFlag) {
        // 获取招聘信息列表
        HashMap<String, Object> param = new HashMap<>();
        param.put("SID", ApplicationConst.getInstance().SESSIONID);

        if (refreshFlag) {
            dataListNewJob.clear();
            idList.clear();
            newWorksRefreshLayout.setNoMoreData(false);
            if (messageNewJobAdapter != null)
                messageNewJobAdapter.notifyDataSetChanged();
        } else {
            if (idList.size() > 0) {
                String noids = GsonUtil.toJson(idList);
                param.put("noid", noids.substring(1, noids.length() - 1));
            }
        }
        // type=new asks the invitesNew endpoint for the newest postings; refresh and load-more
        // follow the same rules as loadWatchMe.
        param.put("type", "new");

        OkHttpUtilManager.getInstance().post("invitesNew", param, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The job rows come from the data field of a SearchRecruitResult wrapper rather
                // than a bare list.
                SearchRecruitResult mResult = GsonUtil.fromJson(data, SearchRecruitResult.class);
                List<RecruitItem> list = mResult.getData();
                if (list.size() == 0 && newWorksRefreshLayout.getState() == RefreshState.Loading) {
                    newWorksRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    if (newWorksRefreshLayout.getState() == RefreshState.Loading) {
                        newWorksRefreshLayout.finishLoadMore();
                    } else if (newWorksRefreshLayout.getState() == RefreshState.Refreshing) {
                        newWorksRefreshLayout.finishRefresh();
                    }
                    dataListNewJob.addAll(list);
                    // Rebuilds idList from every loaded job so the next load-more sends all of
                    // them as noid.
                    getIds();
                    if (messageNewJobAdapter == null) {
                        messageNewJobAdapter = new RecruitListAdapter(mActivity, dataListNewJob);
                        newworksLv.setAdapter(messageNewJobAdapter);
                    } else {
                        messageNewJobAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String data) {
                if (newWorksRefreshLayout.getState() == RefreshState.Loading) {
                    newWorksRefreshLayout.finishLoadMore();
                } else if (newWorksRefreshLayout.getState() == RefreshState.Refreshing) {
                    newWorksRefreshLayout.finishRefresh();
                }
                // Unlike the who-viewed-me page, a failure here keeps the current rows and shows
                // the error text in a toast.
                HGToast.makeText(mActivity, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addListener() {
        //谁看过我列表点击事件
        watchmeLv.setOnItemClickListener((adapterView, view, i, l) -> {
            // Positions index the same list the adapter shows, so row i opens the company detail
            // of dataListWatchMe[i].
            final ItemWatchMe item = dataListWatchMe.get(i);
            CompanyDetailActivity.show(mActivity, item.getId());
        });

        //最新职位列表点击事件
        newworksLv.setOnItemClickListener((parent, view, position, id) -> {
            // Opens the detail screen of the tapped posting by its id.
            RecruitItem item = dataListNewJob.get(position);
            RecruitDetailActivity.show(mActivity, item.getId());
        });

        //设置Tab切换监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectSize);
                tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTitle.setAlpha(1.0f);

                View indicator = view.findViewById(R.id.view_indicator);
                indicator.setVisibility(View.VISIBLE);
                // The read-all button belongs to the chat page only, so it shows on tab 0 and
                // hides elsewhere.
                if (tab.getPosition() == 0) {
                    readAll.setVisibility(View.VISIBLE);
                } else {
                    readAll.setVisibility(View.GONE);

                    // Selecting the who-viewed-me page fetches the invite banner again.
                    if (tab.getPosition() == 1)
                        initBannerView();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, notSelectSize);
                tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTitle.setAlpha(0.9f);

                View indicator = view.findViewById(R.id.view_indicator);
                indicator.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Clears and refills idList in list order from dataListNewJob, so it always mirrors the full
     * loaded list.
     */
    private void getIds() {
        idList.clear();
        for (RecruitItem item : dataListNewJob) {
            idList.add(item.getId());
        }
    }

    private void getIdsWatchMe() {
        idListWatchMe.clear();
        for (ItemWatchMe item : dataListWatchMe) {
            idListWatchMe.add(item.getId());
        }
    }

    //聊天列表所有信息
    public void refreshDataChat() {
        // Before initViewPager has run there is no conversation layout, so nothing is loaded.
        if (conversationLayout == null) return;
        conversationLayout.getConversationList().setOnItemClickListener((view, position, conversationInfo) -> {
            // Row 0 is treated as the system notification entry and handed to
            // systemNotificationSkip; any other row opens a chat.
            if (position == 0) {
                InitChatComponent.getInstance().systemNotificationSkip(conversationInfo, getContext());
            } else {
                startChatActivity(conversationInfo);
                MyLog.Log("conversationInfo", new Gson().toJson(conversationInfo));
            }
        });
        ConversationListLayout conversationListLayout = conversationLayout.getConversationList();

        // Sets the text sizes of the title, preview and date lines, the avatar corner radius, and
        // keeps unread dots visible.
        conversationListLayout.setItemTopTextSize(16);
        conversationListLayout.setItemBottomTextSize(13);
        conversationListLayout.setItemDateTextSize(10);
        conversationListLayout.setItemAvatarRadius(100);
        conversationListLayout.disableItemUnreadDot(false);

        //加载会话
        conversationListLayout.loadConversation(0L);
        // Row 0 gets no long-press menu; other rows open a ConversationPopupWindow anchored on the
        // pressed view.
        conversationListLayout.setOnItemLongClickListener((view, position, conversationInfo) -> {
            if (position != 0) {
                new ConversationPopupWindow(getContext(), conversationInfo, view, position);
            }
        });
        try {
            ConversationListAdapter mAdapter = conversationListLayout.getAdapter();
            //1.如果没有登陆账号则显示暂无聊天
            //2.如果已经登陆账号但是没有会话则也显示暂无聊天
            if (mAdapter != null) mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Two or fewer items count as no conversations: a count of 2 shows the no-chat
                    // placeholder, 3 shows the list.
                    if (mAdapter.getItemCount() <= 2) {
                        lin_no_chat.setVisibility(View.VISIBLE);
                        conversationLayout.setVisibility(View.GONE);
                    } else {
                        lin_no_chat.setVisibility(View.GONE);
                        conversationLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // When the chat component reports no login, the placeholder is forced regardless of
            // the adapter.
            if (!(InitChatComponent.getInstance().getLoginStatus())) {
                lin_no_chat.setVisibility(View.VISIBLE);
                conversationLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "ConversationListNoMsgException");
            e.printStackTrace();
        }
    }

    /**
     * Fetches chat data for the conversation from getIMDatasNew before opening ChatActivity; a
     * null conversation does nothing.
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        if (conversationInfo == null) {
            return;
        }
        // The progress dialog stays up until either callback dismisses it.
        MyProgressDialog dialog = new MyProgressDialog(getContext());
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("cid", conversationInfo.getId());
        map.put("im", "1");
        OkHttpUtilManager.getInstance().post("getIMDatasNew", map, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                dialog.dismiss();
                ChatInfo chatInfo = new ChatInfo();
                // The chat is opened as a one-to-one conversation, with id, title, draft and pin
                // state copied from the tapped row.
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setGroupType("");//私聊所以为空
                chatInfo.setId(conversationInfo.getId());
                chatInfo.setChatName(conversationInfo.getTitle());
                chatInfo.setDraft(conversationInfo.getDraft());
                chatInfo.setTopChat(conversationInfo.isTop());
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // The raw reply is serialized to JSON and passed along under CHAT_DATAS, together
                // with the type and cid extras ChatActivity reads.
                intent.putExtra("CHAT_DATAS", new Gson().toJson(data));
                intent.putExtra("CHAT_TYPE", "CHAT_TYPE_PER");
                intent.putExtra("cid", conversationInfo.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                // The error goes to failIMDatas, which answers either through callback, where true
                // leads to getAccountStateToAlert with the same message, or through showDialog,
                // which passes the text and conversation to showIMDelDialog.
                InitChatComponent.getInstance().failIMDatas(msg, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void callback(boolean isbool) {
                        if (isbool)
                            InitChatComponent.getInstance().getAccountStateToAlert(getContext(), false, msg);
                    }

                    @Override
                    public void showDialog(String showMsg) {
                        InitChatComponent.getInstance().showIMDelDialog(mActivity, showMsg, conversationInfo);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three filter labels only change highlighting through setTextStyle; search opens
        // SearchMainActivity, and read-all passes the conversation layout to
        // getUnreadMessageCount.
        int id = v.getId();
        if (id == R.id.tab_all) {
            setTextStyle(TabType.ALL);
        } else if (id == R.id.tab_hi) {
            setTextStyle(TabType.HI);
        } else if (id == R.id.tab_chatting) {
            setTextStyle(TabType.CHATTING);
        } else if (id == R.id.tab_search) {
            Intent searchIntent = new Intent(getContext(), SearchMainActivity.class);
            mActivity.startActivity(searchIntent);
        } else if (id == R.id.read_all) {
            InitChatComponent.getInstance().getUnreadMessageCount(conversationLayout);
        }
    }

    /**
     * Colors the chosen filter label with tab_select and the other two with tab_noselect, then
     * records the choice.
     */
    private void setTextStyle(TabType type) {
        // Re-selecting the current label returns at once; since tabType starts at ALL, a first tap
        // on the all label changes nothing.
        if (tabType == type) {
            return;
        }

        switch (type) {
            case ALL:
                tabAll.setTextColor(getResources().getColor(R.color.tab_select));
                tabHi.setTextColor(getResources().getColor(R.color.tab_noselect));
                tabChatting.setTextColor(getResources().getColor(R.color.tab_noselect));
                break;
            case HI:
                tabHi.setTextColor(getResources().getColor(R.color.tab_select));
                tabAll.setTextColor(getResources().getColor(R.color.tab_noselect));
                tabChatting.setTextColor(getResources().getColor(R.color.tab_noselect));
                break;
            case CHATTING:
                tabChatting.setTextColor(getResources().getColor(R.color.tab_select));
                tabAll.setTextColor(getResources().getColor(R.color.tab_noselect));
                tabHi.setTextColor(getResources().getColor(R.color.tab_noselect));
                break;
            default:
                break;
        }

        tabType = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, otherwise this cast throws; the stored activity
        // serves inflation, callbacks and starting screens.
        mActivity = (FragmentActivity) context;
    }

    private FragmentActivity mActivity;

    /**
     * The three filter labels on the chat page, in the order they appear in onClick.
     */
    enum TabType {
        ALL, HI, CHATTING
    }
}
