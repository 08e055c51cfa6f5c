/*
 * Builds the company-side home screen: onCreateView inflates the layout, binds the views, asks
 * HomeCompanyPresenter to load slider and ad data, and posts a "getGraying" request whose success
 * makes InitChatComponent change the gray state of the root view. When the presenter calls
 * setContentToView with a BannerResult, the fragment fills the banner from the first list in
 * getDatas(), fills the two activity image slots from the second, builds the tabbed ViewPager, and
 * then attaches listeners. The banner and both image slots route clicks the same way: report url
 * through getOrigin, then open url2 in an external viewer, a resume, or SpecialWebViewActivity.
 * Listeners are added only after the pager exists, because the tab and to-top handlers read its
 * custom tab views and pagerAdapter.
 */
package com.cydanex.hgrcwandroid.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.CompanyNewPeopleActivity;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.activity.SearchActivity;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.adapter.MyPagerAdapter;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.Const;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.BannerItem;
import com.cydanex.hgrcwandroid.bean.BannerResult;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.presenter.HomeCompanyPresenter;
import com.cydanex.hgrcwandroid.util.GlideImageLoader;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.PublicTools;
import com.cydanex.hgrcwandroid.util.net.OkHttpUtilManager;
import com.cydanex.hgrcwandroid.util.net.ResultCallback;
import com.cydanex.hgrcwandroid.view.MyCornerImageView;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业端首页
 */
public class HomeCompanyFragment extends Fragment implements HomeCompanyPresenter.IHomeCompanyView {

    /**
     * Created in onCreateView with this fragment as its view; it reports back through
     * setContentToView or interactionFailed.
     */
    private HomeCompanyPresenter presenter;
    private Banner banner;
    private AppBarLayout appBarLayout;
    private Toolbar statusToolbar;
    private View searchLayout;
    private View newPeopleLayout;
    private View vipLayout;
    private View setTopLayout;
    private View allPositionLayout;
    private View activeLayout;
    /**
     * Two image slots under activeLayout, filled from the second list of BannerResult.getDatas()
     * in setUpActiveLayout.
     */
    private MyCornerImageView activeOneIv, activeTwoIv;
    private TabLayout tabLayout;
    private ImageView toTopIv;
    private ViewPager homeVp;
    /**
     * Stays null until setContentToView has run setUpViewPager; the page-change listener,
     * refreshRecommendData and the to-top click all read it.
     */
    private MyPagerAdapter pagerAdapter;

    /**
     * Takes no arguments and sets no Bundle, so the fragment carries no per-instance state.
     */
    public static HomeCompanyFragment newInstance() {
        return new HomeCompanyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_company, container, false);

        // The presenter is created before the load call so that its callback target already
        // exists.
        presenter = new HomeCompanyPresenter(this);

        initView(view);

        // The load starts only after initView, so the fields that setContentToView touches are
        // already bound when the result arrives.
        presenter.loadSliderAndAds();

        //拉取灰度模式
        initGetGraying(view);

