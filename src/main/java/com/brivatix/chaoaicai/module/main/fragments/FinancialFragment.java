/*
 * Hosts three list pages in a ViewPager and keeps three radio buttons in step with them; the index
 * in rbs, the page position and the pos argument given to each FinancialItemFragment all share one
 * order. A swipe checks the matching button, and checking a button unchecks the old one, updates
 * pos and moves the pager. When a "REFRESH_FINANCIAL_DATA" event arrives, it is turned into a
 * reload event for the page at pos and posted back on the bus. The fragment is registered on
 * EventBus from onCreate until onDestroy.
 */
package com.brivatix.chaoaicai.module.main.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.module.main.adapter.TabsAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 理财模块
 */
@ContentView(R.layout.fragment_financial)
public class FinancialFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.btnTopLeft)
    Button btnTopLeft; // 顶部公共导航栏 左侧的按钮
    @ViewInject(R.id.tvTopTitle)
    TextView tvTopTitle; // 顶部公共导航栏 中间位置的标题
    @ViewInject(R.id.topBar)
    RelativeLayout topBar; // 顶部公共导航栏

    @ViewInject(R.id.rb_firstPlanType)
    RadioButton rbFirstPlanType;
    @ViewInject(R.id.rb_spreadType)
    RadioButton rbSpreadType;
    @ViewInject(R.id.rb_newHandType)
    RadioButton rbNewHandType;
    @ViewInject(R.id.vp_contents)
    ViewPager vpContents;

    /**
     * Index order is new-hand, first-plan, spread, matching pages 0, 1 and 2 and the pos values
     * set in onCheckedChanged.
     */
    private RadioButton[] rbs;// RadioButton数组
    /**
     * Starts at 1 to match setCurrentItem(1) in initView. It must always stay within 0–2 because
     * it indexes rbs.
     */
    private int pos = 1; // 默认此 viewPager的下标

    private TabsAdapter adapter;

    private List<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();
        initFragments();
        rbs = new RadioButton[] { rbNewHandType, rbFirstPlanType, rbSpreadType };

        initView();
    }

    /** 初始化顶部公共导航栏 */
    private void initHeader() {
        topBar.setBackgroundResource(R.color.white);
        tvTopTitle.setText("理财");
        tvTopTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTopTitle.setTextColor(getResources().getColor(R.color.discover_dark_gray));
        btnTopLeft.setVisibility(View.GONE);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Each page gets its index as the "pos" argument, so page i and rbs[i] describe the same
        // tab.
        for (int i = 0; i < 3; i++) {
            FinancialItemFragment fragment = new FinancialItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    private void initView() {
        adapter = new TabsAdapter(getChildFragmentManager());

        // A limit of 3 with only three pages keeps every page alive, so switching tabs does not
        // recreate them.
        vpContents.setOffscreenPageLimit(3);
        adapter.setmFragments(fragments);
        vpContents.setAdapter(adapter);
        vpContents.setCurrentItem(1);
        vpContents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against re-entry: when a button tap has already set pos and moved the
                // pager, the resulting page-selected callback sees pos == position and does
                // nothing.
                if (pos != position) {
                    // Checking the button runs onCheckedChanged, which unchecks rbs[pos], sets pos
                    // = position and calls setCurrentItem on the page already shown.
                    rbs[position].setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        rbNewHandType.setOnCheckedChangeListener(this);
        rbFirstPlanType.setOnCheckedChangeListener(this);
        rbSpreadType.setOnCheckedChangeListener(this);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The unchecked callback from the old button is ignored, so only the newly checked button
        // drives the change.
        if (isChecked) {
            // Unchecks the previous tab explicitly before pos is replaced. For example, going from
            // tab 1 to tab 2 unchecks rbs[1], sets pos to 2 and shows page 2.
            rbs[pos].setChecked(false);
            switch (buttonView.getId()) {
            case R.id.rb_newHandType:
                pos = 0;
                break;
            case R.id.rb_firstPlanType:
                pos = 1;
                break;
            case R.id.rb_spreadType:
                pos = 2;
                break;
            }
            vpContents.setCurrentItem(pos);
        }
    }

    @Event(value = { 2131624439 }, type = View.OnClickListener.class)
    private void onClick(View v) {
    }

    public void onEvent(Object event) {
        if ("REFRESH_FINANCIAL_DATA".equals(event)) {
            String action = null;
            // Maps the visible page to its reload event, for example pos 2 posts
            // "REGET_SPLEAD_DATA", so only the visible page is told to reload.
            if (pos == 0) {
                action = "REGET_NEW_HAND_DATA";
            } else if (pos == 1) {
                action = "REGET_FIRST_PLAN_DATA";

            } else if (pos == 2) {
                action = "REGET_SPLEAD_DATA";
            }
            EventBus.getDefault().post(action);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
