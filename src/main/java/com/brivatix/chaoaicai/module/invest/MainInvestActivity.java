/*
 * Hosts the tender screen for one loan. It reads the loan fields from the launching bundle, stores
 * loanId and loanType in shared preferences, and sets up a top bar with a back button and an
 * online service button. It then places a TenderFragment in fl_content. Its public methods let
 * other code open the loan detail screen, add a hide step for the tender fragment to a
 * transaction, and tag a fragment for GrowingIO, all using the fields read in onCreate. Closing,
 * by either back path, posts a sticky refresh event before finishing. A first-use guide tip stays
 * visible until it is tapped once.
 */
package com.brivatix.chaoaicai.module.invest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.module.invest.fragment.TenderFragment;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.OnLineCustomerServiceUtil;
import com.brivatix.common.utils.SharePrefUtil;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * UI 主投资界面
 */
@ContentView(R.layout.activity_main_invest)
public class MainInvestActivity extends BaseActivity {
    private TopBarManage topBarManage;


    private String loanId;
    private String loanType;
    private String loanStatus; // 5 在详情页中按 0 传递
    private String title;
    private String amount;
    private String moneyUnit; //金额单位
    private String unit; //期限单位 月, 天
    private String deadLine;
    private String earnings;
    private String repayMethod;

    private String type;
    private String whereTo;

    /**
     * Kept so hideInvestFragment can hide it; null until initContent runs.
     */
    private Fragment tenderFragment;
    private FragmentManager fragmentManager;

    @ViewInject(R.id.topBar)
    View mTopBar;
    @ViewInject(R.id.btnTopRight)
    private Button btnTopRight;
    @ViewInject(R.id.img_tip)
    ImageView imgTip;
    @ViewInject(R.id.rl_tip)
    RelativeLayout rlTip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        // With no bundle, every loan field stays null, the stored loan keys are not updated and
        // TenderFragment receives null arguments.
        if (null != bundle) {
            title = bundle.getString("title");
            type = bundle.getString("type");

            loanId = bundle.getString("loanId");
            loanType = bundle.getString("loanType");
            loanStatus = bundle.getString("loanStatus");
            amount = bundle.getString("amount");
            moneyUnit = bundle.getString("moneyUnit");
            deadLine = bundle.getString("deadLine");
            unit = bundle.getString("unit");
            earnings = bundle.getString("earnings");
            repayMethod = bundle.getString("repayMethod");
            whereTo = bundle.getString("whereTo");

            // Overwritten on each entry that has a bundle, so the stored pair matches the most
            // recently opened loan.
            SharePrefUtil.saveString(this, "loanId", loanId);
            SharePrefUtil.saveString(this, "loanType", loanType);
        }

        initHeader();
        initContent();