        return view;
    }

    private void initGetGraying(View view){
        // The callback captures the root view, so on success graying applies to this fragment's
        // whole view tree; the empty onFail leaves the screen unchanged.
        OkHttpUtilManager.getInstance().post("getGraying",new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                InitChatComponent.getInstance().changeGray(view);
            }

            @Override
            public void onFail(String errorInfo) {
            }
        });
    }

    /**
     * The host activity is cast to BaseActivity, so hosting this fragment in any other activity
     * throws ClassCastException here. The toolbar becomes the support action bar with its title
     * and up arrow hidden.
     */
    private void initView(View view) {
        appBarLayout = view.findViewById(R.id.layout_appbar);
        statusToolbar = view.findViewById(R.id.toolbar);
        ((BaseActivity)getActivity()).setSupportActionBar(statusToolbar);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        banner = view.findViewById(R.id.banner);
        // Height is screen width times 434/750, multiplied first so integer division keeps
        // precision; for a 1080 px wide screen, 1080*434 = 468720, and 468720/750 = 624 px.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PublicTools.getScreenWidth(getActivity()) * 434 / 750));
        banner.setImageLoader(new GlideImageLoader());
        searchLayout = view.findViewById(R.id.layout_search);
        newPeopleLayout = view.findViewById(R.id.layout_newposition);
        vipLayout = view.findViewById(R.id.layout_vip);
        setTopLayout = view.findViewById(R.id.layout_settop);
        allPositionLayout = view.findViewById(R.id.layout_allposition);
        activeLayout = view.findViewById(R.id.layout_active);
        activeOneIv = view.findViewById(R.id.iv_active_one);
        activeTwoIv = view.findViewById(R.id.iv_active_two);
        tabLayout = view.findViewById(R.id.tabs);
        toTopIv = view.findViewById(R.id.iv_totop);
        homeVp = view.findViewById(R.id.vp_home);
    }

    /**
     * Autoplay is tied to onStart and onStop, so the banner stops cycling while the fragment is
     * stopped and resumes when it starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void setContentToView(final BannerResult bannerResult) {
        // getDatas() is dereferenced without a null check, so the presenter must pass a non-null
        // list. The banner is set up only when at least one list exists, while the image slots,
        // pager and listeners are built in every case.
        if (bannerResult.getDatas().size() > 0) {
            setUpBanner(bannerResult);
        }
        setUpActiveLayout(bannerResult);
        setUpViewPager();
        addListener();
    }

    private void setUpBanner(final BannerResult bannerResult) {
        List<String> imageList = new ArrayList<>();
        // Images come from the first list in the order it holds, so a banner position later
        // indexes this same list in the click handler.
        for (BannerItem bannerItem : bannerResult.getDatas().get(0)) {
            imageList.add(bannerItem.getImageurl());
        }
        // Slides change every 3000 ms.
        banner.setDelayTime(3000);
        banner.setImages(imageList);
        banner.setOnBannerListener(position -> {
            // The clicked position maps back to the item in getDatas().get(0) that supplied that
            // image.
            BannerItem bannerItem = bannerResult.getDatas().get(0).get(position);
            if (!TextUtils.isEmpty(bannerItem.getUrl())) {
                // Whenever url is non-empty it is requested before any navigation, independent of
                // which branch follows; its response is not used here.
                OkHttpUtilManager.getInstance().getOrigin(bannerItem.getUrl());
            }
            // An android flag of "1" opens url2 through ACTION_VIEW in another app; if url2 is
            // empty, nothing opens.
            if ("1".equals(bannerItem.getAndroid())) {
                if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerItem.getUrl2()));
                    getActivity().startActivity(intent);
                }
            } else {
                // Any userid other than "0", including null, opens that user's resume.
                if (!"0".equals(bannerItem.getUserid())) {
                    PeopleResumeActivity.show(getContext(), bannerItem.getUserid());
                } else {
                    // For the banner, actives.get(0) is a map keyed by item id; a matching entry
                    // is passed to SpecialWebViewActivity as JSON under "content", otherwise url2
                    // goes under "url". With neither, the click only does the getOrigin request.
                    if (bannerResult.getActives() != null && bannerResult.getActives().size() > 0 &&
                            bannerResult.getActives().get(0).get(bannerItem.getId()) != null) {
                        Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                        intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(0).get(bannerItem.getId())));
                        getContext().startActivity(intent);
                    } else if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                        Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                        intent.putExtra("url", bannerItem.getUrl2());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        // start() runs after images, delay and click listener are set, so the first display uses
        // all of them.
        banner.start();
    }

    /**
     * The second list in getDatas() drives two slots: an empty list hides both slots and the
     * layout, one item fills only the first slot, and two or more fill both, ignoring any items
     * beyond the second. With fewer than two lists, only activeLayout is hidden.
     */
    private void setUpActiveLayout(BannerResult bannerResult) {
        if (bannerResult.getDatas().size() > 1) {
            List<BannerItem> bannerItemList = bannerResult.getDatas().get(1);
            if (bannerItemList.size() == 0) {
                activeOneIv.setVisibility(View.GONE);
                activeTwoIv.setVisibility(View.GONE);
                activeLayout.setVisibility(View.GONE);
            } else {
                activeLayout.setVisibility(View.VISIBLE);
                if (bannerItemList.size() == 1) {
                    activeOneIv.setVisibility(View.VISIBLE);
                    activeOneIv.setType(1);
                    Glide.with(getContext()).load(bannerItemList.get(0).getImageurl()).into(activeOneIv);
                    // Same click routing as the banner, except that the content lookup uses
                    // actives.get(1), which needs at least two actives maps.
                    activeOneIv.setOnClickListener(v -> {
                        BannerItem bannerItem = bannerItemList.get(0);
                        if (!TextUtils.isEmpty(bannerItem.getUrl())) {
                            OkHttpUtilManager.getInstance().getOrigin(bannerItem.getUrl());
                        }
                        if ("1".equals(bannerItem.getAndroid())) {
                            if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerItem.getUrl2()));
                                getActivity().startActivity(intent);
                            }
                        } else {
                            if (!"0".equals(bannerItem.getUserid())) {
                                PeopleResumeActivity.show(getContext(), bannerItem.getUserid());
                            } else {
                                if (bannerResult.getActives() != null && bannerResult.getActives().size() > 1 &&
                                        bannerResult.getActives().get(1).get(bannerItem.getId()) != null) {
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(1).get(bannerItem.getId())));
                                    getContext().startActivity(intent);
                                } else if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("url", bannerItem.getUrl2());
                                    getContext().startActivity(intent);
                                }
                            }
                        }
                    });
                    // With a single item, the second slot is hidden so a stale image from the
                    // layout is not shown.
                    activeTwoIv.setVisibility(View.GONE);
                } else {
                    activeOneIv.setVisibility(View.VISIBLE);
                    activeOneIv.setType(1);
                    Glide.with(getContext()).load(bannerItemList.get(0).getImageurl()).into(activeOneIv);
                    // The first-slot handler repeats the single-item case, reading item 0 and
                    // actives.get(1).
                    activeOneIv.setOnClickListener(v -> {
                        BannerItem bannerItem = bannerItemList.get(0);
                        if (!TextUtils.isEmpty(bannerItem.getUrl())) {
                            OkHttpUtilManager.getInstance().getOrigin(bannerItem.getUrl());
                        }
                        if ("1".equals(bannerItem.getAndroid())) {
                            if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerItem.getUrl2()));
                                getActivity().startActivity(intent);
                            }
                        } else {
                            if (!"0".equals(bannerItem.getUserid())) {
                                PeopleResumeActivity.show(getContext(), bannerItem.getUserid());
                            } else {
                                if (bannerResult.getActives() != null && bannerResult.getActives().size() > 1 &&
                                        bannerResult.getActives().get(1).get(bannerItem.getId()) != null) {
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(1).get(bannerItem.getId())));
                                    getContext().startActivity(intent);
                                } else if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("url", bannerItem.getUrl2());
                                    getContext().startActivity(intent);
                                }
                            }
                        }
                    });
                    activeTwoIv.setVisibility(View.VISIBLE);
                    activeTwoIv.setType(1);
                    Glide.with(getContext()).load(bannerItemList.get(1).getImageurl()).into(activeTwoIv);
                    // The second slot reads item 1 and, like the first, looks its content up in
                    // actives.get(1).
                    activeTwoIv.setOnClickListener(v -> {
                        BannerItem bannerItem = bannerItemList.get(1);
                        if (!TextUtils.isEmpty(bannerItem.getUrl())) {
                            OkHttpUtilManager.getInstance().getOrigin(bannerItem.getUrl());
                        }
                        if ("1".equals(bannerItem.getAndroid())) {
                            if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerItem.getUrl2()));
                                getActivity().startActivity(intent);
                            }
                        } else {
                            if (!"0".equals(bannerItem.getUserid())) {
                                PeopleResumeActivity.show(getContext(), bannerItem.getUserid());
                            } else {
                                if (bannerResult.getActives() != null && bannerResult.getActives().size() > 1 &&
                                        bannerResult.getActives().get(1).get(bannerItem.getId()) != null) {
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(1).get(bannerItem.getId())));
                                    getContext().startActivity(intent);
                                } else if (!TextUtils.isEmpty(bannerItem.getUrl2())) {
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("url", bannerItem.getUrl2());
                                    getContext().startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            activeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Page 0 is always HotPeopleFragment titled "最新"; RecommendPeopleFragment titled "推荐" is added
     * as page 1 only when VersionControl.sidIsEmpty() returns false, so there are one or two
     * pages.
     */
    private void setUpViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(HotPeopleFragment.newInstance());
        List<String> titleList = new ArrayList<>();
        titleList.add("最新");
        if (!VersionControl.sidIsEmpty()) {
            fragmentList.add(RecommendPeopleFragment.newInstance());
            titleList.add("推荐");
        }
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        homeVp.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the tab count equals titleList's
        // size and titleList.get(i) stays in range in the loop below.
        tabLayout.setupWithViewPager(homeVp);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = getTabView(titleList.get(i));
            // The first tab is styled as selected by hand, because the tab-selection listener is
            // attached later in addListener and never sees the initial selection.
            if (i == 0) {
                TextView tabTitleTv = tabView.findViewById(R.id.tv_tab_title);
                View viewInsiator = tabView.findViewById(R.id.view_indicator);
                tabTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
                viewInsiator.setVisibility(View.VISIBLE);
            }
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabView);
        }
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面切换，刷新当前页面
                if (1 == position) {
                    //推荐
                    ((RecommendPeopleFragment) (pagerAdapter.getItem(1))).refreshData();
                } else {
                    //最新
                    ((HotPeopleFragment) (pagerAdapter.getItem(0))).refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Refreshes whichever page is current, Recommend at 1 and Hot otherwise; it reads
     * pagerAdapter, so it must not be called before setContentToView has run.
     */
    public void refreshRecommendData() throws Exception {
        if (1 == homeVp.getCurrentItem()) {
            //推荐
            ((RecommendPeopleFragment) (pagerAdapter.getItem(1))).refreshData();
        } else {
            //最新
            ((HotPeopleFragment) (pagerAdapter.getItem(0))).refreshData();
        }
    }

    /**
     * The view is inflated without a parent and attached through setCustomView; text size is fixed
     * at 16sp in code.
     */
    private View getTabView(String title) {
        View viewTab = LayoutInflater.from(getContext()).inflate(R.layout.tab_title, null);
        TextView tvTabTitle = viewTab.findViewById(R.id.tv_tab_title);
        tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTabTitle.setText(title);
        return viewTab;
    }

    /**
     * Presenter failures appear as a short toast carrying the presenter's message.
     */
    @Override
    public void interactionFailed(String message) {
        HGToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void addListener() {
        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses, so the test is true within 100 px of full collapse. With a range of 600, an
        // offset of -550 gives 650 > 600 and shows the toolbar, light status bar and to-top
        // button; -400 gives 500 and hides them.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            if (Math.abs(verticalOffset) + 100 > totalScrollRange) {
                statusToolbar.setVisibility(View.VISIBLE);
                StatusBarUtil.setLightMode(getActivity());
                toTopIv.setVisibility(View.VISIBLE);
            } else {
                statusToolbar.setVisibility(View.GONE);
                StatusBarUtil.setDarkMode(getActivity());
                toTopIv.setVisibility(View.GONE);
            }
        });
        // Calls moveToTop on the pages at index 0 and 1, then re-expands the app bar so the banner
        // area shows again.
        toTopIv.setOnClickListener(v -> {
            ((HotPeopleFragment) (pagerAdapter.getItem(0))).moveToTop();
            ((RecommendPeopleFragment) (pagerAdapter.getItem(1))).moveToTop();
            appBarLayout.setExpanded(true);
        });
        searchLayout.setOnClickListener(v -> SearchActivity.show(getActivity()));
        newPeopleLayout.setOnClickListener(v -> CompanyNewPeopleActivity.show(getContext()));
        // VIP and set-top both need a signed-in user: when ApplicationConst reports offline,
        // LoginActivity starts for a result with REQUESTCODE_LOGIN instead of opening the feature.
        vipLayout.setOnClickListener(v -> {
            if(!ApplicationConst.getInstance().isOnline) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),Const.REQUESTCODE_LOGIN);
            }else{
                InitChatComponent.getInstance().getAccountStateToVipPurchase(getActivity(), false, null);
            }
        });
        setTopLayout.setOnClickListener(v -> {
            if(!ApplicationConst.getInstance().isOnline) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),Const.REQUESTCODE_LOGIN);
            }else{
                VersionControl.startRecruitManagement(getContext());
            }
        });
        // Logs the analytics event, then opens the same SearchActivity as the search box.
        allPositionLayout.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), "iu-click-navigation4");
            SearchActivity.show(getActivity());
        });
        // Selection toggles bold text and the indicator on the custom tab view set in
        // setUpViewPager; getCustomView() is non-null only because that setup ran first.
        // Reselecting a tab changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTitleTv = tab.getCustomView().findViewById(R.id.tv_tab_title);
                tabTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
                View viewInsiator = tab.getCustomView().findViewById(R.id.view_indicator);
                viewInsiator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTitleTv = tab.getCustomView().findViewById(R.id.tv_tab_title);
                tabTitleTv.setTypeface(Typeface.DEFAULT);
                View viewInsiator = tab.getCustomView().findViewById(R.id.view_indicator);
                viewInsiator.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
