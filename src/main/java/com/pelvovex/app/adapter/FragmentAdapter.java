/*
 * Serves the pages of a ViewPager straight from the given list: position i returns the list's i-th
 * fragment, and the page count is the list size.
 */
package com.pelvovex.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器：按列表顺序给出各个 Fragment，标签文字由调用方在 setupWithViewPager 之后设置。
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference; must not be null, since getCount reads its size.
     */
    private List<Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
