/*
 * Shows the signed-in user's asset summary (total assets, available balance, total income,
 * invested amount and the next refund date and amount) and routes taps to the related screens.
 * initData is the single entry point: it runs on view creation, on pull-to-refresh and on the two
 * refresh events posted through EventBus. When the stored login flag is "Y" it posts the login
 * token and user id to the assets endpoint and renders the parsed AssetsInfos; otherwise it shows
 * the not-logged-in panel with placeholder zeros. The hide-amounts checkbox state is stored per
 * user id, and toggling it only repaints from the cached strings without a new request.
 */
package com.brivatix.chaoaicai.module.main.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.asset.NewMyInvestmentActivity;
import com.brivatix.chaoaicai.home.asset.RechargeActivity;
import com.brivatix.chaoaicai.home.asset.TotalAssetActivity;
import com.brivatix.chaoaicai.home.asset.TotalIncomingActivity;
import com.brivatix.chaoaicai.home.asset.TradeActivity;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.refundcalendar.RefundCalendarActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;
import com.brivatix.chaoaicai.widget.SpecialLinearLayout;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshBase;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshScrollView;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.AssetsInfos;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Registers itself as the checkbox listener and the pull-to-refresh listener in onViewCreated. It
 * is registered with EventBus there too and unregistered in onDestroy, so onEvent only runs
 * between those two callbacks.
 */
@ContentView(R.layout.fragment_assets)
public class AssetsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener {
    /**
     * 总资产
     */
    @ViewInject(R.id.tv_sumAssets)
    TextView tvSumAssets;
    /**
     * 可用余额
     */
    @ViewInject(R.id.tv_canUseBalance)
    TextView tvCanUseBalance;
    /**
     * 总收益
     */
    @ViewInject(R.id.tv_sumIncome)
    TextView tvSumIncome;
    /**
     * 我的资金管理
     */
    @ViewInject(R.id.sll_myMomeyManage)
    SpecialLinearLayout sllMyMoneyManage;
    /**
     * 回款日历
     */
    @ViewInject(R.id.sll_refundCalendar)
    SpecialLinearLayout sllRefundCalendar;
    /**
     * 总收益标题
     */
    @ViewInject(R.id.tv_sumIncomeTitle)
    TextView tvSumIncomeTitle;
    /**
     * 是否隐藏资产总值
     */
    @ViewInject(R.id.cb_hideNum)
    CheckBox rbHideNum;

    @ViewInject(R.id.ll_sumAssets)
    LinearLayout llSumAssets;
    @ViewInject(R.id.ll_no_login)
    LinearLayout llNoLogin;
    @ViewInject(R.id.tv_unlogin_tip)
    TextView tvUnloginTip;

    @ViewInject(R.id.psl_content)
    PullToRefreshScrollView pslContent;

    /**
     * Created in onViewCreated before initData runs, so every request method here depends on that
     * order.
     */
    private RequestTaskManager manager;

    /**
     * 总资产 可用余额 总收益 是否有新总收益
     */
    private String sumAssets, canUseBalance, sumIncome, hasNewSumIncome;
    /**
     * 我的资金管理 回款日历(回款日期、回款金额)
     */
    private String myMoneyManage, refundDate, refundMoney;
    /**
     * isLogin holds the stored login flag, "N" by default; only "Y" counts as signed in.
     * resetViewData reads it again, so it must be refreshed before each repaint.
     */
    private String realNameAuthentication,isLogin;

    private AssetsInfos assetsInfos; // 资产信息对象

    /**
     * 隐藏 显示 金额
     */
    private boolean isHideNum;

    /**
     * Empty until getUnLoginText succeeds; initData uses the empty value to request the tip text
     * only once per fragment instance.
     */
    private String tips="";
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manager = new RequestTaskManager();
        pslContent.setOnRefreshListener(this);

