/*
 * Investment success screen. It shows the result passed in the launching Intent's bundle and loads
 * a promotional banner from the server. onCreate first posts refresh events for financial and
 * asset data, then reads the saved user id and login token, unpacks the bundle, fills the result
 * views and requests the banner with those credentials. The finish and continue buttons both
 * return to MainTabActivity with pos 1, the detail row opens the investment list, and each of
 * these closes this screen. The top area opens the URL carried in the investment result.
 */
package com.brivatix.chaoaicai.home.asset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantUtils;
import com.brivatix.common.custome.banner.BannerView;
import com.brivatix.common.custome.banner.Banners;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.InvestResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.todaymodel.Banner;
import com.brivatix.model.todaymodel.BannerInvestMentSuccess;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 投资成功页面
 */
@ContentView(R.layout.activity_investment)
public class InvestmentSuccesActivity extends BaseActivity {
    @ViewInject(R.id.tv_invest_value)
    private TextView tv_invest_value;//成长值
    @ViewInject(R.id.tv_invest_cb)
    private TextView tv_invest_cb; //赠送超币
    @ViewInject(R.id.tv_invest_product)
    private TextView tv_invest_product; //投资标的
    @ViewInject(R.id.tv_invest_amount)
    private TextView tv_invest_amount; //投资金额
    @ViewInject(R.id.tv_invest_limit)
    private TextView tv_invest_limit;  //期限
    @ViewInject(R.id.tv_invest_profit)
    private TextView tv_invest_profit;  //预计收益
    @ViewInject(R.id.tv_invest_complete)
    private TextView tv_invest_complete;
    @ViewInject(R.id.tv_invest_continue)
    private TextView tv_invest_continue;
    @ViewInject(R.id.rl_invest_detail)
    private RelativeLayout rl_invest_detail;

    @ViewInject(R.id.rl_invest_top)
    private RelativeLayout rlInvestTop;

    InvestResp investResp = null;

    String buyMoney = null;
    private LoanInfoData loanInfoData;
    private BannerView bannerView;
    /**从来自哪个界面去了详情界面*/
    private String whereTo;

