package com.cydanex.hgrcwandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cydanex.hgrcwandroid.R;

import java.util.List;

/**
 * Pages of the posting management screen; getTabView gives each tab its title with a count.
 */
public class RecruitManagementPagerAdapter extends FragmentPagerAdapter {

    private final FragmentActivity mActivity;
    private final List<Fragment> fragments;
    private final List<String> titles;

    @SuppressWarnings("deprecation")
    public RecruitManagementPagerAdapter(FragmentActivity activity, List<Fragment> fragments, List<String> titles) {
        super(activity.getSupportFragmentManager());
        this.mActivity = activity;
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A page the system re-created takes its place in the list, so getItem gives the page on
     * screen and not the unshown one the activity built again.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Custom tab view: lin_tab holding the title (tv_name) and the count (tv_num, "0" until
     * reSetTitleNums fills it).
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.tab_recruit_management, null);
        TextView nameTv = view.findViewById(R.id.tv_name);
        TextView numTv = view.findViewById(R.id.tv_num);
        nameTv.setText(titles.get(position));
        numTv.setText("0");
        return view;
    }
}
