/*
 * Builds a tabbed detail page for one loan. The titleCodes argument decides which tabs exist and
 * in what order, and each code yields a child fragment with its own argument Bundle plus a title.
 * initView then adds one radio button per title and hands the fragments to an
 * InvestBaseInfoAdapter on the ViewPager. The radio group and the pager share selectedPos, and
 * each one's listener drives the other, so tapping a title turns the page and swiping a page
 * checks the title. initExtras must run before initView, which reads the lists it fills.
 */
package com.brivatix.chaoaicai.module.invest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.module.invest.adapter.InvestBaseInfoAdapter;
import com.brivatix.common.constant.KeySetUtils.TENDER_BASE_INFO_CODE;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 投资列表详情
 */
@ContentView(R.layout.fragment_invest_base_info)
public class InvestBaseInfoFragment extends BaseFragment {
    @ViewInject(R.id.rg_titles)
    RadioGroup rgTitles;
    @ViewInject(R.id.vp_content)
    ViewPager vpContent;

    /**
     * initExtras fills fragments and titles in step. Index i of both lists is the same tab, and i
     * is also that tab's radio button id and pager position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Example: {BORROWER_INFO, REPAY_PLANS} gives two tabs, borrower info at position 0 and the
     * repayment plan at position 1.
     */
    private int[] titleCodes;
    private InvestBaseInfoAdapter adapter;
    /**
     * The tab to show first. getInt returns 0 when the key is missing, so the first tab is then
     * shown.
     */
    private int selectedPos;
    private String loanId, loanType;

    private String amount;
    private String deadLine;
    private String unit;
    private String earnings;
    private String repayMethod;

    private boolean isNew;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initExtras();
        initView();
    }

    private void initExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loanId = bundle.getString("loanId");
            loanType = bundle.getString("loanType");
            amount = bundle.getString("amount");
            deadLine = bundle.getString("deadLine");
            unit = bundle.getString("unit");
            earnings = bundle.getString("earnings");
            repayMethod = bundle.getString("repayMethod");
            titleCodes = bundle.getIntArray("titleCodes");
            selectedPos = bundle.getInt("selectedPos");

            // getBoolean returns false when the key is absent. The flag is only passed on to the
            // product introduction tab.
            isNew = bundle.getBoolean("isNew");//标识新手标

            // Without titleCodes no tabs are built. The lists stay empty, and so do the radio
            // group and the pager.
            if (titleCodes != null) {
                int size = titleCodes.length;
                for (int i = 0; i < size; i++) {
                    int tempCode = titleCodes[i];
                    Bundle bd = new Bundle();
                    Fragment fragment = null;
                    String title = null;
                    // Each child gets only the values it reads. The borrower tab gets the loan
                    // summary strings, the product tab gets loanId and isNew, and the record and
                    // plan tabs get loanId and loanType.
                    if (tempCode == TENDER_BASE_INFO_CODE.BORROWER_INFO) {
                        title = "借款人信息";
                        fragment = new BorrowPeopleFragment();
                        bd.putString("loanId", loanId);
                        bd.putString("amount", amount);
                        bd.putString("deadLine", deadLine);
                        bd.putString("unit", unit);
                        bd.putString("earnings", earnings);
                        bd.putString("repayMethod", repayMethod);
                    } else if (TENDER_BASE_INFO_CODE.PRODUCT_DESC == tempCode) {
                        title = "产品介绍";
                        fragment = new ProductIntroductFragment();
                        bd.putString("loanId", loanId);

                        bd.putBoolean("isNew", isNew);//标识新手标
                    } else if (TENDER_BASE_INFO_CODE.TENDER_RECORD == tempCode) {
                        title = "投标记录";
                        fragment = new TenderRecodersFragment();
                        bd.putString("loanId", loanId);
                        bd.putString("loanType", loanType);
                    } else if (TENDER_BASE_INFO_CODE.REPAY_PLANS == tempCode) {
                        title = "还款计划";
                        fragment = new RepayPlanFragment();
                        bd.putString("loanId", loanId);
                        bd.putString("loanType", loanType);
                    }
                    fragment.setArguments(bd);
                    fragments.add(fragment);
                    titles.add(title);
                }
            }
        }
    }

    private void initView() {
        if (titles != null) {
            int size = titles.size();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < size; i++) {
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_radiobutton, null, false);
                // Every button gets weight 1, so the group's spare space is split among them.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                rb.setLayoutParams(params);
                rb.setGravity(Gravity.CENTER);
                rb.setText(titles.get(i));
                // Using the index as the view id lets onCheckedChanged pass the checked id
                // straight to setCurrentItem, and lets onPageSelected call check(position).
                // Example: the third title has id 2 and maps to page 2.
                rb.setId(i);
                rgTitles.addView(rb);
                // This check happens before the listener is attached, so it does not move the
                // pager. The pager is set to selectedPos separately below.
                if (i == selectedPos) {
                    rb.setChecked(true);
                }
            }
        }
        rgTitles.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int i) {
                // Reports the change to the instrumentation agent before it is handled here.
                VdsAgent.onCheckedChanged(this, group, i);
                selectedPos = i;
                vpContent.setCurrentItem(selectedPos);
            }
        });

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new InvestBaseInfoAdapter(getChildFragmentManager(), fragments);
        vpContent.setAdapter(adapter);
        vpContent.setCurrentItem(selectedPos);
        // Keeps up to two pages on each side of the current one. From page 0, pages 1 and 2 are
        // also created and start their data requests early.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPos = position;
                // check(position) fires onCheckedChanged, which asks the pager for the page it
                // already shows. The pager does not reselect it, so the update stops there.
                rgTitles.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
