/*
 * Shows a company account's three-page pager: chat conversations, a paged list of people under the
 * browsing-history title, and people who viewed the company. It also shows an invite banner and a
 * WeChat notice bar. onAttach keeps the host activity, and onCreateView builds all three pages at
 * once, wires the listeners, jumps to the page set through initPage, then starts every load
 * through initData. Each list is filled by a POST through OkHttpUtilManager whose callback edits
 * the backing list in place and notifies its adapter, while SmartRefreshLayout pull-down and
 * pull-up trigger the next request. Opening a conversation first asks the server for an IM usage
 * authorization, then fetches chat data before starting ChatActivity.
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
import android.widget.AdapterView;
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
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.bindwxnotice.WXNoticeActivity;
import com.cydanex.hgrcwandroid.adapter.MessageWatchMeCompanyAdapter;
import com.cydanex.hgrcwandroid.adapter.PeopleListAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.ItemWatchMeCompany;
import com.cydanex.hgrcwandroid.bean.PeopleItem;
import com.cydanex.hgrcwandroid.bean.SearchPeopleResult;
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

public class ChatMessageCompanyFragment extends Fragment implements View.OnClickListener {

    /**
     * Invite-banner views on the who-viewed-me page, found in initViewPager; initBannerView skips
     * its request while they are still null.
     */
    private TextView bannerContentInvite;
    private ImageView bannerCloseInvite;
    private TextView bannerBtnInvite;
    private RelativeLayout showBannerInvite;

    public void refreshData() {
        // Before onCreateView (which loads on its own) there are no views for the answers.
        if (getView() == null) {
            return;
        }
        // Reruns every load: both lists from their first page, the conversation list setup and the
        // banner.
        initData();
    }


    /**
     * Selection state of the three text tabs on the chat page; setTextStyle compares against it so
     * a repeated click changes nothing.
     */
    enum TabType {
        ALL,
        HI,
        CHATTING,
    }

    /**
     * Backing list of the who-viewed-me page; the adapter is built on this same list, so loads
     * clear and add in place rather than assigning a new list.
     */
    List<ItemWatchMeCompany> dataListWatchMe = new ArrayList<>();
    /**
     * Backing list of the browsing-history page, shared with contactAdapter in the same way, so it
     * is only ever cleared and appended.
     */
    List<PeopleItem> contactList = new ArrayList<>();
    /**
     * Prebuilt page views in pager order: index 0 chat, 1 browsing history, 2 who viewed me;
     * getPageTitle and the tab listener rely on this order.
     */
    List<View> viewList;

    ViewPager messageCompanyVp;
    TabLayout tabLayout;
    MessageWatchMeCompanyAdapter messageWatchMeAdapter;
    SmartRefreshLayout watchmeRefreshLayout;
    ListView watchmeLv;
    LinearLayout emptyLayout;

    TextView tabAll, tabHi, tabChatting;
    LinearLayout tabSearch;
    PeopleListAdapter contactAdapter;
    SmartRefreshLayout contactRefreshLayout;
    ListView contactPeopleLv;
    LinearLayout contactEmptyLayout;
    private LinearLayout lin_no_chat;
    TextView readAll;
    private ConversationLayout conversationLayout;
    /**
     * Page to show when the view is created; set through initPage before onCreateView and applied
     * there by changePage.
     */
    public int initPage = 0;
    private final int notSelectSize;
    private final int selectSize;
    TabType tabType;
    /**
     * Last browsing-history page that returned rows; load-more asks for the one after it and a
     * page-1 answer resets it to 1.
     */
    int contactCurPage = 1;
    /**
     * Ids of every item now in dataListWatchMe, rebuilt by getIdsWatchMe after each answer;
     * load-more sends them as noid.
     */
    ArrayList idListWatchMe = new ArrayList();
    /**
     * Host activity saved in onAttach; initViewPager takes its inflater, and the who-viewed-me
     * callback checks it before touching views.
     */
    private FragmentActivity mActivity;
    private RelativeLayout wxnoticeLayout;

    /**
     * Starts with the ALL text tab counted as selected, so a first click on it is a no-op in
     * setTextStyle.
     */
    public ChatMessageCompanyFragment() {
        notSelectSize = 16;
        selectSize = 19;
        tabType = TabType.ALL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_chat, container, false);
        initView(view);
        // addListener runs before changePage, so a non-zero initPage fires the tab listener and
        // restyles that tab; initData comes last because its callbacks fill views that initView
        // just found.
        addListener();
        changePage(initPage);
        initData();
        return view;
    }

    public void initPage(int page) {
        this.initPage = page;
    }

    public void changePage(int i) {
        // The TabLayout follows the pager because setupWithViewPager bound them in initViewPager.
        messageCompanyVp.setCurrentItem(i);
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tabs);
        messageCompanyVp = view.findViewById(R.id.vp_message_people);
        readAll = view.findViewById(R.id.read_all);
        initViewPager();
    }


    private void initViewPager() {
        // mActivity is set in onAttach, which the fragment lifecycle runs before onCreateView.
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        // All three pages are inflated up front with no parent; the pager adapter later adds and
        // removes these same instances.
        View watchmeView = layoutInflater.inflate(R.layout.layout_message_company_watchme, null);
        View contactView = layoutInflater.inflate(R.layout.layout_refresh_listview, null);

        View chatView = layoutInflater.inflate(R.layout.fragment_chat_list, null);
        viewList = new ArrayList<>();

        // The order of these adds fixes each page's index.
        viewList.add(chatView);
        viewList.add(contactView);
        viewList.add(watchmeView);

        watchmeRefreshLayout = watchmeView.findViewById(R.id.layout_refresh);
        watchmeLv = watchmeView.findViewById(R.id.lv_watchme);
        emptyLayout = watchmeView.findViewById(R.id.layout_empty);


        contactRefreshLayout = contactView.findViewById(R.id.layout_refresh);
        contactPeopleLv = contactView.findViewById(R.id.lv);
        contactEmptyLayout = contactView.findViewById(R.id.layout_empty);


        // Pull-down reloads from scratch; pull-up passes false so the request leaves out ids
        // already shown.
        watchmeRefreshLayout.setOnRefreshListener(refreshLayout -> loadWatchMe(true));
        watchmeRefreshLayout.setOnLoadMoreListener(refreshlayout -> loadWatchMe(false));
        contactRefreshLayout.setOnRefreshListener(refreshLayout -> loadNewPeoples(1));
        // Load-more asks for the page after contactCurPage; the counter advances only when that
        // page comes back with rows.
        contactRefreshLayout.setOnLoadMoreListener(refreshlayout -> loadNewPeoples(contactCurPage + 1));
        readAll.setOnClickListener(this);


        tabAll = chatView.findViewById(R.id.tab_all);
        tabHi = chatView.findViewById(R.id.tab_hi);
        tabChatting = chatView.findViewById(R.id.tab_chatting);
        tabSearch = chatView.findViewById(R.id.tab_search);

        initWxNoticeView(chatView);

        tabAll.setOnClickListener(this);
        tabHi.setOnClickListener(this);
        tabChatting.setOnClickListener(this);
        tabSearch.setOnClickListener(this);
        lin_no_chat = chatView.findViewById(R.id.lin_no_chat);
        TextView textview_no_msg = chatView.findViewById(R.id.textview_no_msg);
        // Hint shown when there are no chats, telling the user to open a talent résumé and start
        // chatting from there.
        textview_no_msg.setText("查看人才简历，点击聊一聊进行聊天");
        conversationLayout = chatView.findViewById(R.id.conversation_layout);
        // The conversation layout's own title bar is hidden, leaving the fragment's TabLayout as
        // the only header.
        conversationLayout.initDefault();
        conversationLayout.showSearchBar(true);
        TitleBarLayout titleBarLayout = conversationLayout.findViewById(R.id.conversation_title);
        titleBarLayout.setVisibility(View.GONE);

        // Serves the prebuilt views directly, with each view acting as its own page key.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached; it stays in viewList, so returning to the page
                // re-adds the same instance with its adapter and loaded rows.
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles for chat, browsing history and who viewed me, in viewList order; any
                // other index gets an empty title.
                if (position == 0) {
                    return "聊天";
                } else if (1 == position) {
                    return "浏览记录";
                } else if (2 == position) {
                    return "谁看过我";
                }

                return "";
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the view itself as the
                // key.
                return arg0 == arg1;
            }

        };

        messageCompanyVp.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page, named by getPageTitle.
        tabLayout.setupWithViewPager(messageCompanyVp);


        // Each tab gets a custom view at 16sp and 0.9 alpha; tab 0 is styled as selected here
        // because the selection listener is added later in addListener and does not see this
        // initial selection.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title_chat);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setAlpha(0.9f);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setText(tab.getText());
            View indicator = tab.getCustomView().findViewById(R.id.view_indicator);
            if (i == 0) {
                //设置第一个为选中状态
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setAlpha(1f);
                indicator.setVisibility(View.VISIBLE);
            }
        }


        showBannerInvite = watchmeView.findViewById(R.id.show_banner_invite);
        bannerContentInvite = watchmeView.findViewById(R.id.banner_content);
        bannerBtnInvite = watchmeView.findViewById(R.id.banner_btn);
        bannerCloseInvite = watchmeView.findViewById(R.id.banner_close);
        initBannerView();
        // Closing hides the banner only until the next initBannerView answer, which can show it
        // again.
        bannerCloseInvite.setOnClickListener(v -> showBannerInvite.setVisibility(View.GONE));
        bannerBtnInvite.setOnClickListener(v -> VersionControl.startRecruitManagement(getContext()));

    }

    private void initBannerView() {
        // The request is skipped while the banner views are not yet bound.
        if (null == showBannerInvite || null == bannerContentInvite) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "get");
        map.put("do", "invite");

        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> map = GsonUtil.fromJson(object, Map.class);
                try {
                    Map<String, Object> mapNum = GsonUtil.fromJson(map.get("nums"), Map.class);
                    // Gson reads JSON numbers as Double, hence the cast; a topic count of 0 or
                    // less shows the banner with the server's txt, anything above hides it. A
                    // missing or mistyped nums or topic throws into the catch, which also hides
                    // it.
                    if ((Double) mapNum.get("topic") <= 0) {
                        showBannerInvite.setVisibility(View.VISIBLE);
                        bannerContentInvite.setText((String) map.get("txt"));
                    } else {
                        showBannerInvite.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    showBannerInvite.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String message) {
                showBannerInvite.setVisibility(View.GONE);
            }
        });
    }

    private void initWxNoticeView(View chatLayout) {
        wxnoticeLayout = chatLayout.findViewById(R.id.wxnotice_layout);
        ImageView wxNoticeClose = chatLayout.findViewById(R.id.wxnotice_close);
        TextView wxNoticeText = chatLayout.findViewById(R.id.wxnotice_text);
        TextView wxNoticeOpen = chatLayout.findViewById(R.id.wxnotice_open);
        // The close choice is kept on the ApplicationConst instance, so showWxNoticeView keeps the
        // bar hidden even after this view is rebuilt.
        wxNoticeClose.setOnClickListener(v -> {
            ApplicationConst.getInstance().wxNoticeClose = true;
            wxnoticeLayout.setVisibility(View.GONE);
        });
        wxNoticeOpen.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WXNoticeActivity.class);
            getContext().startActivity(intent);
        });
    }

    private void showWxNoticeView() {
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        OkHttpUtilManager.getInstance().post("wechat", map, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                WeChatBean weChatBean = GsonUtil.fromJson(object, WeChatBean.class);
                if (null == weChatBean) {
                    return;
                }
                if (null == wxnoticeLayout) {
                    return;
                }
                // State 1 hides the bar; any other state shows it unless the user closed it. A
                // null bean, an unbound layout or a failed request leaves the visibility
                // unchanged.
                if (1 == weChatBean.getState()) {
                    wxnoticeLayout.setVisibility(View.GONE);
                } else {
                    if (!ApplicationConst.getInstance().wxNoticeClose) {
                        wxnoticeLayout.setVisibility(View.VISIBLE);
                    } else {
                        wxnoticeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String message) {
            }
        });

    }


    /**
     * Answers arrive asynchronously and in any order; each one updates only its own page.
     */
    private void initData() {
        loadWatchMe(true);
        loadNewPeoples(1);
        refreshDataChat();
        initBannerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only lists that are still empty are reloaded, so coming back keeps rows already shown;
        // the notice and banner are re-checked on every resume.
        if (contactList.size() == 0) {
            loadNewPeoples(1);
        }
        if (dataListWatchMe.size() == 0) {
            loadWatchMe(true);
        }
        showWxNoticeView();
        initBannerView();
    }


    /**
     * refreshFlag true clears the list and fetches from the start; false asks for more, passing
     * the ids already shown as noid so the server leaves them out.
     */
    private void loadWatchMe(boolean refreshFlag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "seemeNew");
        map.put("SID", ApplicationConst.getInstance().SESSIONID);

        if (refreshFlag) {
            // Clearing and notifying before the request empties the visible list while it runs;
            // setNoMoreData(false) re-enables load-more after an earlier end.
            dataListWatchMe.clear();
            idListWatchMe.clear();
            watchmeRefreshLayout.setNoMoreData(false);
            if (messageWatchMeAdapter != null) {
                messageWatchMeAdapter.notifyDataSetChanged();
            }
        } else {
            if (idListWatchMe.size() > 0) {
                // Gson turns the id list into a JSON array and the substring drops its brackets,
                // so numeric ids 3 and 5 go out as 3,5.
                String noId = GsonUtil.toJson(idListWatchMe);
                noId = noId.substring(1, noId.length() - 1);
                map.put("noid", noId);
            }
        }
        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The answer can arrive after the activity is gone; returning here keeps it from
                // touching views of a destroyed screen.
                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }
                List<ItemWatchMeCompany> listWatch = GsonUtil.fromJson(object, new TypeToken<List<ItemWatchMeCompany>>() {
                }.getType());
                // An empty page during load-more ends paging: the footer switches to no-more-data
                // and the rows stay as they are.
                if (listWatch.size() == 0 && watchmeRefreshLayout.getState() == RefreshState.Loading) {
                    watchmeRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Finishes whichever gesture started the request; a call from initData or
                    // onResume is in neither state and only updates the list.
                    if (watchmeRefreshLayout.getState() == RefreshState.Loading) {
                        watchmeRefreshLayout.finishLoadMore();
                    } else if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                        watchmeRefreshLayout.finishRefresh();
                    }
                    // On refresh the list is cleared again, so the answer replaces whatever the
                    // list holds when it arrives.
                    if (refreshFlag) {
                        dataListWatchMe.clear();
                        idListWatchMe.clear();
                    }
                    dataListWatchMe.addAll(listWatch);
                    // Rebuilt from the whole list so the next load-more excludes every row shown.
                    getIdsWatchMe();

                    // The adapter is created on the first successful answer, holding a reference
                    // to dataListWatchMe; later answers only notify it.
                    if (messageWatchMeAdapter == null) {
                        messageWatchMeAdapter = new MessageWatchMeCompanyAdapter(mActivity, dataListWatchMe);
                        watchmeLv.setAdapter(messageWatchMeAdapter);
                    } else {
                        messageWatchMeAdapter.notifyDataSetChanged();
                    }
                }

                // The empty state depends on the whole list, not this page, so an empty load-more
                // page keeps earlier rows visible.
                if (dataListWatchMe.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    watchmeRefreshLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    watchmeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String message) {
                // On failure the open indicator is closed, and the empty layout replaces the list
                // even if rows were loaded before.
                if (watchmeRefreshLayout.getState() == RefreshState.Loading) {
                    watchmeRefreshLayout.finishLoadMore();
                } else if (watchmeRefreshLayout.getState() == RefreshState.Refreshing) {
                    watchmeRefreshLayout.finishRefresh();
                }
                emptyLayout.setVisibility(View.VISIBLE);
                watchmeRefreshLayout.setVisibility(View.GONE);
            }
        });
    }


    private void getIdsWatchMe() {
        idListWatchMe.clear();
        for (ItemWatchMeCompany bean : dataListWatchMe) {
            idListWatchMe.add(bean.getId());
        }
    }


    /**
     * Page 1 replaces the list; any higher page appends. Example: after page 1, load-more requests
     * 2; if it returns rows contactCurPage becomes 2 and the next pull requests 3, and if it
     * returns none the counter stays at 1 and the footer shows no more data.
     */
    private void loadNewPeoples(final int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("action", "views");
        map.put("do", "index");
        map.put("page", page + "");

        OkHttpUtilManager.getInstance().post("company", map, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                SearchPeopleResult peopleResult = GsonUtil.fromJson(object, SearchPeopleResult.class);
                List<PeopleItem> list = peopleResult.getData();
                // Only an empty page during load-more ends paging; an empty page 1 falls through
                // and shows the empty layout.
                if (list.isEmpty() && contactRefreshLayout.getState() == RefreshState.Loading) {
                    contactRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    if (1 == page) {
                        contactCurPage = 1;
                        contactRefreshLayout.setNoMoreData(false);
                        contactList.clear();
                        contactList.addAll(list);
                        if (contactList.size() == 0) {
                            contactEmptyLayout.setVisibility(View.VISIBLE);
                            if (contactAdapter != null) {
                                contactAdapter.notifyDataSetChanged();
                            }
                            // closeHeaderOrFooter ends whichever indicator is open, as page 1 can
                            // come from a pull-down or from initData.
                            contactRefreshLayout.closeHeaderOrFooter();
                        } else {
                            contactEmptyLayout.setVisibility(View.GONE);
                            // The adapter is created on the first non-empty page, while the
                            // fragment has a context.
                            if (contactAdapter == null) {
                                if (getContext() != null) {
                                    contactAdapter = new PeopleListAdapter(getContext(), contactList);
                                    contactPeopleLv.setAdapter(contactAdapter);
                                }
                            } else {
                                contactAdapter.notifyDataSetChanged();
                            }
                            contactRefreshLayout.closeHeaderOrFooter();
                        }
                    } else {
                        // Incremented rather than set from page; load-more always asks for
                        // contactCurPage + 1, so the two agree once this page lands.
                        contactCurPage++;
                        contactList.addAll(list);
                        if (contactAdapter == null) {
                            if (getContext() != null) {
                                contactAdapter = new PeopleListAdapter(getContext(), contactList);
                                contactPeopleLv.setAdapter(contactAdapter);
                            }
                        } else {
                            contactAdapter.notifyDataSetChanged();
                        }
                        contactRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // The empty layout shows only when nothing was loaded before; the server's message
                // appears as a toast.
                contactRefreshLayout.closeHeaderOrFooter();
                if (contactList.size() == 0) {
                    contactEmptyLayout.setVisibility(View.VISIBLE);
                }
                HGToast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

            }
        });
    }


    private void addListener() {
        // The row position indexes dataListWatchMe directly, the same list the adapter shows, and
        // opens that person's résumé by id.
        watchmeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ItemWatchMeCompany itemWatchMe = dataListWatchMe.get(i);
                PeopleResumeActivity.show(getContext(), itemWatchMe.getId());
            }
        });
        contactPeopleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern for the browsing-history list, indexing contactList.
                PeopleResumeActivity.show(getContext(), contactList.get(i).getId());
            }
        });

        // Keeps the tab styling used in initViewPager: selected is 19sp bold at full alpha with
        // the indicator, unselected is 16sp normal at 0.9 alpha. The read-all button shows only on
        // the chat page, and opening the who-viewed-me page re-queries the invite banner.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setAlpha(1f);
                View indicator = tab.getCustomView().findViewById(R.id.view_indicator);
                indicator.setVisibility(View.VISIBLE);
                if (tab.getPosition() == 0) {
                    readAll.setVisibility(View.VISIBLE);
                } else {
                    readAll.setVisibility(View.GONE);
                    if (tab.getPosition() == 2) {
                        initBannerView();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setAlpha(0.9f);
                View indicator = tab.getCustomView().findViewById(R.id.view_indicator);
                indicator.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Configures click and long-press handling, text sizes and an empty-state observer on the
     * conversation list, then loads it. Returns early before onCreateView has bound the layout.
     */
    public void refreshDataChat() {
        if (null == conversationLayout) {
            return;
        }
        conversationLayout.getConversationList().setOnItemClickListener((view, position, conversationInfo) -> {
            // Position 0 opens the system notification entry; any other row goes through
            // getImNumsAuth before the chat opens.
            if (0 == position) {
                InitChatComponent.getInstance().systemNotificationSkip(conversationInfo, getContext());
            } else {
                getImNumsAuth(conversationInfo);
                MyLog.Log("conversationInfo_COM", new Gson().toJson(conversationInfo));
            }

        });
        final ConversationListLayout listLayout = conversationLayout.getConversationList();
        listLayout.setItemTopTextSize(16);
        listLayout.setItemBottomTextSize(13);
        listLayout.setItemDateTextSize(10);
        listLayout.setItemAvatarRadius(100);
        listLayout.disableItemUnreadDot(false);
        listLayout.loadConversation(0);

        listLayout.setOnItemLongClickListener((view, position, conversationInfo) -> {
            // Row 0 gets no popup; other rows open a ConversationPopupWindow anchored to the
            // pressed view.
            if (position != 0) {
                new ConversationPopupWindow(getContext(), conversationInfo, view, position);
            }

        });
        try {
            ConversationListAdapter mAdapter = listLayout.getAdapter();
            if (null != mAdapter) {
                mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        // Two or fewer items count as no chats, so the placeholder replaces the
                        // list; more items bring the list back.
                        if (mAdapter.getItemCount() <= 2) {
                            lin_no_chat.setVisibility(View.VISIBLE);
                            conversationLayout.setVisibility(View.GONE);
                        } else {
                            lin_no_chat.setVisibility(View.GONE);
                            conversationLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            // When the chat component reports it is not logged in, the placeholder shows
            // regardless of the item count.
            if (!InitChatComponent.getInstance().getLoginStatus()) {
                lin_no_chat.setVisibility(View.VISIBLE);
                conversationLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception here is sent to UMCrash as a custom log under this tag and printed,
            // leaving the views as they were.
            UMCrash.generateCustomLog(e, "ConversationListNoMsgException");
            e.printStackTrace();
        }


    }

    //获取im调用次数授权
    private void getImNumsAuth(ConversationInfo conversationInfo) {
        // A progress dialog covers the authorization request. On success the reply goes to
        // showConsumeDialog, whose callback proceeds to startChatActivity with any flag it passes;
        // a failed request also proceeds, passing the same dialog along.
        MyProgressDialog myProgressDialog = new MyProgressDialog(getContext());
        myProgressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("pid", conversationInfo.getId());
        map.put("im", "1");
        OkHttpUtilManager.getInstance().post("imNumsAuth", map, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                myProgressDialog.dismiss();
                InitChatComponent.getInstance().showConsumeDialog(getContext(), object, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void callback(boolean isOK) {
                        startChatActivity(conversationInfo, myProgressDialog);
                    }

                    @Override
                    public void showDialog(String msg) {

                    }
                });
            }

            @Override
            public void onFail(String message) {
                startChatActivity(conversationInfo, myProgressDialog);
            }
        });


    }

    /**
     * Fetches chat data for the conversation, then opens ChatActivity with a ChatInfo built from
     * the ConversationInfo; a null conversation only dismisses the dialog passed in.
     */
    private void startChatActivity(ConversationInfo conversationInfo, MyProgressDialog myProgressDialog) {
        if (conversationInfo == null) {
            myProgressDialog.dismiss();
            return;
        }
        // The dialog was dismissed after authorization, so it is shown again for this second
        // request.
        myProgressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("SID", ApplicationConst.getInstance().SESSIONID);
        map.put("pid", conversationInfo.getId());
        map.put("im", "1");
        OkHttpUtilManager.getInstance().post("getIMDatasNew", map, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                myProgressDialog.dismiss();
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(1);
                chatInfo.setGroupType("");
                chatInfo.setId(conversationInfo.getId());
                chatInfo.setChatName(conversationInfo.getTitle());
                chatInfo.setDraft(conversationInfo.getDraft());
                chatInfo.setTopChat(conversationInfo.isTop());
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // The whole reply travels as a JSON string alongside the ChatInfo, the chat type
                // and the person id.
                intent.putExtra("CHAT_DATAS", new Gson().toJson(object));
                intent.putExtra("CHAT_TYPE", "CHAT_TYPE_COM");
                intent.putExtra("pid", conversationInfo.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }

            @Override
            public void onFail(String message) {
                myProgressDialog.dismiss();
                // failIMDatas sorts the error: a true callback shows an account-state alert, and
                // its showDialog branch passes the text and conversation to showIMDelDialog.
                InitChatComponent.getInstance().failIMDatas(message, new InitChatComponent.CallBackMessage() {
                    @Override
                    public void callback(boolean isOk) {
                        if (isOk) {
                            InitChatComponent.getInstance().getAccountStateToAlert(getContext(), message);

                        }

                    }

                    @Override
                    public void showDialog(String msg) {
                        InitChatComponent.getInstance().showIMDelDialog(mActivity, msg, conversationInfo);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_all) {
            setTextStyle(TabType.ALL);

        } else if (id == R.id.tab_hi) {
            setTextStyle(TabType.HI);
        } else if (id == R.id.tab_chatting) {
            setTextStyle(TabType.CHATTING);
        } else if (id == R.id.tab_search) {
            Intent intent = new Intent(getContext(), SearchMainActivity.class);
            mActivity.startActivity(intent);
        } else if (id == R.id.read_all) {
            // Delegates to the chat component, giving it the conversation layout to act on.
            InitChatComponent.getInstance().getUnreadMessageCount(conversationLayout);
        }
    }

    /**
     * Returns when the tab is already selected; otherwise colors the chosen tab with tab_select
     * and the other two with tab_noselect, then records the choice.
     */
    private void setTextStyle(TabType type) {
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
        }
        tabType = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; mActivity is later used to inflate
        // pages, start activities and show toasts.
        mActivity = (FragmentActivity) context;
    }


}
