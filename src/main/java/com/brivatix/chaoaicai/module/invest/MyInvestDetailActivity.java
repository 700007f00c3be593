/*
 * Shows the detail of one investment. It reads identifying values from the launching intent's
 * bundle, sets up the title bar, and picks which sections are visible for the given status and
 * loan type. It then posts a request for the loan details and fills the views from the parsed
 * response. The order in onCreate matters: getExtras sets the fields that initHeader, initView and
 * the request read, and initView inflates the repay-method stub whose views showRepayMethod later
 * writes into. Pulling the scroll view down repeats the request; tapping a section tab opens
 * InvestBaseInfoActivity with values from the loaded response, and tapping the first-run tip hides
 * it for good.
 */
package com.brivatix.chaoaicai.module.invest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.widget.VerticalLinearLayout;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.dashline.DashView;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshBase;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshScrollView;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.MyInvestDetailResp;
import com.brivatix.model.RepayPlanResp;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tender_detail)
public class MyInvestDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    @ViewInject(R.id.topBar)
    View mTopBar;
    @ViewInject(R.id.tv_productDesc)
    TextView tvProductDesc;
    @ViewInject(R.id.tv_borrowerInfo)
    TextView tvBorrowerInfo;
    @ViewInject(R.id.productdescLine)
    View productDescLine;
    @ViewInject(R.id.tv_tenderRecord)
    TextView tvTenderRecord;
    @ViewInject(R.id.tv_repayPlan)
    TextView tvRepayPlan;
    @ViewInject(R.id.vll_amount)
    VerticalLinearLayout vllAmount;
    @ViewInject(R.id.vll_principal)
    VerticalLinearLayout vllPrincipal;
    @ViewInject(R.id.vll_yearIncome)
    VerticalLinearLayout vllYearIncome;
    @ViewInject(R.id.vll_expectedTotalIncome)
    VerticalLinearLayout vllExpectedTotalIncome;
    @ViewInject(R.id.vll_financialCycle)
    VerticalLinearLayout vllFinancialCycle;
    @ViewInject(R.id.vll_timer)
    VerticalLinearLayout vllTimer;
    @ViewInject(R.id.vll_buyStatus)
    VerticalLinearLayout vllBuyStatus;

    @ViewInject(R.id.prv_content)
    PullToRefreshScrollView prvContent;
    //还款方式
    @ViewInject(R.id.vs_repayMethod)
    ViewStub vsRepayMethod;
    // 起息日
    private VerticalLinearLayout vllStartTime;
    // 到期日
    private VerticalLinearLayout vllEndTime;
    // 当前项目的序号和代码
    private int[] titleCodes;
    // 标题栏管理类
    private TopBarManage topBarManage;
    // 标题
    private String title;
    // 状态
    private String status;
    // 投资ID
    private String invetId;
    // 贷款ID
    private String loanId;
    // 贷款类型
    private String loanType;
    // 借款信息
    private MyInvestDetailResp myInvestDetailResp;
    // 还款方式
    private TextView tvRepayMethod;
    // 还款明细展示布局
    private LinearLayout llRepayDetails;
    // 还款明细
    private TextView tvRepayDetails;

    @ViewInject(R.id.img_tip)
    ImageView imgTip;
    @ViewInject(R.id.rl_tip)
    RelativeLayout rlTip;

    /**
     * Created first in onCreate because getLoanDetail, called at the end of onCreate and again on
     * every refresh, sends its request through it.
     */
    private RequestTaskManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();

        // 获取extra
        getExtras();
        // 初始化标题栏
        initHeader();
        //初始化view
        initView();
        // 投资详情
        getLoanDetail();
    }

    /***
     * 获取extra
     */
    private void getExtras() {
        // Any key missing from the bundle leaves its field null; status and loanType are only ever
        // compared as "x".equals(field), so a null value falls into the else branches.
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        status = bundle.getString("status");
        loanId = bundle.getString("loanId");
        invetId = bundle.getString("invetId");
        loanType = bundle.getString("loanType");
        title = bundle.getString("title");
    }

    /**
     * 初始化标题栏
     */
    private void initHeader() {
        // Without a top bar view, topBarManage stays null and the title is never shown.
        if (mTopBar != null) {
            topBarManage = new TopBarManage(mTopBar, this);
            topBarManage.initTopBarTitle(title);
        }
    }

    private void initView() {
        // Statuses 0, 1 and 2 hide the repay plan tab and need only two title codes; every other
        // status, null included, adds a third code and the repay-method section.
        if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {
            titleCodes = new int[2];
            tvRepayPlan.setVisibility(View.GONE);
        } else {
            titleCodes = new int[3];
            // Worked example: status "3" with loanType "0" ends with titleCodes = {0, 2, 3}, while
            // status "1" with loanType "5" ends with {1, 2}.
            titleCodes[2] = 3;
            tvRepayPlan.setVisibility(View.VISIBLE);
            // A ViewStub can be inflated only once, and initView runs once per activity, so the
            // repay-method views are looked up here a single time and exist only for the statuses
            // of this branch.
            if (vsRepayMethod != null) {
                View parent = vsRepayMethod.inflate();
                tvRepayMethod = (TextView) parent.findViewById(R.id.tv_repay_method);
                vllStartTime = (VerticalLinearLayout) parent.findViewById(R.id.vll_startDate);
                vllEndTime = (VerticalLinearLayout) parent.findViewById(R.id.vll_endDate);
                tvRepayDetails = (TextView) parent.findViewById(R.id.tv_repayDetails);
                llRepayDetails = (LinearLayout) parent.findViewById(R.id.ll_repay_details);

                // The stored flag defaults to "Y", so the tip shows on every visit until a tap in
                // onClick saves "N".
                boolean isFirstTip = "Y".equals(SharePrefUtil.getString(this, getResources().getString(R.string.firstInvestDetail), "Y"));
                if (isFirstTip) {
                    // 弹出提示
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlTip.setVisibility(View.VISIBLE);
                    imgTip.setImageResource(R.drawable.ic_guid_repay_details);
                    // Places the guide image at the right edge, 155dp from the top, over the repay
                    // details link it points to.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    params.topMargin = DensityUtil.dip2px(mContext, 155);
                    imgTip.setLayoutParams(params);
                }
            }
        }
        // Status "4" changes only the bottom label of the expected income box; the top value still
        // comes from the response in initViewValue.
        if ("4".equals(status)) {
            vllExpectedTotalIncome.setBottomValue("到账总收益");
        }
        // Loan type "0" shows the borrower info tab; any other type shows the product description
        // tab instead and sets the first title code to 1.
        if ("0".equals(loanType)) {
            titleCodes[0] = 0;
            tvBorrowerInfo.setVisibility(View.VISIBLE);
            tvProductDesc.setVisibility(View.GONE);
            productDescLine.setVisibility(View.GONE);
        } else {
            titleCodes[0] = 1;
            tvBorrowerInfo.setVisibility(View.GONE);
            tvProductDesc.setVisibility(View.VISIBLE);
        }
        titleCodes[1] = 2;
        prvContent.setOnRefreshListener(this);
    }

    // 借款详情
    private void getLoanDetail() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("loanId", loanId);
        values.put("investId", invetId);
        // This rewrites the field itself, so later refreshes and the bundle built in onClick also
        // carry "1" instead of "2".
        if ("2".equals(loanType)) {
            loanType = "1";
        }
        values.put("loanType", loanType);
        // The user id and login token come from shared preferences and default to empty strings
        // when no login is stored.
        values.put("userId", SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), ""));
        values.put("loginToken", SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), ""));
        // The request is posted to loanApi/selectLoanInfo.app under the tag "getLoanDetails"; the
        // handler below runs for both the first load and each refresh.
        manager.requestDataByPost(this, "loanApi/selectLoanInfo.app", "getLoanDetails", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String tag) {
                // Ending the refresh in both callbacks stops the pull indicator whether the call
                // succeeds or fails.
                prvContent.onRefreshComplete();
                // An empty result, or JSON that parses to null, leaves the views and
                // myInvestDetailResp as they were.
                if (!CommonFunctionUtils.isEmpty(result)) {
                    myInvestDetailResp = JSON.parseObject(result.toString(), MyInvestDetailResp.class);
                    if (myInvestDetailResp != null)
                        initViewValue();
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                prvContent.onRefreshComplete();
                // Only this one error code takes the second path, which keeps the server message
                // in ApiReturnCode and hands 1003 to checkErrorCode; every other failure shows the
                // message as a toast.
                if (!"API-CHAOAICAI-0005".equals(errorCode))
                    showToast(result.toString());
                else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    /**
     * Copies the response fields into the summary boxes; the invest amount is formatted twice and
     * written to both vllPrincipal and vllAmount.
     */
    private void initViewValue() {
        // 投资金额
        String investAmount = StringUtils.getFormatMoney(myInvestDetailResp.getInvestAmount());
        vllPrincipal.setTopValue(investAmount);
        //预计到账收益
        String invest = StringUtils.getFormatMoney(myInvestDetailResp.getPreIncome());
        vllExpectedTotalIncome.setTopValue(invest);
        // 还款方式
        showRepayMethod();
        // 年利率
        vllYearIncome.setTopValue(myInvestDetailResp.getInterestRate() + "%");
        // 投资周期
        vllFinancialCycle.setTopValue(myInvestDetailResp.getLoanDuration() + myInvestDetailResp.getUnit());
        // 认购时间
        vllTimer.setTopValue(myInvestDetailResp.getInvestTime());
        // 认购状态
        vllBuyStatus.setTopValue(myInvestDetailResp.getBuySuccess());
        // 投资金额
        vllAmount.setTopValue(StringUtils.getFormatMoney(myInvestDetailResp.getInvestAmount()));
    }

    // 显示还款方式
    private void showRepayMethod() {
        // The same status test as initView, so the repay-method views used below were inflated in
        // that branch.
        if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status)) {
            String methodCode = myInvestDetailResp.getRepayWay();
            // A repay-way code other than 0, 1 or 2 leaves the name empty, giving the label
            // "还款方式()".
            String method = "";
            if ("0".equals(methodCode))
                method = "付息还本";
            else if ("1".equals(methodCode))
                method = "等额本息";
            else if ("2".equals(methodCode))
                method = "到期付息还本";
            tvRepayMethod.setText(String.format("还款方式(%s)", method));
            vllStartTime.setTopValue(myInvestDetailResp.getReleaseTime());
            vllEndTime.setTopValue(myInvestDetailResp.getLastRepayTime());

            //添加还款明细列表
             final List<RepayPlanResp> repayPlanResps = myInvestDetailResp.getRepayPlans();
            if (repayPlanResps != null) {
                int size = repayPlanResps.size();
                // Clearing the list first keeps a refresh from appending a second copy of every
                // plan row.
                llRepayDetails.removeAllViews();
                for (int i=0; i< size; i++){
                    RepayPlanResp repayPlanResp = repayPlanResps.get(i);
                    if (repayPlanResp != null) {
                        View view = LayoutInflater.from(this).inflate(R.layout.item_repay_plan, null, false);
                        LinearLayout llDetails = (LinearLayout) view.findViewById(R.id.ll_details);
                        DashView dvLine = (DashView) view.findViewById(R.id.dv_line);
                        TextView tvRepayDetailTimer = (TextView) view.findViewById(R.id.tv_repayDetailTimer);
                        TextView tvRepayReturn = (TextView) view.findViewById(R.id.tv_repayReturn);
                        TextView tvCash = (TextView) view.findViewById(R.id.tv_repayCash);
                        //第一条
                        if (i==0){
                            //调整竖线
                            dvLine.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DensityUtil.dip2px(this, 0);

                            params.leftMargin = DensityUtil.dip2px(this, 35);
                            llDetails.setLayoutParams(params);
                        }
                        // Status "0" gets the unpaid dot and "1" the paid dot; any other status
                        // leaves the date with no dot.
                        if (repayPlanResp.getRepayStatus().equals("0")){
                            Drawable img_off =getResources().getDrawable(R.drawable.ic_norepay_dot);
                            // setCompoundDrawables draws nothing unless the drawable has bounds,
                            // so they are set to its minimum size first.
                            img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                            tvRepayDetailTimer.setCompoundDrawables(img_off,null,null,null);
                        }else if (repayPlanResp.getRepayStatus().equals("1")){
                            Drawable img_on =getResources().getDrawable(R.drawable.ic_repay_dot);
                            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
                            tvRepayDetailTimer.setCompoundDrawables(img_on,null,null,null);
                        }
                        tvRepayDetailTimer.setText(repayPlanResp.getPlanRepayDate());
                        // Worked example: principal "0" and interest "12.5" give "收益到账" and an
                        // amount formatted from "12.5"; principal "1000" and interest "10" give
                        // "本息到账" and "1010.0".
                        Double principal = Double.parseDouble(repayPlanResp.getPrincipalOrigin());
                        Double interest = Double.parseDouble(repayPlanResp.getInterestOrigin());
                        String s = (principal==0)?"收益到账":"本息到账";
                        // The period number is shown over the list size, for example period "3" of
                        // 6 rows reads "3/6本息到账".
                        tvRepayReturn.setText(repayPlanResp.getPeriods() + "/" + size + s);
                        tvCash.setText(StringUtils.getFormatMoney((principal + interest) + ""));
                        //添加view
                        llRepayDetails.addView(view);
                    }
                }
            }

            // A new listener replaces the old one on each load; it toggles the plan list and swaps
            // the arrow between down when collapsed and up when expanded.
            tvRepayDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // 点击查看还款明细
                    if (llRepayDetails.getVisibility() == View.VISIBLE) {
                        llRepayDetails.setVisibility(View.GONE);
                        Drawable rightDrawable  = getResources().getDrawable(R.drawable.ic_repay_detail_down);
                        tvRepayDetails.setCompoundDrawablesWithIntrinsicBounds(null,null,rightDrawable,null);
                    } else {
                        llRepayDetails.setVisibility(View.VISIBLE);
                        Drawable rightDrawable  = getResources().getDrawable(R.drawable.ic_repay_detail_up);
                        tvRepayDetails.setCompoundDrawablesWithIntrinsicBounds(null,null,rightDrawable,null);

                    }
                }
            });
        }
    }

    /**
     * The xUtils Event annotation routes clicks from these six ids here; the two tip ids dismiss
     * the guide and the four tab ids open the detail screen.
     */
    @Event({R.id.tv_borrowerInfo, R.id.tv_productDesc, R.id.tv_tenderRecord, R.id.tv_repayPlan, R.id.rl_tip, R.id.img_tip})
    private void onClick(View view) {
        if (view.getId() == R.id.rl_tip || view.getId() == R.id.img_tip) {
            rlTip.setVisibility(View.GONE);
            SharePrefUtil.saveString(this, getResources().getString(R.string.firstInvestDetail), "N");
        } else {
            // Borrower info and product description both map to position 0, the tender record to 1
            // and the repay plan to 2.
            int selectPos = 0;
            switch (view.getId()) {
                case R.id.tv_borrowerInfo:
                case R.id.tv_productDesc:
                    selectPos = 0;
                    break;
                case R.id.tv_tenderRecord:
                    selectPos = 1;
                    break;
                case R.id.tv_repayPlan:
                    selectPos = 2;
                    break;
            }
            // Until the first request succeeds there is no response to read, so a tab tap does
            // nothing.
            if (myInvestDetailResp != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectPos", selectPos);
                bundle.putString("loanStatus", status);
                bundle.putString("loanId", loanId);
                bundle.putString("loanType", loanType);
                bundle.putString("amount", myInvestDetailResp.getLoanAmount());
                bundle.putString("deadLine", myInvestDetailResp.getLoanDuration());
                bundle.putString("earnings", myInvestDetailResp.getInterestRate());
                bundle.putString("unit", myInvestDetailResp.getUnit());
                // Maps the repay-way code to its name the same way showRepayMethod does, so an
                // unknown code passes an empty string.
                String methodCode = myInvestDetailResp.getRepayWay();
                String method = "";
                if ("0".equals(methodCode))
                    method = "付息还本";
                else if ("1".equals(methodCode))
                    method = "等额本息";
                else if ("2".equals(methodCode))
                    method = "到期付息还本";
                bundle.putString("repayMethod", method);
                bundle.putString("title", title);
                openActivity(InvestBaseInfoActivity.class, bundle);
            }
        }
    }

    // 刷新
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Sends the same request as onCreate with the current fields; the success handler then
        // rebuilds every value and the plan list.
        getLoanDetail();
    }
}
