/*
 * Feeds a ViewPager fragments from a list swapped in at run time: setmFragments stores the list
 * and notifies the pager, which then asks getCount and getItem by position.
 */
package com.brivatix.chaoaicai.module.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 理财模块选项卡的页面适配器
 * Pages come only from setmFragments; until it is called the adapter reports no pages.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public TabsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setmFragments(List<Fragment> mFragments) {
        this.mFragments = mFragments;
        // Makes the pager read getCount again for the new list.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
