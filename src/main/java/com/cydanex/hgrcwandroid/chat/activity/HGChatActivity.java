/*
 * Hosts a two-page chat screen: a chat list fragment and a "look" fragment in a ViewPager, linked
 * to a TabLayout that uses custom title views. A selected tab's title is bold at 25sp with full
 * alpha, and an unselected one drops to 19sp at 0.9 alpha. The first tab gets the selected style
 * by hand because the tab listener is attached only after the tabs exist. Each page change asks
 * the page now shown to refresh its data. The read-all button forwards to both fragments.
 */
package com.cydanex.hgrcwandroid.chat.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.adapter.MyPagerAdapter;
import com.cydanex.hgrcwandroid.chat.fragment.ChatListFragment;
import com.cydanex.hgrcwandroid.chat.fragment.LookMeFragment;

import java.util.ArrayList;
import java.util.List;

public class HGChatActivity extends BaseActivity {
    TabLayout tablayout;
    ViewPager viewPager;
    TextView readAll;
    private final String TAG = HGChatActivity.class.getSimpleName();
    /**
     * Kept in fields so the read-all button can reach both fragments directly.
     */
    private ChatListFragment chatListFragment;
    private LookMeFragment lookMeFragment;
    private MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_im);
        initView();
    }

    @Override
    protected void initView() {
        tablayout=(TabLayout) findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        readAll=(TextView) findViewById(R.id.read_all);

        // The order of adding fixes page indices (0 chat list, 1 look). The titles list follows
        // the same order, and the casts in onPageSelected depend on it.
        List fragments = new ArrayList<>();
        chatListFragment = new ChatListFragment();
        fragments.add(chatListFragment);
        lookMeFragment = new LookMeFragment();
        fragments.add(lookMeFragment);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.chat_chat));
        titles.add(getString(R.string.chat_look));
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(myPagerAdapter);
        // Creates one tab per adapter page. The loop below then swaps each tab's view for a custom
        // one and indexes titles by tab position, so both lists must stay the same length.
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabRippleColorResource(R.color.title_bg);
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            View v = getTabView(titles.get(i));
            // Page 0 is selected at start, and onTabSelected is not yet registered, so its title
            // is given the selected style here.
            if (i==0) {
                TextView tv_tab_title = v.findViewById(R.id.tv_tab_title);
                tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                tv_tab_title.setAlpha(1f);
            }
            tablayout.getTabAt(i).setCustomView(v);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 1 refreshes the look page; any other index is treated as the chat list.
                if (1==i) {
                    ((LookMeFragment)myPagerAdapter.getItem(1)).refreshData();
                }else {
                    //聊天列表
                    ((ChatListFragment)myPagerAdapter.getItem(0)).refreshData();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Marks the title view selected and applies the selected size, weight and alpha;
                // invalidate forces a redraw.
                tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(true);
                TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
                tv_tab_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                tv_tab_title.setAlpha(1f);
                tv_tab_title.invalidate();
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                // Only size and alpha are reset here. The typeface set on selection stays as it
                // is.
                tab.getCustomView().findViewById(R.id.tv_tab_title).setSelected(false);
                TextView tv_tab_title = tab.getCustomView().findViewById(R.id.tv_tab_title);
                tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                tv_tab_title.setAlpha(.9f);
                tv_tab_title.invalidate();
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
        //一键已读
        readAll.setOnClickListener(view->{
            // Both fields are set in initView before this listener exists, so the checks only
            // guard against later changes.
            if (chatListFragment!=null){
                chatListFragment.readAll();
            }
            if (lookMeFragment!=null){
                lookMeFragment.readAll();
            }
        });
    }

    /**
     * Inflated with a null parent, so the layout root's own params are not applied. The 19sp white
     * text is the unselected style, which the first tab overrides after this returns.
     */
    private View getTabView(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_title, null);
        TextView tv = view.findViewById(R.id.tv_tab_title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv.setText(title);
        return  view;
    }
}
