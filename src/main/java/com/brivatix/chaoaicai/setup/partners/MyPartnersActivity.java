/*
 * Shows two swipeable pages of partner lists in a ViewPager: index 0 holds NoPartnersFragment and
 * index 1 holds PartnersFragment. A two-button RadioGroup acts as tabs, and an underline view
 * slides between them. Selecting a page checks the matching radio button, and checking a radio
 * button moves the pager. Scroll progress repositions the underline through setViewMargin.
 * onCreate must read the screen width before initView, because the underline margin is computed
 * from it.
 */
package com.brivatix.chaoaicai.setup.partners;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.setup.partners.adapter.FragmentPartnersAdapter;
import com.brivatix.chaoaicai.setup.partners.fragment.NoPartnersFragment;
import com.brivatix.chaoaicai.setup.partners.fragment.PartnersFragment;
import com.brivatix.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_partners)
public class MyPartnersActivity extends BaseActivity {
    // 屏幕宽度
    private int screenWidth;
    
    /**
     * 头部
     */
    @ViewInject(R.id.topBar)
    private View topBar;
    /**
     * Created only when the injected top bar view exists.
     */
    private TopBarManage topBarManage;
    
    @ViewInject(R.id.rb_noPartners)
    RadioButton rbNoPartners;
    @ViewInject(R.id.rb_partners)
    RadioButton rbPartners;
    @ViewInject(R.id.line)
    View line;
    @ViewInject(R.id.vp_contents)
    ViewPager vpContents;
    @ViewInject(R.id.rg_items)
    RadioGroup rgItems;
    
    private NoPartnersFragment noPartnersFragment;
    private PartnersFragment partnersFragment;
    /**
     * The order of this list defines the page indices; the page and radio listeners assume that 0
     * and 1 match it.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPartnersAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display width in pixels, used as the basis for the tab centres in setViewMargin.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        initHeader();
        initView();
    }
    
    // 设置头部
    private void initHeader() {
        // The header is skipped when the layout provides no top bar view.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("我的壕友");
            topBarManage.setLeftButton(true);
        }
    }
    
    private void initView() {
        noPartnersFragment = new NoPartnersFragment();
        partnersFragment = new PartnersFragment();
        
        mFragments.add(noPartnersFragment);
        mFragments.add(partnersFragment);
        
        adapter = new FragmentPartnersAdapter(getSupportFragmentManager(), mFragments);
        vpContents.setAdapter(adapter);
        vpContents.setCurrentItem(0);
        vpContents.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // Checking a button fires the group listener, which asks for the same page again.
                // The pager is already on that page, so nothing changes and the two listeners
                // settle.
                if (position == 0) {
                    rbNoPartners.setChecked(true);
                } else if (position == 1) {
                    rbPartners.setChecked(true);
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe so that the underline follows the finger
                // instead of jumping when a page is selected.
                setViewMargin(position, positionOffset);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
        
        rgItems.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId) {
                case R.id.rb_noPartners:
                    vpContents.setCurrentItem(0);
                    break;
                case R.id.rb_partners:
                    vpContents.setCurrentItem(1);
                    break;
                default:
                    break;
                }
            }
        });
        
        // 设置下划线
        setViewMargin(0, 0.0f);
    }
    
    /**
     * 设置下划线的margin.
     * 
     * @param position 当前切换视图的位置
     * @param offset 偏移量 
     */
    private void setViewMargin(int position, float offset) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
        // Each of the two tabs is half the screen wide, so tab i is centred at (2i+1)/4 of the
        // width. Subtracting half of 120 dp centres a 120 dp span there. On a 1080 px screen at
        // density 3, position 0 gives 270 - 180 = 90 px and position 1 gives 810 - 180 = 630 px.
        int initialMargin = (int)((position * 2 + 1) * screenWidth / 4f - DensityUtil.dip2px(this, 120f)/2f);
        // The offset moves the line by up to half the screen toward the next tab; halfway from
        // position 0 (offset 0.5) gives 90 + 270 = 360 px.
        int targetMargin = (int) (initialMargin + offset * (screenWidth/ 2f));
        params.leftMargin = targetMargin;
        line.setLayoutParams(params);
    }
}
