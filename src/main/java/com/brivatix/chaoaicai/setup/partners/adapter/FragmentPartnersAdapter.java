package com.brivatix.chaoaicai.setup.partners.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功能描述： 我的壕友页面的Fragment适配器
 *
 * Pages are the given fragments in list order. The list is kept by reference.
 */
public class FragmentPartnersAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentPartnersAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
