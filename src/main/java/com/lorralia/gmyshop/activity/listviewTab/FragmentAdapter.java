/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists given by the caller.
 * Position i uses fragments.get(i) and titles.get(i), and the page count comes from fragments
 * alone.
 */
package com.lorralia.gmyshop.activity.listviewTab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面：每页一个 Fragment，标题取 titles 中同位置的一项。
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many items as fragments, or looking up a title past its end
        // throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
