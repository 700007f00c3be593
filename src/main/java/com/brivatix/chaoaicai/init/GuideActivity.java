/*
 * Shows the first-launch guide pages: on creation it runs openVersionCheck, then fills the
 * ViewPager with a GuideFragmentAdapter built on the support fragment manager.
 */
package com.brivatix.chaoaicai.init;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.init.adapter.GuideFragmentAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.guide_activity)
public class GuideActivity extends BaseActivity {

    @ViewInject(R.id.guide_viewPager)
    private ViewPager mViewPager;

    /**
     * 界面刚创建的时候,默认显示和引导页相关的东西
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openVersionCheck();
        GuideFragmentAdapter mAdapter = new GuideFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }
}
