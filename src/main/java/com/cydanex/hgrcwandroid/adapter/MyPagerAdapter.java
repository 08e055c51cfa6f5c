/*
 * Backs a ViewPager with a fixed list of fragments and optional titles matched by index.
 */
package com.cydanex.hgrcwandroid.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, with the titles (paired by index) as page titles for a
 * TabLayout.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    @SuppressWarnings("deprecation")
    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // Uses the single-argument FragmentPagerAdapter constructor, whose deprecation warning the
        // annotation suppresses.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives null. For example, three fragments with two titles leave the third
        // tab untitled.
        if (titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
