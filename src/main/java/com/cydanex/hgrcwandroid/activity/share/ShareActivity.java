/*
 * Hosts a two-page share screen for one recruitment item: the first tab holds a poster fragment
 * and the second a link-only fragment, both built from the same invite text and background extras,
 * with a TabLayout driving a pager. The public methods shareWxMin, shareWxImage and shareWxCircle
 * build Umeng media and send it through ShareAction with one shared listener, and setTopLayout
 * hides the header and freezes paging. The id from the intent goes into every shared link. Each
 * share method sets isCircle, which tells onStop whether to close the screen shortly after the
 * user leaves for a circle share, and onBackPressed reports back when the PUBLIC extra was set.
 */
package com.cydanex.hgrcwandroid.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.MyPagerAdapter;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.bean.RecruitView;
import com.cydanex.hgrcwandroid.fragment.share.LinkShareFragment;
import com.cydanex.hgrcwandroid.fragment.share.PosterShareFragment;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ShareUtil;
import com.cydanex.hgrcwandroid.view.NoScrollViewPager;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends BaseActivity {

    /**
     * Item id from the ZHAOPIN extra, appended to the share URL and to the mini-program path.
     */
    private String id;
    private boolean isPeople;
    private boolean isPublic;
    /**
     * True only after a share aimed at the circle platform; every share method overwrites it, and
     * onStop reads it to decide on auto-closing.
     */
    private boolean isCircle = false;

    RelativeLayout topLayout;
    private NoScrollViewPager viewPager;

    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black), 0);
        StatusBarUtil.setDarkMode(this);
        initView();
    }

    @Override
    protected void initView() {
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        Intent intent = getIntent();
        // Without an intent the screen leaves at once; the fields still hold their defaults, so
        // onBackPressed sees isPublic false and posts no event.
        if (intent == null) {
            onBackPressed();
            return;
        }
        id = intent.getStringExtra("ZHAOPIN");
        isPeople = intent.getBooleanExtra("PROPLE", false);
        isPublic = intent.getBooleanExtra("PUBLIC", false);
        List<Fragment> fragments = new ArrayList<>();
        // Both pages get the same two extras; the order of this list fixes the tab order, poster
        // first.
        fragments.add(PosterShareFragment.newInstance(intent.getStringExtra("shareInvite"),
                intent.getStringExtra("shareInviteBg")));
        fragments.add(LinkShareFragment.newInstance(intent.getStringExtra("shareInvite"),
                intent.getStringExtra("shareInviteBg")));
        //添加标题
        List<String> tabs = new ArrayList<>();
        tabs.add("职位海报");
        tabs.add("仅链接");
        //给ViewPager设置适配器
        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter mAdapter = new MyPagerAdapter(fm, fragments, tabs);
        viewPager.setAdapter(mAdapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);

        // Every tab gets an inflated custom view. Tab 0 is styled white and bold by hand here
        // because it starts selected and the listener is only added afterwards, so that first
        // selection gets no callback.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = getTabView(tabs.get(i));
            if (i == 0) {
                TextView tvTab = (TextView) view.findViewById(R.id.tv_tab_title);
                tvTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTab.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tabLayout.getTabAt(i).setCustomView(view);
        }
        // Selected tabs turn white and bold, unselected ones go back to color c and normal weight;
        // both keep 16sp so the size never shifts.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvTab.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.white));
                tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTab.setTextColor(ContextCompat.getColor(ShareActivity.this, R.color.c));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        findViewById(R.id.share_close).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * 给 Tab 设置自定义View
     */
    private View getTabView(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_title, null);
        TextView tvTab = (TextView) view.findViewById(R.id.tv_tab_title);
        tvTab.setTextColor(ContextCompat.getColor(this, R.color.c));
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTab.setText(title);
        return view;
    }

    /**
     * Shared by all three share methods: a finished share closes the screen through onBackPressed,
     * an error shows a long toast with the throwable's message, and cancel or start leave the
     * screen open.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            onBackPressed();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            HGToast.makeText(MyApplication.getMyApp(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Sends a mini-program card to the given platform. The thumbnail falls back from the bean's
     * default background to a bundled image when that string is null or empty, and the page path
     * carries the same id as the web URL.
     */
    public void shareWxMin(RecruitView bean, SHARE_MEDIA type) {
        UMMin min = new UMMin(ShareUtil.URL_ZHAOPIN + id);
        if (!TextUtils.isEmpty(bean.getDefaultBg())) {
            min.setThumb(new UMImage(this, bean.getDefaultBg()));
        } else {
            min.setThumb(new UMImage(this, R.mipmap.share_message));
        }
        min.setTitle(bean.getTitle());
        min.setDescription("专注影楼行业招聘");
        min.setPath("pageA/position_detail/position_detail?id=" + id);
        min.setUserName("MINI_PROGRAM_USER_NAME");
        new ShareAction(this)
                .withMedia(min)
                .setPlatform(type)
                .setCallback(umShareListener)
                .share();
        // A card share never arms the auto-close in onStop.
        isCircle = false;
    }

    /**
     * Shares a bitmap as an image, using the same bitmap as its thumbnail.
     */
    public void shareWxImage(SHARE_MEDIA type, Bitmap bitmap) {
        UMImage image = new UMImage(this, bitmap);
        image.setThumb(new UMImage(this, bitmap));
        new ShareAction(this)
                .withMedia(image)
                .setPlatform(type)
                .setCallback(umShareListener)
                .share();
        // Auto-close is armed only when the target is WEIXIN_CIRCLE.
        isCircle = type == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    /**
     * Always targets WEIXIN_CIRCLE with a web link titled by the post and described by the company
     * name.
     */
    public void shareWxCircle(RecruitView recruitView) {
        UMWeb web = new UMWeb(ShareUtil.URL_ZHAOPIN + id);
        web.setTitle(recruitView.getTitle());
        web.setDescription(recruitView.getCompany_name());
        // Thumbnail order: the face map's m entry, then faceUrl, then the bundled company image; a
        // step is skipped when its value is null or empty.
        if (recruitView.getFace() != null && !TextUtils.isEmpty(recruitView.getFace().get("m"))) {
            web.setThumb(new UMImage(this, recruitView.getFace().get("m")));
        } else {
            if (!TextUtils.isEmpty(recruitView.getFaceUrl())) {
                web.setThumb(new UMImage(this, recruitView.getFaceUrl()));
            } else {
                web.setThumb(new UMImage(this, R.drawable.home_default_company));
            }
        }
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .share();
        isCircle = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a circle share, stopping the activity schedules onBackPressed 500 ms later on the
        // main thread, unless the activity is already destroyed.
        if (!isDestroyed() && isCircle) {
            new Handler().postDelayed(this::onBackPressed, 500);
        }
    }

    /**
     * Shows or hides the header; the pager can be swiped only while it is VISIBLE, so INVISIBLE
     * and GONE both lock paging.
     */
    public void setTopLayout(int visibility) {
        topLayout.setVisibility(visibility);
        viewPager.setScrollable(visibility == View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // For a PUBLIC launch, posts MessageEvent code 11 on EventBus and sets RESULT_OK before
        // finishing; otherwise the default back handling runs without setting a result.
        if (isPublic) {
            EventBus.getDefault().post(MessageEvent.getInstance("", 11));
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
