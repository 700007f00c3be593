package com.brivatix.chaoaicai.module.invest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 投资详情页 借款人信息/产品介绍/投标记录/还款计划 的页面适配器
 * One page per fragment, in the order of the list given to the constructor.
 */
public class InvestBaseInfoAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public InvestBaseInfoAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
