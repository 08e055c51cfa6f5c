/*
 * Builds the job-seeker home screen: it inflates the layout, starts a separate "getGraying"
 * request, and has the presenter load slider and ad data. When that data arrives through
 * setContentToView, it fills the banner carousel and the one or two activity images, builds a
 * ViewPager of recruit lists with custom tabs, and only then wires scroll and click listeners. The
 * banner and activity images follow one click rule: send the tracking url if there is one, then
 * open an external link, a company page, a stored article or a web page. pagerAdapter exists only
 * after setUpViewPager, so every method that reads it depends on that data having arrived.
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
import com.cydanex.hgrcwandroid.activity.CompanyDetailActivity;
import com.cydanex.hgrcwandroid.activity.HotPositionActivity;
import com.cydanex.hgrcwandroid.activity.MainActivity;
import com.cydanex.hgrcwandroid.activity.SearchActivity;
import com.cydanex.hgrcwandroid.activity.SpecialWebViewActivity;
import com.cydanex.hgrcwandroid.adapter.MyPagerAdapter;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.BannerItem;
import com.cydanex.hgrcwandroid.bean.BannerResult;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.presenter.HomePeoplePresenter;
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
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职首页的Fragment
 */

public class HomePeopleFragment extends Fragment implements HomePeoplePresenter.IHomePeopleView{
    /**
     * Its collapse offset drives the toolbar, the status bar mode and the to-top button in
     * addListener.
     */
    private AppBarLayout appBarLayout;
    /**
     * Installed as the host activity's support action bar, and shown only when the app bar is near
     * full collapse.
     */
    private Toolbar statusToolbar;
    /**
     * Carousel for the first data group. Its auto-play is tied to onStart and onStop.
     */
    private Banner banner;

    private View searchLayout;
    private View newPositionLayout;
    private View hotPositionLayout;
    private View hotCompanyLayout;
    private View allPositionLayout;

    /**
     * Container for the activity images from the second data group. It is hidden when that group
     * is missing or empty.
     */
    private View activeLayout;
    private MyCornerImageView activeOneIv;
    private MyCornerImageView activeTwoIv;

    private TabLayout tabLayout;
    /**
     * Shown together with the toolbar. A tap scrolls the lists back to the top and expands the app
     * bar.
     */
    private ImageView toTopIv;

    private ViewPager homeVp;

    private HomePeoplePresenter presenter;
    /**
     * Null until setUpViewPager runs. Page 0 is always the hot list, and page 1 is the recommend
     * list when it exists.
     */
    private MyPagerAdapter pagerAdapter;

    /**
     * Takes no arguments, so the fragment reads no Bundle state.
     */
    public static HomePeopleFragment newInstance(){
        return new HomePeopleFragment();
    }

