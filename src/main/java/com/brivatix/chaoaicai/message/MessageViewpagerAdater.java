package com.brivatix.chaoaicai.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brivatix.chaoaicai.module.invest.adapter.InvestBaseInfoAdapter;

import java.util.List;

/**
 * 消息中心页签适配器: one page per fragment of the given list, in its order, as InvestBaseInfoAdapter.
 */
public class MessageViewpagerAdater extends InvestBaseInfoAdapter {

    public MessageViewpagerAdater(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