    RequestTaskManager manager;
    private String userId;
    private String loginToken;
    @ViewInject(R.id.ll_today_banner)
    private LinearLayout llTodayBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted as soon as the screen is created, so listening screens already hold fresh data
        // when the user navigates back.
        EventBus.getDefault().post("REFRESH_FINANCIAL_DATA");
        EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
        manager = new RequestTaskManager();
        // Missing login values default to empty strings and are sent to the banner request as they
        // are.
        userId = SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), "");
        loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");
        getExternalBundel();
        initData();
        getInvestResultPageBanner();
    }

    /**
     * 获取外部传递的投资参数
     */
    private void getExternalBundel() {
        Intent mIntent = getIntent();
        // The Intent must carry a bundle under ConstantData.INTENT_FROM_BUNDLE; without one, the
        // following reads throw because mBundle is null.
        Bundle mBundle = mIntent.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        investResp = (InvestResp) mBundle.getSerializable("InvestSuccessResult");
        buyMoney = mBundle.getString("buyMoney");
        loanInfoData = (LoanInfoData) mBundle.getSerializable("LoanData");
        whereTo = mBundle.getString("whereTo");
    }

    /**
     * 初始化投资数据
     */
    private void initData() {
        // With no result object, every field keeps its layout default.
        if (investResp != null) {
            tv_invest_value.setText(investResp.getGrowthNum());
            tv_invest_cb.setText(investResp.getCoinNum());
            tv_invest_product.setText(investResp.getLoanTitle());

            // A red-packet amount counts only when it is non-null, non-empty and not the string
            // "0". Example: invest "1000" and red "20" are summed exactly with BigDecimal to
            // "1020", then shown as "¥ " + getFormat("1020") + " (1000+20)".
            if (investResp.getRedAmount() != null && !"".equals(investResp.getRedAmount()) && !"0".equals(investResp.getRedAmount())) {
                String allAmount = new BigDecimal(investResp.getRedAmount()).add(new BigDecimal(investResp.getInvestAmount())).toString();
                tv_invest_amount.setText("¥ " + StringUtils.getFormat(allAmount) + " (" + investResp.getInvestAmount() + "+" + investResp.getRedAmount() + ")");
            } else {
                tv_invest_amount.setText("¥ " + StringUtils.getFormat(investResp.getInvestAmount()));
            }
            // Reads the time unit from the loan data passed in the bundle, so "LoanData" must be
            // present whenever a result is shown; for example, duration "30" is followed directly
            // by the unit text.
            tv_invest_limit.setText(investResp.getLoanDuration() + loanInfoData.getTimeUnit());
            tv_invest_profit.setText("¥ " + investResp.getIncome());
        }
    }


    @Event({R.id.tv_invest_complete, R.id.tv_invest_continue,R.id.rl_invest_detail,R.id.rl_invest_top})
    private void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_invest_complete://完成
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pos",1);
                openActivity(MainTabActivity.class,bundle1);
                finish();
                break;
            case R.id.rl_invest_top:
                // Opens the page for the URL in the investment result; investResp must be non-null
                // here.
                new ConstantUtils(this).inIntentPage("Y","0",investResp.getUrl());
                break;
            case R.id.rl_invest_detail://查看详情
                Bundle wBundle= new Bundle();
                // Tells NewMyInvestmentActivity that it was opened from this screen, using the
                // value "1".
                wBundle.putString("whereTo","1");
                openActivity(NewMyInvestmentActivity.class,wBundle);
                finish();
                break;
            case R.id.tv_invest_continue://继续投资
                Bundle bundle = new Bundle();
                bundle.putInt("pos",1);
                openActivity(MainTabActivity.class,bundle);
                finish();
                break;
        }
    }

    /**
     * 获取投资结果页的banner
     */
    private void getInvestResultPageBanner() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("userId", userId);
        values.put("loginToken", loginToken);

        // POSTs to the banner endpoint with the credentials; the result is parsed with fastjson
        // into BannerInvestMentSuccess.
        manager.requestDataByPost(this,true, "todayApi/getInvestResultPageBanner.app", "getInvestResultPageBanner",values, new RequestHandler() {
            @Override
            public void onSuccess(Object result,String value) {
                super.onSuccess(result,value);
                BannerInvestMentSuccess bannerInvestMentSuccess = JSON.parseObject(result.toString(), BannerInvestMentSuccess.class);
                List<Banner> bannerList = bannerInvestMentSuccess.getBannerList();
                // A missing or empty banner list leaves the container as it is.
                if (bannerList != null && bannerList.size() > 0) {
                    ArrayList<Banners> banners = new ArrayList<Banners>();
                    getBannerList(bannerList);
                    for (Banner banner : bannerList) {
                        Banners bannerT = new Banners();
                        bannerT.setImage(banner.getImage());
                        bannerT.setTarget_url(banner.getTarget());
                        bannerT.setUrlType(banner.getUrlType());
                        bannerT.setFrom("today");
                        banners.add(bannerT);
                    }
                    // With exactly two banners the list is copied again: A, B becomes A, B, A, B,
                    // and BannerView is told the source had only two. Any other size is passed
                    // unchanged with the flag false.
                    boolean isOnlyTwoDatas = (banners.size() == 2) ? true : false;
                    if (banners.size() == 2) {
                        for (Banner banner : bannerList) {
                            Banners bannerT = new Banners();
                            bannerT.setImage(banner.getImage());
                            bannerT.setTarget_url(banner.getTarget());
                            bannerT.setUrlType(banner.getUrlType());
                            bannerT.setFrom("today");
                            banners.add(bannerT);
                        }
                    }
                    bannerView = new BannerView(InvestmentSuccesActivity.this, null, banners, isOnlyTwoDatas, true);
                    // Clears earlier content so a repeated load replaces the banner instead of
                    // stacking a second one.
                    llTodayBanner.removeAllViews();
                    llTodayBanner.addView(bannerView.getBannerLayout());
                }
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // On failure the container is hidden but keeps its space in the layout, since
                // INVISIBLE rather than GONE is used.
                llTodayBanner.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 判断list集合是否有数据，如没有则设置默认的banner
     *
     * @param banners
     */
    private void getBannerList(List<Banner> banners) {
        // When given an empty list, adds one placeholder banner that points at a fixed drawable
        // URI and has no target.
        if (banners == null || banners.size() == 0) {
            Banner banner = new Banner();
            banner.setImage("drawable://2130837801");
            banners.add(banner);
        }
    }
}