    /**
     * initView runs before loadSliderAndAds because the presenter's callbacks write into the view
     * fields that initView fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_people, container, false);
        presenter = new HomePeoplePresenter(this);
        initView(view);
        presenter.loadSliderAndAds();
        initGetGraying(view);

        return view;
    }
    /**
     * The response body is never read. Any success grays the whole root view through changeGray,
     * and a failure leaves the view as it was.
     */
    private void initGetGraying(View view){
        OkHttpUtilManager.getInstance().post("getGraying", new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                InitChatComponent.getInstance().changeGray(view);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Casts the host to BaseActivity, so this fragment must live in one. The toolbar replaces the
     * action bar with its title and up arrow hidden.
     */
    private void initView(View view) {
        appBarLayout = view.findViewById(R.id.layout_appbar);
        statusToolbar = view.findViewById(R.id.toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(statusToolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        banner = view.findViewById(R.id.banner);
        //设置banner的大小
        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                PublicTools.getScreenWidth(getActivity()) * 434 / 750));
        // Glide loads the carousel images from the url strings passed to setImages.
        banner.setImageLoader(new GlideImageLoader());

        searchLayout = view.findViewById(R.id.layout_search);
        newPositionLayout = view.findViewById(R.id.layout_newposition);
        hotPositionLayout = view.findViewById(R.id.layout_hotposition);
        hotCompanyLayout = view.findViewById(R.id.layout_hotcompany);
        allPositionLayout = view.findViewById(R.id.layout_allposition);

        activeLayout = view.findViewById(R.id.layout_active);
        activeOneIv = view.findViewById(R.id.iv_active_one);
        activeTwoIv = view.findViewById(R.id.iv_active_two);
        tabLayout = view.findViewById(R.id.tabs);
        toTopIv = view.findViewById(R.id.iv_totop);
        homeVp = view.findViewById(R.id.vp_home);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started, so the carousel does not rotate in
        // the background.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Data group 0 feeds the carousel and group 1 feeds the activity slots. In the same way,
     * actives entry 0 serves banner articles and entry 1 serves activity articles. Each call
     * builds a new pager adapter and registers all the listeners again.
     */
    @Override
    public void setContentToView(BannerResult bannerResult) {
        if(bannerResult.getDatas().size() > 0){
            // With no data groups, the carousel gets no images and no click handler.
            setUpBanner(bannerResult);
        }

        setUpActiveLayout(bannerResult);
        setUpViewPager();

        addListener();
    }

    /**
     * The urls are collected in item order, so a click position maps straight back to the same
     * BannerItem.
     */
    private void setUpBanner(BannerResult bannerResult) {
        List<String> urList = new ArrayList<>();

        List<BannerItem> bannerItems = bannerResult.getDatas().get(0);
        for(BannerItem item : bannerItems){
            urList.add(item.getImageurl());
        }

        // Each slide stays for 3000 ms.
        banner.setDelayTime(3000);
        banner.setImages(urList);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the same list that urList was built from.
                BannerItem bannerItem = bannerResult.getDatas().get(0).get(position);

                //点击统计
                if(!TextUtils.isEmpty(bannerItem.getUrl())){
                    OkHttpUtilManager.getInstance().getOrigin(bannerItem.getUrl());
                }

                // An android value of "1" marks an external link, which opens through ACTION_VIEW
                // with any app that handles the url. An empty url2 does nothing.
                if ("1".equals(bannerItem.getAndroid())) {
                    //第三方
                    if(!TextUtils.isEmpty(bannerItem.getUrl2())){
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerItem.getUrl2()));
                        getActivity().startActivity(intent2);}
                } else {
                    // Any userid other than the exact string "0" opens the company page, and a
                    // null userid takes this branch as well.
                    if (!"0".equals(bannerItem.getUserid())) {
                        //跳转公司详情
                        CompanyDetailActivity.show(getContext(), bannerItem.getUserid());
                    }else {
                        //轮播图文章
                        if(bannerResult.getActives() != null && bannerResult.getActives().size() > 0 &&
                                bannerResult.getActives().get(0).get(bannerItem.getId()) != null){
                            Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                            intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(0).get(bannerItem.getId())));
                            getContext().startActivity(intent);
                        }else{
                            // Otherwise url2 opens in the web view under "url". If url2 is empty,
                            // the click has no effect.
                            if(!TextUtils.isEmpty(bannerItem.getUrl2())){
                                Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                intent.putExtra("url", bannerItem.getUrl2());
                                getContext().startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // Called last, after the images, the delay and the listener are set, so the carousel
        // starts with its full setup.
        banner.start();
    }

    /**
     * An empty group hides the container and both images. One item fills only the first slot. Two
     * or more items fill both slots, and any items past the second are ignored. When group 1 is
     * missing, only the container is hidden.
     */
    private void setUpActiveLayout(BannerResult bannerResult) {
        if(bannerResult.getDatas().size() > 1){
            List<BannerItem> bannerItems = bannerResult.getDatas().get(1);
            if(bannerItems.size() == 0){
                activeLayout.setVisibility(View.GONE);
                activeOneIv.setVisibility(View.GONE);
                activeTwoIv.setVisibility(View.GONE);
            }else {
                activeLayout.setVisibility(View.VISIBLE);

                if(bannerItems.size() == 1){
                    activeOneIv.setVisibility(View.VISIBLE);
                    activeOneIv.setType(1);
                    Glide.with(getContext()).load(bannerItems.get(0).getImageurl()).into(activeOneIv);
                    // Same rule as the banner click, except that stored articles come from actives
                    // entry 1, which must exist (size > 1).
                    activeOneIv.setOnClickListener(view -> {
                        final BannerItem item = bannerItems.get(0);
                        if(!TextUtils.isEmpty(item.getUrl())){
                            OkHttpUtilManager.getInstance().getOrigin(item.getUrl());
                        }
                        if ("1".equals(item.getAndroid())) {
                            //第三方
                            if(! TextUtils.isEmpty(item.getUrl2())){
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl2()));
                                getActivity().startActivity(intent2);
                            }
                        } else {
                            if (!"0".equals(item.getUserid())) {
                                //跳转公司详情
                                CompanyDetailActivity.show(getContext(), item.getUserid());
                            }else {
                                //跳转轮播图文章
                                if(bannerResult.getActives() != null && bannerResult.getActives().size() > 1 &&
                                        bannerResult.getActives().get(1).get(item.getId()) != null){
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(1).get(item.getId())));
                                    getContext().startActivity(intent);
                                }else{
                                    if(!TextUtils.isEmpty(item.getUrl2())){
                                        Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                        intent.putExtra("url", item.getUrl2());
                                        getContext().startActivity(intent);
                                    }
                                }
                            }
                        }
                    });

                    // The second slot is hidden so that only the single item shows.
                    activeTwoIv.setVisibility(View.GONE);
                }else{
                    activeOneIv.setVisibility(View.VISIBLE);
                    activeOneIv.setType(1);
                    Glide.with(getContext()).load(bannerItems.get(0).getImageurl()).into(activeOneIv);
                    // Same handler as in the one-item case, bound to item 0.
                    activeOneIv.setOnClickListener(view -> {
                        final BannerItem item = bannerItems.get(0);
                        if(!TextUtils.isEmpty(item.getUrl())){
                            OkHttpUtilManager.getInstance().getOrigin(item.getUrl());
                        }
                        if ("1".equals(item.getAndroid())) {
                            //第三方
                            if(! TextUtils.isEmpty(item.getUrl2())){
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl2()));
                                getActivity().startActivity(intent2);
                            }
                        } else {
                            if (!"0".equals(item.getUserid())) {
                                //跳转公司详情
                                CompanyDetailActivity.show(getContext(), item.getUserid());
                            }else {
                                //跳转轮播图文章
                                if(bannerResult.getActives() != null && bannerResult.getActives().size() > 1 &&
                                        bannerResult.getActives().get(1).get(item.getId()) != null){
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(1).get(item.getId())));
                                    getContext().startActivity(intent);
                                }else{
                                    if(!TextUtils.isEmpty(item.getUrl2())){
                                        Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                        intent.putExtra("url", item.getUrl2());
                                        getContext().startActivity(intent);
                                    }
                                }
                            }
                        }
                    });

                    activeTwoIv.setVisibility(View.VISIBLE);
                    activeTwoIv.setType(1);
                    Glide.with(getContext()).load(bannerItems.get(1).getImageurl()).into(activeTwoIv);
                    // Bound to item 1, with the same tracking, external, company, article and url
                    // order as the other slots.
                    activeTwoIv.setOnClickListener(view -> {
                        final BannerItem item = bannerItems.get(1);
                        if(!TextUtils.isEmpty(item.getUrl())){
                            OkHttpUtilManager.getInstance().getOrigin(item.getUrl());
                        }
                        if ("1".equals(item.getAndroid())) {
                            //第三方
                            if(! TextUtils.isEmpty(item.getUrl2())){
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl2()));
                                getActivity().startActivity(intent2);
                            }
                        } else {
                            if (!"0".equals(item.getUserid())) {
                                //跳转公司详情
                                CompanyDetailActivity.show(getContext(), item.getUserid());
                            }else {
                                //跳转轮播图文章
                                if(bannerResult.getActives() != null && bannerResult.getActives().size() > 1 &&
                                        bannerResult.getActives().get(1).get(item.getId()) != null){
                                    Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                    intent.putExtra("content", GsonUtil.toJson(bannerResult.getActives().get(1).get(item.getId())));
                                    getContext().startActivity(intent);
                                }else{
                                    if(!TextUtils.isEmpty(item.getUrl2())){
                                        Intent intent = new Intent(getContext(), SpecialWebViewActivity.class);
                                        intent.putExtra("url", item.getUrl2());
                                        getContext().startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }else{
            activeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The hot list is always added at index 0. The recommend list is added at index 1 only when
     * VersionControl.sidIsEmpty() is false. titles is kept parallel to fragments, and the loop
     * reads titles by tab index.
     */
    private void setUpViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HotRecruitFragment.newInstance());
        List<String> titles = new ArrayList<>();
        titles.add("热门");
        if(!VersionControl.sidIsEmpty()){
            fragments.add(RecommendRecruitFragment.newInstance());
            titles.add("推荐");
        }

        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titles);
        homeVp.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page and selects the first tab before the
        // listener in addListener exists.
        tabLayout.setupWithViewPager(homeVp);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = getTabView(titles.get(i));
            // The initial selection never reaches that listener, so tab 0 gets its bold title and
            // visible indicator here by hand.
            if (i == 0) {
                TextView titleTv = view.findViewById(R.id.tv_tab_title);
                View indicatorView = view.findViewById(R.id.view_indicator);
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                indicatorView.setVisibility(View.VISIBLE);
            }
            // The custom view replaces the default tab label. The selection listener later looks
            // its title and indicator up by id.
            tabLayout.getTabAt(i).setCustomView(view);
        }
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change reloads the page just shown. Position 1 can only occur when the
                // recommend tab was added.
                if (1 == position) {
                    ((RecommendRecruitFragment) pagerAdapter.getItem(1)).refreshData();
                } else {
                    ((HotRecruitFragment) pagerAdapter.getItem(0)).refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Refreshes whichever list is current. It depends on setUpViewPager having run, and its
     * signature lets the caller handle any failure.
     */
    public void refreshRecommendData() throws Exception{
        if (1 == homeVp.getCurrentItem()) {
            ((RecommendRecruitFragment) pagerAdapter.getItem(1)).refreshData();
        } else {
            ((HotRecruitFragment) pagerAdapter.getItem(0)).refreshData();
        }
    }
    @Override
    public void interactionFailed(final String msg) {
        // Presenter failures reach the user only as a short toast of the given message.
        HGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflated without a parent, because the TabLayout takes the view through setCustomView. The
     * title is set to 16sp.
     */
    private View getTabView(String title) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_title, null);
        TextView tv = view.findViewById(R.id.tv_tab_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(title);
        return view;
    }

    private void addListener() {
        // The offset i is zero when expanded and grows negative as the bar collapses. The toolbar
        // and to-top button show once the bar is within 100 px of full collapse. With a range of
        // 500, an offset of -420 gives 520 > 500, so they show. An offset of -380 gives 480, so
        // they hide.
        appBarLayout.addOnOffsetChangedListener((layout, i) -> {
            int totalScrollRange = layout.getTotalScrollRange();
            if (Math.abs(i) + 100 > totalScrollRange) {
                statusToolbar.setVisibility(View.VISIBLE);
                // The status bar is switched to light mode while the toolbar is shown and back to
                // dark mode over the banner.
                StatusBarUtil.setLightMode(getActivity());
                toTopIv.setVisibility(View.VISIBLE);
            } else {
                statusToolbar.setVisibility(View.GONE);
                StatusBarUtil.setDarkMode(getActivity());
                toTopIv.setVisibility(View.GONE);
            }
        });

        // Resets both lists and then expands the app bar, which in turn hides the button through
        // the offset listener.
        toTopIv.setOnClickListener(view -> {
            ((HotRecruitFragment) pagerAdapter.getItem(0)).moveToTop();
            //推荐页只在已登录时存在
            if (tabLayout.getTabCount() > 1) {
                ((RecommendRecruitFragment) pagerAdapter.getItem(1)).moveToTop();
            }
            appBarLayout.setExpanded(true);
        });

        searchLayout.setOnClickListener(v -> {
            SearchActivity.show(getActivity());
        });

        // Casts the host to MainActivity to switch its fragment with the index 2 and the "newjob"
        // key, after logging the analytics event.
        newPositionLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "iu-click-navigation1");
            ((MainActivity) getActivity()).changeFragment(2, "newjob");
        });

        hotPositionLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "iu-click-navigation3");
            HotPositionActivity.show(getActivity());
        });

        // Collapses the app bar and selects the hot list at index 0.
        hotCompanyLayout.setOnClickListener(view -> {
            appBarLayout.setExpanded(false);
            homeVp.setCurrentItem(0);
        });

        // Opens the same search screen as the search bar, but also logs an analytics event first.
        allPositionLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), "iu-click-navigation4");
            SearchActivity.show(getActivity());
        });

        // Keeps the tab styling in step with the selection: the selected tab is bold with its
        // indicator, and the others are plain with it hidden. This relies on every tab having the
        // custom view set in setUpViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView titleTv = tab.getCustomView().findViewById(R.id.tv_tab_title);
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);

                View indicatorView = tab.getCustomView().findViewById(R.id.view_indicator);
                indicatorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView titleTv = tab.getCustomView().findViewById(R.id.tv_tab_title);
                titleTv.setTypeface(Typeface.DEFAULT);

                View indicatorView = tab.getCustomView().findViewById(R.id.view_indicator);
                indicatorView.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
