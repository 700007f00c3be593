package com.brivatix.chaoaicai.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 消息中心页签适配器: one page per fragment of the given list, in its order.
 */
public class MessageViewpagerAdater extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MessageViewpagerAdater(FragmentManager fm, List<Fragment> fragments) {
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
