/*
 * Backs a ViewPager with a fixed list of fragments. The page count comes from the list size, and
 * each page's fragment and tab title are taken from the same index.
 */
package com.lornelia.theday.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页标签适配器，第 i 页的标题取自 titles[i]
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private String[] mTitles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        mFragmentList = fragmentList;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as the fragment list, or this throws
        // ArrayIndexOutOfBoundsException for the later pages.
        return mTitles[position];
    }
}
