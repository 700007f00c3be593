/*
 * Shows the base information of one loan: it copies the loan fields from the launching intent's
 * bundle, titles the top bar, and shows an online customer service button when the caller asks for
 * one. It then places an InvestBaseInfoFragment in fl_content and passes it a new argument bundle.
 * That bundle carries a set of tab codes, chosen from the loan status and loan type, plus the loan
 * fields. onCreate keeps a fixed order: extras first, then header, then fragment.
 */
package com.brivatix.chaoaicai.module.invest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.module.invest.fragment.InvestBaseInfoFragment;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.KeySetUtils.TENDER_BASE_INFO_CODE;
import com.brivatix.common.constant.OnLineCustomerServiceUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * UI 我要认购 基础标信息
 */
@ContentView(R.layout.activity_invest_base_info)
public class InvestBaseInfoActivity extends BaseActivity {
    @ViewInject(R.id.topBar)
    View topBar;
    @ViewInject(R.id.btnTopRight)
    private Button btnTopRight;

    TopBarManage topBarManage;

    /**
     * Copied from the launching bundle in getExtras and later forwarded to the fragment;
     * loanStatus and loanType stay as strings and are compared with literal digits.
     */
    private String loanId;
    private String loanType;
    private String loanStatus;
    private int selectPos;
    private String title;
    private String amount;
    private String unit;
    private String deadLine;
    private String earnings;
    private String repayMethod;


    private boolean isShowOnLineService = false; // 是否需要在title 上显示在线客服

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras must run first, because initHeader reads title and isShowOnLineService, and
        // initView builds the fragment arguments from the other fields.
        getExtras();
        initHeader();
        initView();
    }


    /**
     * 获取跳转页面传来的参数
     */
    private void getExtras() {
        // Expects the bundle under INTENT_FROM_BUNDLE with the keys that
        // MainInvestActivity.setBundleValue writes; a missing string key leaves its field null and
        // a missing selectPos reads as 0.
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);

        loanStatus = bundle.getString("loanStatus");
        loanId = bundle.getString("loanId");
        loanType = bundle.getString("loanType");
        title = bundle.getString("title");
        selectPos = bundle.getInt("selectPos");
        amount = bundle.getString("amount");
        deadLine = bundle.getString("deadLine");
        earnings = bundle.getString("earnings");
        unit = bundle.getString("unit");
        repayMethod = bundle.getString("repayMethod");

        // Defaults to false, so the service button appears only when the caller asks for it.
        isShowOnLineService = bundle.getBoolean("isShowOnLineService", false);

    }

    /**
     * 初始化标题栏
     */
    private void initHeader() {
        // Without the injected top bar, neither the title nor the service button is set up.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, InvestBaseInfoActivity.this);
            topBarManage.initTopBarTitle(title);

            // When the flag is false, the right button is left as the layout declares it.
            if (isShowOnLineService) {

                Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_online_customer_header);
                btnTopRight.setVisibility(View.VISIBLE);
                btnTopRight.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

                btnTopRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the GrowingIO SDK before opening online customer
                        // service.
                        VdsAgent.onClick(this, v);
                        OnLineCustomerServiceUtil.goToCustomerService(mContext);
                    }
                });
            }
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment investDetailFragment = new InvestBaseInfoFragment();
        Bundle bundle = new Bundle();
        setBundleValue(bundle);
        investDetailFragment.setArguments(bundle);
        // Added without a back stack entry, so the fragment lives as long as this activity;
        // commitAllowingStateLoss does not throw if state was already saved.
        transaction.add(R.id.fl_content, investDetailFragment);
        transaction.show(investDetailFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置 bundle 值
     */
    public void setBundleValue(Bundle bundle) {
        // The position read as selectPos is handed on under the key selectedPos.
        bundle.putInt("selectedPos", selectPos);
        int[] titleCodes;
        // Statuses 0, 1 and 2 get two tabs; any other value, null included, gets a third for the
        // repayment plan. Example: loanType 0 with status 3 gives BORROWER_INFO, TENDER_RECORD,
        // REPAY_PLANS; loanType 1 with status 1 gives PRODUCT_DESC, TENDER_RECORD.
        if ("0".equals(loanStatus) || "1".equals(loanStatus) || "2".equals(loanStatus)) {
            titleCodes = new int[2];
        } else {
            titleCodes = new int[3];
        }
        if ("0".equals(loanType)) {
            titleCodes[0] = TENDER_BASE_INFO_CODE.BORROWER_INFO;
            titleCodes[1] = TENDER_BASE_INFO_CODE.TENDER_RECORD;
            if (titleCodes.length == 3) {
                titleCodes[2] = TENDER_BASE_INFO_CODE.REPAY_PLANS;
            }
        } else {
            titleCodes[0] = TENDER_BASE_INFO_CODE.PRODUCT_DESC;
            titleCodes[1] = TENDER_BASE_INFO_CODE.TENDER_RECORD;
            if (titleCodes.length == 3) {
                titleCodes[2] = TENDER_BASE_INFO_CODE.REPAY_PLANS;
            }
        }

        bundle.putIntArray("titleCodes", titleCodes);
        bundle.putString("loanId", loanId);
        bundle.putString("loanType", loanType);
        bundle.putString("amount", amount);
        bundle.putString("deadLine", deadLine);
        bundle.putString("earnings", earnings);
        bundle.putString("unit", unit);
        bundle.putString("repayMethod", repayMethod);

        // Only loan type 2 is flagged as new; every other type, null included, gets false.
        if ("2".equals(loanType)) {
            bundle.putBoolean("isNew", true);
        } else {
            bundle.putBoolean("isNew", false);
        }

    }

}