        // Decides at startup whether the online-service guide tip is shown.
        resetFirstGuid();

    }

    private void initHeader() {
        if (mTopBar != null) {
            topBarManage = new TopBarManage(mTopBar, this);
            topBarManage.initTopBarTitle(title);

            // 返回按钮点击事件
            topBarManage.setLeftButtonClick(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The top bar back button takes the same path as the hardware Back key.
                    closeActivity();
                }
            });

            // 在线客服
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_online_customer_header);
            btnTopRight.setVisibility(View.VISIBLE);
            btnTopRight.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

            btnTopRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    OnLineCustomerServiceUtil.goToCustomerService(mContext);
                }
            });
        }
    }

    private void initContent() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        tenderFragment = new TenderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("loanId", loanId);
        bundle.putString("loanType", loanType);
        bundle.putString("whereTo", whereTo);

        tenderFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fl_content, tenderFragment);
        // Although this entry is on the back stack, Back does not pop it, because onKeyDown
        // consumes Back and finishes the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.show(tenderFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Opens InvestBaseInfoActivity with the arguments built by setBundleValue, whose keys match
     * what that activity's getExtras reads.
     */
    public void showLoanDetail() {
        Bundle bundle = new Bundle();
        setBundleValue(bundle);
        openActivity(InvestBaseInfoActivity.class, bundle);
    }


    /**
     * Adds a hide step to the caller's transaction, with top-in/top-out animations for enter, exit
     * and both pop directions; the caller must commit it. Does nothing until initContent has
     * created the fragment.
     */
    public void hideInvestFragment(FragmentTransaction fragmentTransaction) {
        if (null != tenderFragment) {
            fragmentTransaction.setCustomAnimations(R.anim.activity_top_in, R.anim.activity_top_out, R.anim.activity_top_in, R.anim.activity_top_out);
            fragmentTransaction.hide(tenderFragment);
        }
    }


    public void setBundleValue(Bundle bundle) {
        String status;
        // Status 5 is mapped to 0 so the detail screen builds two tabs instead of three; other
        // statuses pass unchanged. Example: 5 becomes 0, giving two tab codes; 3 stays 3, adding
        // the repayment-plan tab.
        if ("5".equals(loanStatus)) {
            status = "0";
        } else {
            status = loanStatus;
        }
        // Always opens the detail screen on its first tab.
        bundle.putInt("selectPos", 0);
        bundle.putString("loanStatus", status);
        bundle.putString("loanId", loanId);
        bundle.putString("loanType", loanType);
        bundle.putString("amount", amount);
        bundle.putString("deadLine", deadLine);
        bundle.putString("earnings", earnings);
        bundle.putString("unit", unit);
        bundle.putString("repayMethod", repayMethod);
        bundle.putString("title", title);

        if ("2".equals(loanType)) {
            bundle.putBoolean("isNew", true);
        } else {
            bundle.putBoolean("isNew", false);
        }

        // Makes the detail screen show its own online customer service button.
        bundle.putBoolean("isShowOnLineService", true);
    }


    private void closeActivity() {

        // Posted sticky before finishing; no subscriber registers sticky, so only those registered
        // now receive it.
        EventBus.getDefault().postSticky("REFRESH_FINANCIAL_DATA");  //用于刷新数据

        // overridePendingTransition is called right after finish so the exit uses the push-right
        // animation.
        finish();
        overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
    }


    /**
     * Back closes the screen and is consumed; every other key goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closeActivity();
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Event(value = {R.id.rl_tip, R.id.img_tip})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tip:
            case R.id.img_tip:
                // The preference key comes from a string resource and its value defaults to Y, so
                // a missing value counts as first use; the first tap sets it to N.
                if ("Y".equals(SharePrefUtil.getString(this, getResources().getString(R.string.firstOnLineService), "Y"))) {
                    SharePrefUtil.saveString(this, getResources().getString(R.string.firstOnLineService), "N");
                }

                // Re-evaluated after the flag changes, which hides the tip.
                resetFirstGuid();
                break;
        }
    }

    /**
     * 重置第一次引导
     */
    private void resetFirstGuid() {
        // Shows the tip while the flag is Y and hides it with GONE once it is N, so it then takes
        // no layout space.
        if ("Y".equals(SharePrefUtil.getString(this, getResources().getString(R.string.firstOnLineService), "Y"))) {
            rlTip.setVisibility(View.VISIBLE);
            imgTip.setImageResource(R.drawable.ic_guid_online_service);
            // New parameters replace those from the layout and pin the image to the right edge of
            // its parent; they require a RelativeLayout parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgTip.setLayoutParams(params);

        } else {
            rlTip.setVisibility(View.GONE);
        }
    }

    /**
     * Tags the given fragment with this screen's page group and four page variables built from the
     * loan fields. Example: deadLine 12 with unit 月 gives 12月; amount 500 with moneyUnit 万 gives
     * 500万, and with an empty moneyUnit just 500. String concatenation turns a null field into the
     * text null.
     */
    public void setGrowingInfo(Fragment fragment) {
        GrowingIO mGrowingIO = GrowingIO.getInstance();
        mGrowingIO.setPageGroup(fragment, "MainInvestActivity");

        mGrowingIO.setPS1(fragment, title);
        mGrowingIO.setPS2(fragment, deadLine + unit);
        mGrowingIO.setPS3(fragment, amount + (CommonFunctionUtils.isEmpty(moneyUnit) ? "" : moneyUnit));
        mGrowingIO.setPS4(fragment, earnings);
    }
}
