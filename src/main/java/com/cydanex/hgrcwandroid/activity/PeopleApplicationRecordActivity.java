/*
 * Shows the delivery record as two tabs, each a PeopleApplicationRecordFragment made with index 0
 * or 1, in a ViewPager linked to a TabLayout with custom tab views. The selected tab has a bold
 * title and a visible indicator, switched in the tab listener. A delete/cancel button acts only on
 * the first tab: a click flips its selected state and passes it to fragment 0 through setDelete.
 * Fragments report through updateDeleteState whether they have data, which shows or hides the
 * button.
 */
package com.cydanex.hgrcwandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.adapter.MyPagerAdapter;
import com.cydanex.hgrcwandroid.fragment.PeopleApplicationRecordFragment;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PeopleApplicationRecordActivity extends BaseActivity {

    /**
     * The int is stored under "type" and read back in onCreate with a default of 0.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, PeopleApplicationRecordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button deleteBtn;

    /**
     * The index matches the tab position, which the casts to PeopleApplicationRecordFragment rely
     * on when setDelete is called on entry 0.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set by updateDeleteState from whichever fragment reported last, and read when the user
     * switches back to the first tab.
     */
    private boolean hasData = false;

    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_applicationrecord);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        type = getIntent().getIntExtra("type", 0);

        setTitle("投递记录");

        canBack();

        initViews();

        setContentToView();

        addListener();

    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabs);

        viewPager = findViewById(R.id.vp);
        //delete Button
        deleteBtn = findViewById(R.id.btn_delete);
    }

    private void setContentToView() {
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("被查看");

        // newInstance(0) backs the "全部" tab and newInstance(1) the "被查看" tab, in the same order as
        // titles.
        PeopleApplicationRecordFragment fragment1 = PeopleApplicationRecordFragment.newInstance(0);

        fragments.add(fragment1);
        fragments.add(PeopleApplicationRecordFragment.newInstance(1));


        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager builds the tabs from the adapter titles, so this loop must run after
        // it; the custom view replaces the default label, so the title is copied in from
        // tab.getText().
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title);
            TextView tv_tab_title = ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title));
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_tab_title.setText(tab.getText());

            View indicator = tab.getCustomView().findViewById(R.id.view_indicator);
            //设置初始选中的Tab
            if (i == viewPager.getCurrentItem()) {
                tv_tab_title.setTypeface(Typeface.DEFAULT_BOLD);
                indicator.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    protected void addListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_tab_title = ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title));
                tv_tab_title.setTypeface(Typeface.DEFAULT_BOLD);
                View indicator = tab.getCustomView().findViewById(R.id.view_indicator);
                indicator.setVisibility(View.VISIBLE);

                // Each tab switch resets the button to unselected "删除" before deciding whether to
                // show it.
                controlDeleteBtnState(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_tab_title = ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title));
                tv_tab_title.setTypeface(Typeface.DEFAULT);
                View indicator = tab.getCustomView().findViewById(R.id.view_indicator);
                indicator.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state doubles as delete mode: selected shows "取消", unselected shows
                // "删除".
                deleteBtn.setSelected(!deleteBtn.isSelected());
                if (deleteBtn.isSelected()) {
                    deleteBtn.setText("取消");
                } else {
                    deleteBtn.setText("删除");
                }

                // Delete mode is passed on only while the first page is visible.
                if (viewPager.getCurrentItem() == 0)
                    ((PeopleApplicationRecordFragment) fragments.get(0)).setDelete(deleteBtn.isSelected());
            }
        });
    }

    /**
     * Position 0 shows the button only when hasData is true and clears fragment 0's delete mode;
     * when hasData is false the visibility is left as it was; positions 1 and 2 hide it.
     */
    private void controlDeleteBtnState(int position) {
        deleteBtn.setText("删除");
        deleteBtn.setSelected(false);
        switch (position) {
            case 0:
                if (hasData) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    ((PeopleApplicationRecordFragment) fragments.get(0)).setDelete(deleteBtn.isSelected());
                }
                break;
            case 1:
            case 2:
                deleteBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * hasData is stored for every report, but the button changes only when the reporting position
     * is the visible page; position 2 returns early without changing it.
     */
    public void updateDeleteState(int postion, boolean hasData) {
        this.hasData = hasData;
        if (postion == viewPager.getCurrentItem()) {
            if (postion == 2)
                return;
            if (hasData) {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setText("删除");
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
        }
    }
}