        rbHideNum.setOnCheckedChangeListener(this);
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * 获取资产信息
     */
    private void initData() {

        // Re-read on every call, so a login or logout elsewhere takes effect on the next refresh
        // event or pull.
        isLogin  =SharePrefUtil.getString(context, "isLogin", "N");
        isHideNum = SharePrefUtil.getBoolean(context, "GET_HIDE_OR_SHOW_NUM_%s", false);
        if ("Y".equals(isLogin)) {
            // The hide flag is keyed by the stored user id. With no id, the key ends in an empty
            // suffix.
            isHideNum = SharePrefUtil.getBoolean(context,
                    String.format("GET_HIDE_OR_SHOW_NUM_%s", SharePrefUtil.getString(context,
                            context.getResources().getString(R.string.login_userIds), "")), false);
            llNoLogin.setVisibility(View.GONE);
            // 请求参数设置
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("loginToken", SharePrefUtil.getString(context,
                    context.getResources().getString(R.string.login_loginToken), ""));
            values.put("userId", SharePrefUtil.getString(context,
                    context.getResources().getString(R.string.login_userIds), ""));
            // The request is asynchronous. The rbHideNum.setChecked call below runs before this
            // callback, so the repaint in onSuccess already uses the restored hide flag.
            manager.requestDataByPost(context, ConstantData.GET_ASSETS_INFO, "getAssetsInfo", values,
                    new RequestHandler() {
                        @Override
                        public void onSuccess(Object result, String tag) {
                            // Ends the pull-to-refresh spinner before the empty-result check, so
                            // an empty response still stops it.
                            pslContent.onRefreshComplete();
                            if (!CommonFunctionUtils.isEmpty(result)) {
                                assetsInfos = JSON.parseObject(result.toString(), AssetsInfos.class);
                                AssetHomeResp assetsHomeResp =new AssetHomeResp();
                                assetsHomeResp.setAvailableAmount(assetsInfos.getAvailableAmount());
                                // Caches only the available amount, under "assetHomeResp", for
                                // other screens that read it from preferences.
                                SharePrefUtil.saveObj(context,"assetHomeResp",assetsHomeResp);
                                resetViewData();
                            }
                        }

                        @Override
                        public void onFailure(Object result, String tag, String responseCode) {
                            pslContent.onRefreshComplete();
                            // Any failure code except this one is shown as a toast of the result
                            // text. This one instead stores the message in
                            // ApiReturnCode.API_RETURN_ERROR_D_MSG and passes 1003 to
                            // checkErrorCode.
                            if (!"API-CHAOAICAI-0005".equals(responseCode)) {
                                ((BaseActivity) context).showToast(result.toString());
                            } else {
                                ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                                checkErrorCode(1003);
                            }
                        }
                    });
        } else {
            // A signed-out view always starts with amounts visible.
            isHideNum = false;
            setUnLogin();
            if(CommonFunctionUtils.isEmpty(tips)){
                getUnLoginText();
            }
        }

        // CheckBox fires onCheckedChanged only when the state actually changes. When it does, the
        // flag is saved under the current user key and the view is repainted.
        rbHideNum.setChecked(isHideNum);

    }
    /**
     * Loads the promotional text for the not-logged-in panel from the "activityCopy" field.
     * Failures are ignored, so tips stays empty and the next initData asks again.
     */
    public void getUnLoginText(){
        manager.requestDataByPost(context, ConstantData.GET_PROFIT_TIP, "getUnLoginText", null, new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String tag) {
                        if (!CommonFunctionUtils.isEmpty(result)) {
                            JSONObject json =  JSON.parseObject(result.toString());
                            if(json!=null){
                                tips = json.getString("activityCopy");
                                tvUnloginTip.setText(tips);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
    }
    /**
     * Clearing assetsInfos makes resetViewData fall into its placeholder branch, and it also makes
     * the withdrawal and recharge taps do nothing.
     */
    public void setUnLogin(){
        llNoLogin.setVisibility(View.VISIBLE);
        tvUnloginTip.setText(tips);
        assetsInfos = null;
        resetViewData();
    }


    /**
     * Copies fields from assetsInfos only when both the object exists and isLogin is "Y".
     * Otherwise it uses zeros and an empty refund date and amount. Every path ends in
     * setMoneyToView.
     */
    private void resetViewData() {
        boolean flag = "Y".equals(isLogin);
        if (assetsInfos != null&& flag) {
            /**
             * 总资产
             */
            sumAssets = assetsInfos.getTotalAssets();
            /**
             * 可用余额
             */
            canUseBalance = assetsInfos.getAvailableFormatAmount();
            /**
             * 总收益
             */
            sumIncome = assetsInfos.getTotalInterest();
            /**
             * 是否有新总收益
             */
            hasNewSumIncome = assetsInfos.getLastInterests();
            /**
             * 我的资金管理
             */
            myMoneyManage = assetsInfos.getInvestAmount();
            /**
             * 回款日历 =日期+金额
             */
            refundDate = assetsInfos.getRepayTime();
            refundMoney = assetsInfos.getRepayMoney();
            /**
             * 真实姓名认证
             */
            realNameAuthentication = assetsInfos.getRealNameAuthentication();
        } else {
            // The placeholder branch leaves realNameAuthentication unchanged.
            sumAssets = "0.00";
            canUseBalance = "0.00";
            sumIncome = "0.00";
            hasNewSumIncome = "0";
            myMoneyManage = "0.00";
            refundDate = "";
            refundMoney = "";
        }
        // 设置页面上显示的数据
        setMoneyToView();
    }

    /**
     * 设置页面上显示的数据
     */
    private void setMoneyToView() {
        // 总资产
        tvSumAssets.setText(CommonFunctionUtils.hideorShowNum(sumAssets, isHideNum));
        // 可用余额
        tvCanUseBalance.setText(CommonFunctionUtils.hideorShowNum(canUseBalance, isHideNum));
        // 总收益
        tvSumIncome.setText(CommonFunctionUtils.hideorShowNum(sumIncome, isHideNum));
        // 设置新的总收益标识
        setSumIncomeFlag();
        // 我的资金管理
        sllMyMoneyManage.setRightText(CommonFunctionUtils.hideorShowNum(myMoneyManage, isHideNum));

        // Builds one string of the date, four spaces and the amount. For a 10-character date and a
        // 6-character amount, the length is 20: the date span covers 0–10 and the amount span
        // covers 10–20, including the spaces.
        SpannableStringBuilder builder = new SpannableStringBuilder(refundDate + "    "
                + CommonFunctionUtils.hideorShowNum(refundMoney, isHideNum));
        if (!CommonFunctionUtils.isEmpty(refundDate)) {
            // 设置字体颜色
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.subject_color)), 0,
                    refundDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Tests the raw refundMoney, not the masked text. With an empty date, the amount colour
        // starts at 0 and also covers the leading spaces.
        if (!CommonFunctionUtils.isEmpty(refundMoney)) {
            // 设置字体颜色
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.trade_item_sign1)),
                    refundDate.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 回款日历 =日期+金额
        sllRefundCalendar.setRightText(builder);
    }

    /**
     * 设置“总收益”，根据返回的状态 设置新的总收益标识
     */
    private void setSumIncomeFlag() {
        // Only the string "1" marks new income. Any other value, including null, removes the
        // right-hand drawable.
        if ("1".equals(hasNewSumIncome)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.asset_white_round);
            tvSumIncomeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvSumIncomeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 跳转到 下个 Activity
     *
     * @param nextActivity 下个 Activity
     */
    private void goToNextActivity(Class<?> nextActivity, Bundle bundle) {
        // A null class means the click matched no case, or that withdrawal or recharge was tapped
        // before asset data arrived, so nothing opens.
        if (nextActivity != null) {
            Intent intent = new Intent(context, nextActivity);
            // The bundle is created for every click but attached only when a case put something in
            // it.
            if (bundle != null && bundle.size() > 0) {
                intent.putExtra(ConstantData.INTENT_FROM_BUNDLE, bundle);
            }
            startActivity(intent);
        }
    }

    @Event(value = { 2131624405, 2131624411, 2131624413, 2131624412, 2131624414,
            2131624415, 2131624416, 2131624417, 2131624420 },
            type = View.OnClickListener.class)
    private void onClick(View view) {
        Class<?> nextActivity = null;
        Bundle bundle = new Bundle();
        // Each case picks the target screen and optional extras. goToNextActivity then does the
        // launch once, after the switch.
        switch (view.getId()) {
            case R.id.ll_sumAssets: // 总资产
                // "总资产" 导航菜单
                bundle.putSerializable("totalAssetString", sumAssets);
                nextActivity = TotalAssetActivity.class;
                break;
            case R.id.tv_sumIncome: // 总收益
                // 重置总收益标识
                if ("1".equals(hasNewSumIncome)) {
                    hasNewSumIncome = "0";
                    setSumIncomeFlag();
                }
                // "总收益" 导航菜单
                nextActivity = TotalIncomingActivity.class;
                break;
            case R.id.ll_withDrawal: //提现
                // The withdrawal and recharge cases share the same gate: a real-name status of "0"
                // goes to real-name verification, and a bank-card count of "0" goes to
                // NameAuthentication. Both set ConstantData.PRESENT_TIANTION so those screens know
                // which action started them.
                if(assetsInfos!=null){
                    if("0".equals(assetsInfos.getRealNameAuthentication())){
                        ConstantData.PRESENT_TIANTION = "PRESENT";
                        nextActivity = RealNameAuthenticationActivity.class;
                    }else {
                        if(assetsInfos.getBankCardNum().equals("0")){
                            ConstantData.PRESENT_TIANTION = "PRESENT";
                            nextActivity = NameAuthentication.class;
                        }else {
                             nextActivity = RechargeActivity.class;
                        }

                    }
                }
                break;
            case R.id.ll_reCharge: //充值
                if(assetsInfos!=null){
                    if("0".equals(assetsInfos.getRealNameAuthentication())){
                        ConstantData.PRESENT_TIANTION = "WithdrawalCash";
                        nextActivity = RealNameAuthenticationActivity.class;
                    }else {
                        if(assetsInfos.getBankCardNum().equals("0")){
                            ConstantData.PRESENT_TIANTION = "WithdrawalCash";
                            nextActivity = NameAuthentication.class;
                        }else {
                            // The static flag is cleared here, so a value left by an earlier
                            // verification path does not carry over.
                            ConstantData.PRESENT_TIANTION = "";
                            AssetHomeResp assetHomeResp = new AssetHomeResp();
                            assetHomeResp.setAvailableAmount(assetsInfos.getAvailableAmount());
                            bundle.putSerializable("assetHomeResp",assetHomeResp);
                            bundle.putString("whereTo", "0");
                            nextActivity = WithdrawalCashActivity.class;
                        }

                    }
                }

                break;
            case R.id.sll_myMomeyManage: // 我的资金管理
                bundle.putString("whereTo", "0");
                nextActivity = NewMyInvestmentActivity.class;
                break;
            case R.id.sll_refundCalendar: // 回款日历
                nextActivity = RefundCalendarActivity.class;
                break;
            case R.id.sll_tradingCard: // 交易卡
                nextActivity = TradeActivity.class;
                break;
            case R.id.img_login: // 未登录
                nextActivity = LoginActivity.class;
                break;

            default:
                break;
        }

        goToNextActivity(nextActivity, bundle);
    }


    /**
     * Receives every Object event posted on the default bus. Only the two refresh strings reload;
     * all others are ignored.
     */
    public void onEvent(Object event) {
        if ("REFRESH_MAIN_TAB_FRAGMENT".equals(event)
                || "REFRESH_ASSETS_ACTION".equals(event)) {
            initData();
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The flag is saved under the same per-user key that initData reads, and the view is
        // repainted from the cached strings without a network call.
        isHideNum = isChecked;
        SharePrefUtil.saveBoolean(context, String.format("GET_HIDE_OR_SHOW_NUM_%s", SharePrefUtil.getString(
                context, context.getResources().getString(R.string.login_userIds), "")), isHideNum);
        setMoneyToView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Re-runs the whole load. Only the logged-in request callbacks call onRefreshComplete.
        initData();
    }

}
