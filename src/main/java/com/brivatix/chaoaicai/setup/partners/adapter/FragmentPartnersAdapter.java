package com.brivatix.chaoaicai.setup.partners.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brivatix.chaoaicai.module.invest.adapter.InvestBaseInfoAdapter;

import java.util.List;

/**
 * 功能描述： 我的壕友页面的Fragment适配器
 *
 * Pages are the given fragments in list order, as InvestBaseInfoAdapter.
 */
public class FragmentPartnersAdapter extends InvestBaseInfoAdapter {

    public FragmentPartnersAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
