/*
 * Shows the detail page of a loan passed in the intent bundle as the LoanInfoData extra
 * "repayData": a header with rate, amount, term, sold percentage and a status image, then three
 * tabs that share one XListView. The first tab shows borrower info, product info, or a web page
 * when loan type is "2". The second shows investment records and the third the repayment plan,
 * each fetched through getAppService in pages of 10. Tab clicks set SclectBtn, pageNum and the
 * cached adapters, which the async callbacks and the list's load-more listener then read. onCreate
 * must fill the header, decide the third tab's visibility, and only then select the first tab.
 */
package com.brivatix.chaoaicai.home.discover;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.discover.adapter.RepayBorrowAdapter;
import com.brivatix.chaoaicai.home.discover.adapter.RepayLoanReAdapter;
import com.brivatix.chaoaicai.home.discover.adapter.RepayPlanAdapter;
import com.brivatix.chaoaicai.home.discover.adapter.RepayProductAdapter;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.OnLineCustomerServiceUtil;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BorrowerResp;
import com.brivatix.model.InvestRrecordListResp;
import com.brivatix.model.InvestRrecordResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanPackResp;
import com.brivatix.model.RepaymentPlanData;
import com.brivatix.model.RepaymentPlanListResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 已完成说明页，包括还款中，已还款，已满标，已到期。
 */
@ContentView(R.layout.discover_repay_activity)
public class DiscoverLoanOverActivity extends BaseActivity {
    /**
     * Visibility is decided by resetFirstGuid from the firstOnLineService preference; clicking it
     * (see onClick) stores "N" so it hides.
     */
    @ViewInject(R.id.rl_tip)
    RelativeLayout rlTip;                            // 第一次进入的提示框
    @ViewInject(R.id.img_tip)
    ImageView imgTip;

    /**
     * The top bar manager and the customer-service button are created only when this view was
     * injected.
     */
    @ViewInject(R.id.topBar)
    private View mTopbar;
    @ViewInject(R.id.btnTopLeft)
    Button btnTopLeft;
    @ViewInject(R.id.btnTopRight)
    private Button btnTopRight;

    /**
     * One list serves all three tabs; each tab click swaps its adapter, its title header and
     * whether load-more is enabled.
     */
    @ViewInject(R.id.repay_xListview)
    private XListView mXListView;
    // 每日贷
    @ViewInject(R.id.rlayout_day_loan_top)
    private RelativeLayout top_day_Rlayout; // 上面----------每日贷的信息
    @ViewInject(R.id.txt_day_loan_rate_unit)
    private TextView rateUnitTxt;
    @ViewInject(R.id.txt_day_loan_limit_unit)
    private TextView dayLimitUnitTxt;
    @ViewInject(R.id.txt_day_loan_time_unit)
    private TextView timeUnitTxt;
    // 普通贷

    @ViewInject(R.id.discover_repay_first_item)
    private LinearLayout top_loan_Llayout; // 上面部分----------普通标月月标的信息
    @ViewInject(R.id.discover_repay_second_item)
    private LinearLayout discover_repay_second_item;

    /**
     * These header fields start out bound to the day-loan ids, but initView rebinds all five to
     * views found inside top_loan_Llayout, so the texts land in the ordinary header.
     */
    @ViewInject(R.id.txt_day_loan_rate)
    private TextView nianhuaTv; // 年化利率
    @ViewInject(R.id.txt_day_loan_limit)
    private TextView ableAmountTv;
    @ViewInject(R.id.txt_day_loan_limit_word)
    private TextView ableAmount_text; // 投资金额
    @ViewInject(R.id.txt_day_loan_time)
    private TextView deadtimeTv; // 期限
    /**
     * Receives a drawable per loan status in initFirstItem; other statuses keep the layout's
     * image.
     */
    @ViewInject(R.id.state_img)
    private ImageView stateImg; // 投资的状态
    @ViewInject(R.id.tv_loading)
    private TextView tvLoading;
    /**
     * Shows numBarPrecent, the sold share computed by getPrecent.
     */
    @ViewInject(R.id.repay_numBar)
    private ProgressBar mProgressBar;

    // 中间部分
    @ViewInject(R.id.repay_btn_product)
    private Button seBtn_product;
    @ViewInject(R.id.repay_btn_loanRe)
    private Button seBtn_loanRe;
    @ViewInject(R.id.repay_btn_repayRe)
    private Button seBtn_reparyRe;
    @ViewInject(R.id.llayout_repay_btn_repayRe)
    private LinearLayout repayBtnRepayReLlayout;
    /**
     * Visible only for loan type "2", where the first tab is a web page loaded by loadedWebView
     * instead of a list.
     */
    @ViewInject(R.id.repay_webview)
    private WebView repay_webview; // 加载新手标的网页
    /**
     * Both colors are read from resources in onCreate; selColor marks the active tab's text and
     * defColor the others.
     */
    private int selColor = 0;
    private int defColor = 0;
    /**
     * Set by initSwitchView; when true, getProductData loads the intro URL into the web view
     * instead of building an adapter.
     */
    private boolean isNewLoan = false; // 是否为新手标
    @ViewInject(R.id.img_close)
    ImageView imgClose;

    /**
     * Single-row adapter with the nodata_record image, installed by setNoDataView when a tab's
     * first page is empty or not flagged "Y".
     */
    private SimpleAdapter mNoDataAdapter; // 无数据显示

    /**
     * Read once from the intent in onCreate and dereferenced throughout without null checks, so
     * the activity needs that extra.
     */
    private LoanInfoData mInfoData;
    /**
     * The list mPlanAdapter is built from; moreRepayData appends later pages to it and then
     * notifies the adapter.
     */
    private List<RepaymentPlanData> mPlanDatas; // 还款计划List
    private List<InvestRrecordResp> mRrecordDatas; // 投标记录List

    /**
     * Cached per tab: a tab click reuses an adapter that has rows and refetches otherwise. Each
     * show*BtnClick sets the other tabs' adapters to null, so returning to a tab after visiting
     * another always refetches.
     */
    private RepayBorrowAdapter mBorrowAdapter; // 借款人信息
    private RepayProductAdapter mProductAdapter; // 产品介绍
    private RepayLoanReAdapter mLoanReAdapter; // 投标记录
    private RepayPlanAdapter mPlanAdapter; // 计划还款

    private TopBarManage topBarManage;

    private String isLogin;                                                // 登录状态

    /**
     * Column-title row, added as a list header only on the investment-records tab and removed when
     * any tab is left or no data is shown.
     */
    private View repay_titletext;

    /**
     * Sold percentage, for example 75 for 2500 remaining of 10000; shown by both the progress bar
     * and tvLoading.
     */
    private int numBarPrecent;
    /**
     * Read by onLoadMore to pick which query to page; tab 0 has no paging.
     */
    private int SclectBtn = 0; // 0 产品介绍, 1 投资记录, 2 还款计划
    /**
     * Reset to 1 when the second or third tab is clicked, incremented before each load-more, and
     * decremented after a failed load-more so the retry asks for the same page.
     */
    private int pageNum = 1; // 加载更多刷新

    /**
     * Becomes true only in switchViewShow for status "3" or "4"; isShowThreeView uses it to
     * restore the third tab's visibility.
     */
    private boolean isThreeShow = false; // 是否显示还款计划按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the bundle or the extra is missing, since both are dereferenced directly.
        mInfoData = (LoanInfoData) getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).get("repayData");
        // Defaults to "N" when no login flag has been stored.
        isLogin = SharePrefUtil.getString(this, "isLogin", "N");

        if (mTopbar != null) {
            this.topBarManage = new TopBarManage(mTopbar, this);
            this.topBarManage.setLeftButton("", true);
            this.topBarManage.initTopBarTitle(mInfoData.getTitle());
            this.topBarManage.setLeftButtonH5();
            this.topBarManage.TopProgress(true);
            this.topBarManage.initTopBarTitle(mInfoData.getTitle());

            // 添加在线客服选项
            Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_online_customer_header);
            // The right top-bar button becomes an online customer-service entry with the header
            // icon drawn on its right side.
            btnTopRight.setVisibility(View.VISIBLE);

            btnTopRight.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

            btnTopRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens online customer service with mContext; VdsAgent.onClick above records
                    // the click for analytics first.
                    OnLineCustomerServiceUtil.goToCustomerService(mContext);
                }
            });
        }

        selColor = getResources().getColor(R.color.myinvest_topBtn_text);
        defColor = getResources().getColor(R.color.card_defunct_color);

        // Pull-to-refresh is off, which is why onRefresh below does nothing; only load-more at the
        // bottom is used.
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Tab 1 pages investment records and tab 2 the repayment plan; the counter is
                // advanced before the request and rolled back by the callbacks on failure.
                switch (SclectBtn) {
                    case 1:
                        pageNum++;
                        addMoreData(pageNum);
                        break;
                    case 2:
                        pageNum++;
                        moreRepayData();
                        break;
                    default:
                        break;
                }
            }
        });

        // Inflated with no parent so it can be added to and removed from the list as a header.
        repay_titletext = getLayoutInflater().inflate(
                R.layout.part2_human_money_time_marign, null);
        // Fills the header and registers the second- and third-tab listeners; mNoDataAdapter is
        // built after it and before any fetch can call setNoDataView.
        initView();

        mNoDataAdapter = new SimpleAdapter(
                DiscoverLoanOverActivity.this,
                getNoData(),
                R.layout.repay_nodata_item_kuang,
                new String[]{"img"},
                new int[]{R.id.iv_nodata});

        // Loads the first tab's content for the loan type; switchViewShow must run before the
        // simulated click, because that click calls isShowThreeView, which reads isThreeShow.
        initSwitchView();
        switchViewShow();

        // 默认显示第一个标签页
        seBtn_product_OnClickEvent.onClick(null);

        // Shows the customer-service tip on first visits, then reports page attributes to
        // GrowingIO.
        resetFirstGuid();
        setGrowingInfo();
    }

    /**
     * Load-more is off because the first tab has no paging. Type "0" labels the tab 借款人信息 and
     * fetches borrower data, "1" fetches product data into a list, "2" marks the loan as a novice
     * loan so the product response becomes a web page, and any other type loads nothing.
     */
    private void initSwitchView() {
        mXListView.setPullLoadEnable(false);
        switch (mInfoData.getLoanType()) {
            case "0":
                isNewLoan = false;
                seBtn_product.setText("借款人信息");
                getBorrowerData();
                break;
            case "1":
                isNewLoan = false;
                seBtn_product.setText("产品介绍");
                getProductData();
                break;
            case "2":
                isNewLoan = true;
                seBtn_product.setText("产品介绍");
                getProductData();
                break;

            default:
                break;
        }
    }

    /**
     * For daily loans ("1") and all other loans alike, hides the day-loan block and rebinds the
     * header fields to views inside top_loan_Llayout before filling them. Deadline and time unit
     * must be non-null, since their lengths set the span ranges.
     */
    private void initView() {
        if ("1".equals(mInfoData.getIsDayLoan())) {
            top_day_Rlayout.setVisibility(View.GONE);
            nianhuaTv = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_nianhua); // 年化利率
            ableAmountTv = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_ableAmount);
            ableAmount_text = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_ableAmount_text); // 投资金额
            deadtimeTv = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_deadtime); // 期限
            stateImg = (ImageView) top_loan_Llayout
                    .findViewById(R.id.state_img); // 投资的状态

            // Example: total "10000" and remaining "2500" give 25 percent remaining, so 75 is
            // shown as sold.
            numBarPrecent = getPrecent(mInfoData.getTotalAmount(),
                    mInfoData.getRemainingAmount());

            mProgressBar.setProgress(numBarPrecent);
            mProgressBar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.myinvest_progressbar_licai_color));

            String investDate = mInfoData.getDeadline();

            // Example: deadline "12" with unit "天" gives "12天"; characters 0 to 2 are drawn at
            // 18sp and the unit character, 2 to 3, at 14sp.
            SpannableString investDateWithUnit = new SpannableString(investDate + mInfoData.getTimeUnit());
            investDateWithUnit.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 18)),0,investDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            investDateWithUnit.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 14)),investDate.length(),investDate.length()+mInfoData.getTimeUnit().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deadtimeTv.setText(investDateWithUnit);

        } else {
            top_day_Rlayout.setVisibility(View.GONE);
            nianhuaTv = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_nianhua); // 年化利率
            ableAmountTv = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_ableAmount);
            ableAmount_text = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_ableAmount_text); // 投资金额
            deadtimeTv = (TextView) top_loan_Llayout
                    .findViewById(R.id.repay_deadtime); // 期限
            stateImg = (ImageView) top_loan_Llayout
                    .findViewById(R.id.state_img); // 投资的状态

            numBarPrecent = getPrecent(mInfoData.getTotalAmount(),
                    mInfoData.getRemainingAmount());

            mProgressBar.setProgress(numBarPrecent);
            mProgressBar.setProgressDrawable(getResources().getDrawable(
                    R.drawable.myinvest_progressbar_licai_color));

            String investDate = mInfoData.getDeadline();

            SpannableString investDateWithUnit = new SpannableString(investDate + mInfoData.getTimeUnit());
            investDateWithUnit.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 18)),0,investDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            investDateWithUnit.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 14)),investDate.length(),investDate.length()+mInfoData.getTimeUnit().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deadtimeTv.setText(investDateWithUnit);
        }

        // The amount shown is the loan's total, formatted by StringUtils.getFormatMoney; earnings
        // get a percent sign appended.
        ableAmountTv.setText(StringUtils
                .getFormatMoney(mInfoData.getTotalAmount()));
        nianhuaTv.setText(mInfoData.getEarnings() + "%");
        tvLoading.setText(numBarPrecent + "%");
        ableAmount_text.setText("投资金额");
        initFirstItem();

        // The first tab shares the field listener so onCreate can trigger the same path.
        seBtn_product.setOnClickListener(seBtn_product_OnClickEvent);

        // Second tab: clears the list first, applies its colors and header, restores the third
        // tab, then sets SclectBtn and pageNum before any fetch so load-more pages the right query
        // from page 1.
        seBtn_loanRe.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showNoWhenLoading();
                showCenterBtnClick();
                isShowThreeView();
                SclectBtn = 1;
                pageNum = 1;

                // Reuses the cached records adapter only if it has rows, which holds when this tab
                // is clicked again without visiting another.
                if (mLoanReAdapter != null && mLoanReAdapter.getCount() > 0) {
                    mXListView.setAdapter(mLoanReAdapter);
                } else {
                    getLoanData();
                }
            }
        });

        // Third tab: same steps as the second, but the plan tab has no title header and needs no
        // isShowThreeView call because it is only clickable while visible.
        seBtn_reparyRe.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showNoWhenLoading();
                showRightBtnClick();
                SclectBtn = 2;
                pageNum = 1;

                if (mPlanAdapter != null && mPlanAdapter.getCount() > 0) {
                    mXListView.setAdapter(mPlanAdapter);
                } else {
                    getRepayData();
                }
            }
        });
    }

    /**
     * Field listener for the first tab, so onCreate can invoke it with a null view.
     */
    View.OnClickListener seBtn_product_OnClickEvent = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            showNoWhenLoading();
            showLeftBtnClick();
            isShowThreeView();
            SclectBtn = 0;
            initFirstView();
        }
    };

    /**
     * 产品介绍，投资记录，还款计划
     * 分别初始化数据
     */
    private void initFirstView() {

        // Types "0" and "1" reuse a cached adapter that has rows; type "2" always refetches
        // because the web page keeps no adapter.
        switch (mInfoData.getLoanType()) {
            case "0":
                if (mBorrowAdapter != null && mBorrowAdapter.getCount() > 0) {
                    mXListView.setAdapter(mBorrowAdapter);
                } else {
                    getBorrowerData();
                }
                break;
            case "1":
                if (mProductAdapter != null && mProductAdapter.getCount() > 0) {
                    mXListView.setAdapter(mProductAdapter);
                } else {
                    getProductData();
                }
                break;

            case "2":
                getProductData();
                break;

            default:
                break;
        }
    }

    /**
     * 无数据显示界面
     *
     * @return
     */
    private List<Map<String, Object>> getNoData() {
        // One row whose "img" key matches the from-array given to mNoDataAdapter, so
        // R.id.iv_nodata gets the no-data image.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("img", R.drawable.nodata_record);
        data.add(map);
        return data;
    }

    /**
     * 借款人信息
     */
    private void getBorrowerData() {
        // Shows the top-bar spinner until the callback ends; only a "Y" success flag installs the
        // borrower adapter, otherwise the list stays empty and just the spinner is cleared.
        topBarManage.TopProgress(true);

        getAppService().queryBorrower(mInfoData.getLoanId(),
                new CoreCallbackListener<ApiResponse<BorrowerResp>>() {

                    @Override
                    public void onSuccess(
                            ApiResponse<BorrowerResp> data) {
                        // The response object is used without a null check.
                        BorrowerResp mBorrowerInfo = data.getObj();
                        if ("Y".equals(mBorrowerInfo.getSuccessFlag())) {
                            mBorrowAdapter = new RepayBorrowAdapter(
                                    DiscoverLoanOverActivity.this, mBorrowerInfo,
                                    mInfoData);
                            // 以此来保持左右两界面的切换
                            mXListView.setAdapter(mBorrowAdapter);

                            if ("0".equals(SclectBtn)) {
                                mBorrowAdapter.notifyDataSetChanged();
                            }
                        }
                        topBarManage.TopProgress(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Error handling is delegated to checkErrorCode before the spinner is
                        // cleared.
                        checkErrorCode(errorCode);
                        topBarManage.TopProgress(false);
                    }
                });
    }

    /**
     * 产品介绍
     */
    private void getProductData() {
        topBarManage.TopProgress(true);
        getAppService().queryLoanPack(mInfoData.getLoanId(),
                new CoreCallbackListener<ApiResponse<LoanPackResp>>() {

                    @Override
                    public void onSuccess(ApiResponse<LoanPackResp> data) {
                        // Novice loans show the URL from the response in the web view; other loans
                        // list the package through RepayProductAdapter.
                        LoanPackResp mPackResp = data.getObj();
                        if ("Y".equals(mPackResp.getSuccessFlag())) {
                            if (isNewLoan) {
                                loadedWebView(mPackResp.getNoviceIntroductionUrl());
                            } else {
                                mProductAdapter = new RepayProductAdapter(
                                        DiscoverLoanOverActivity.this, mPackResp);
                                mXListView.setAdapter(mProductAdapter);
                                mProductAdapter.notifyDataSetChanged();
                            }
                        }
                        topBarManage.TopProgress(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                        topBarManage.TopProgress(false);
                    }
                });
    }

    /**
     * 投资记录
     */
    private void getLoanData() {
        // Always requests page 1 with 10 rows; the paging that follows is done by addMoreData.
        topBarManage.TopProgress(true);
        getAppService().queryInvestRrecord(mInfoData.getLoanId(),
                mInfoData.getLoanType(), "1", "10",
                new CoreCallbackListener<ApiResponse<InvestRrecordListResp>>() {

                    @Override
                    public void onSuccess(
                            ApiResponse<InvestRrecordListResp> data) {
                        InvestRrecordListResp infos = data.getObj();
                        if ("Y".equals(infos.getSuccessFlag())) {
                            mRrecordDatas = infos.getInvestRrecordList();
                            if (mRrecordDatas != null && mRrecordDatas.size() > 0) {
                                mLoanReAdapter = new RepayLoanReAdapter(
                                        DiscoverLoanOverActivity.this, mRrecordDatas);
                                mXListView.setAdapter(mLoanReAdapter);

                                if ("1".equals(SclectBtn)) {
                                    mLoanReAdapter.notifyDataSetChanged();
                                }

                                // Example: 7 rows means no page 2 exists, so load-more ends;
                                // exactly 10 rows keeps load-more open for page 2.
                                if (mRrecordDatas.size() < 10)
                                    mXListView.stopLoadMoreNoData();

                            } else {
                                // An empty list or a non-"Y" flag replaces the list with the
                                // no-data row, which also removes the title header and disables
                                // load-more.
                                setNoDataView();
                            }
                        } else {
                            setNoDataView();
                        }
                        topBarManage.TopProgress(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                        topBarManage.TopProgress(false);
                    }
                });
    }

    /**
     * 投资记录 加载更多刷新
     *
     * @param pageNo
     */
    private void addMoreData(int pageNo) {
        // Requests page pageNo with 10 rows. On success, the append runs 500 ms later through a
        // Handler created on the callback's thread, while the spinner is cleared at once.
        topBarManage.TopProgress(true);
        getAppService().queryInvestRrecord(mInfoData.getLoanId(),
                mInfoData.getLoanType(), pageNo + "", "10",
                new CoreCallbackListener<ApiResponse<InvestRrecordListResp>>() {

                    @Override
                    public void onSuccess(
                            ApiResponse<InvestRrecordListResp> data) {
                        InvestRrecordListResp addListResp = data.getObj();
                        final List<InvestRrecordResp> addRrecordList = addListResp
                                .getInvestRrecordList();
                        if ("Y".equals(addListResp.getSuccessFlag())) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The page is dropped if the records adapter has been set to
                                    // null by switching to another tab while the request ran.
                                    if (mRrecordDatas != null && mLoanReAdapter != null && addRrecordList != null) {
                                        mRrecordDatas.addAll(addRrecordList);
                                        mLoanReAdapter.notifyDataSetChanged();
                                    }
                                    // Receives the page's list so the list view can decide from
                                    // its size whether more pages remain.
                                    mXListView.stopLoadMoreIsTen(addRrecordList);
                                }
                            }, 500);
                        } else {
                            // Rolls back the page advance, for example 3 back to 2, so the next
                            // load-more asks for page 3 again; the counter never goes below 1.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            mXListView.stopLoadMore();
                        }
                        topBarManage.TopProgress(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        mXListView.stopLoadMore();
                        topBarManage.TopProgress(false);
                    }
                });
    }

    /**
     * 还款计划
     */
    private void getRepayData() {
        // Mirrors getLoanData for the repayment plan: page 1 of 10 rows, load-more ending when
        // fewer than 10 arrive, and the no-data row when empty or not flagged "Y".
        topBarManage.TopProgress(true);
        getAppService().queryRepaymentPlan(mInfoData.getLoanId(),
                mInfoData.getLoanType(), "1", "10",
                new CoreCallbackListener<ApiResponse<RepaymentPlanListResp>>() {

                    @Override
                    public void onSuccess(
                            ApiResponse<RepaymentPlanListResp> data) {
                        RepaymentPlanListResp mRecordListResp = data.getObj();
                        if ("Y".equals(mRecordListResp.getSuccessFlag())) {
                            mPlanDatas = mRecordListResp.getList();
                            if (mPlanDatas != null && mPlanDatas.size() > 0) {
                                mPlanAdapter = new RepayPlanAdapter(
                                        DiscoverLoanOverActivity.this, mPlanDatas);
                                mXListView.setAdapter(mPlanAdapter);
                                if ("2".equals(SclectBtn)) {
                                    mPlanAdapter.notifyDataSetChanged();
                                }

                                if (mPlanDatas.size() < 10)
                                    mXListView.stopLoadMoreNoData();
                            } else {
                                setNoDataView();
                            }
                        } else {
                            setNoDataView();
                        }
                        topBarManage.TopProgress(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                        topBarManage.TopProgress(false);
                    }
                });
    }

    /**
     * 加载更多刷新
     */
    private void moreRepayData() {
        topBarManage.TopProgress(true);
        getAppService().queryRepaymentPlan(mInfoData.getLoanId(),
                mInfoData.getLoanType(), pageNum + "", "10",
                new CoreCallbackListener<ApiResponse<RepaymentPlanListResp>>() {

                    @Override
                    public void onSuccess(
                            ApiResponse<RepaymentPlanListResp> data) {
                        RepaymentPlanListResp mRecordListResp = data.getObj();
                        final List<RepaymentPlanData> addDatas = mRecordListResp
                                .getList();
                        // The page is appended after the same 500 ms delay, when the list is
                        // non-null and the plan adapter survives: switching to the first or second
                        // tab sets mPlanAdapter to null while this request may still be running.
                        // Unlike addMoreData, the success flag is not checked here.
                        // stopLoadMoreIsTen is handed the raw list, which may be null.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (addDatas != null && mPlanAdapter != null) {
                                    // Appends to the list mPlanAdapter was built from, so
                                    // notifying it shows the new rows.
                                    mPlanDatas.addAll(addDatas);
                                    mPlanAdapter.notifyDataSetChanged();
                                }
                                mXListView.stopLoadMoreIsTen(addDatas);
                            }
                        }, 500);
                        topBarManage.TopProgress(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                        // Same rollback as addMoreData: a failed page is requested again on the
                        // next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        mXListView.stopLoadMore();
                        topBarManage.TopProgress(false);
                    }
                });
    }

    /**
     * 计算进度条的百分比
     */
    private int getPrecent(String totalAmount, String remainingAmount) {

        // Both amounts are parsed as floats, so non-numeric text throws NumberFormatException. The
        // remaining share is truncated to an int before being subtracted from 100: total 3 and
        // remaining 1 give 33, so 67 is returned.
        Float total = Float.valueOf(totalAmount);
        Float remaining = Float.valueOf(remainingAmount);
        int precent = (int) (remaining / total * 100);
        int newPrecent = 100 - precent;

        return newPrecent;
    }

    // 根据标的状态设置状态图片
    private void initFirstItem() {
        // Only statuses "1", "3", "4", "5" and "7" change the image; any other keeps the layout's
        // default.
        switch (mInfoData.getLoanStatus()) {
            case "1":
                stateImg.setImageResource(R.drawable.fullmark);
                break;
            case "3":
                stateImg.setImageResource(R.drawable.haikuan);
                break;
            case "4":
                stateImg.setImageResource(R.drawable.hasbeencompleted);
                break;
            case "5":
                stateImg.setImageResource(R.drawable.lflowlabel);
                break;
            case "7":
                stateImg.setImageResource(R.drawable.hasended);
                break;
        }
    }

    private void switchViewShow() {
        // Statuses "3" and "4" show the repayment-plan tab and remember that in isThreeShow; "1",
        // "5" and "7" hide it. Any other status leaves isThreeShow false, so the next
        // isShowThreeView call hides the tab.
        switch (mInfoData.getLoanStatus()) {
            case "1":
            case "5":
            case "7":
                removeThreeView();
                break;
            case "3":
            case "4":
                showThreeView();
                isThreeShow = true;
                break;
        }
    }

    /**
     * Load-more is disabled and the title header removed so the single no-data row stands alone.
     */
    private void setNoDataView() {
        mXListView.setPullLoadEnable(false);
        mXListView.removeHeaderView(repay_titletext);
        mXListView.setAdapter(mNoDataAdapter);
    }

    private void isShowThreeView() {
        if (isThreeShow) {
            showThreeView();
        } else {
            removeThreeView();
        }
    }

    /**
     * Resets the third tab's text to the unselected color whenever it is made visible again.
     */
    private void showThreeView() {
        seBtn_reparyRe.setTextColor(defColor);
        seBtn_reparyRe.setVisibility(View.VISIBLE);
        repayBtnRepayReLlayout.setVisibility(View.VISIBLE);
    }

    private void removeThreeView() {
        seBtn_reparyRe.setVisibility(View.GONE);
        repayBtnRepayReLlayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        // Rereads the stored login flag when returning to this activity, provided the top bar was
        // set up.
        if (mTopbar != null && topBarManage != null) {
            isLogin = SharePrefUtil.getString(this, "isLogin", "N");
        }
        super.onRestart();
    }

    /**
     * 没有数据加载完时
     */
    private void showNoWhenLoading() {
        // Runs first on every tab click: drops the old tab's rows and hides both list and web view
        // until the tab's show*BtnClick makes the right one visible.
        mXListView.setAdapter(null);
        mXListView.setPullLoadEnable(false);

        mXListView.setVisibility(View.INVISIBLE);
        repay_webview.setVisibility(View.INVISIBLE);
        mXListView.removeHeaderView(repay_titletext);
    }

    private void showLeftBtnClick() {
        // Type "2" shows the web page in place of the list; other types show the list without the
        // title header and without paging.
        if ("2".equals(mInfoData.getLoanType())) { // 新手标
            repay_webview.setVisibility(View.VISIBLE);
            mXListView.setVisibility(View.GONE);
        } else {
            repay_webview.setVisibility(View.GONE);
            mXListView.setVisibility(View.VISIBLE);
            mXListView.removeHeaderView(repay_titletext);
            mXListView.setPullLoadEnable(false);
        }

        seBtn_product.setTextColor(selColor);
        seBtn_loanRe.setTextColor(defColor);
        seBtn_reparyRe.setTextColor(defColor);
        // Leaving the other tabs' adapters null means their next click refetches, and any pending
        // load-more for them drops its page.
        mLoanReAdapter = null;
        mPlanAdapter = null;
    }

    private void showCenterBtnClick() {
        mXListView.setPullLoadEnable(true);
        mXListView.setVisibility(View.VISIBLE);

        // showNoWhenLoading has just removed repay_titletext; it is added back only while fewer
        // than two headers are present, so it is not stacked twice.
        if (mXListView.getHeaderViewsCount() < 2)
            mXListView.addHeaderView(repay_titletext);

        seBtn_product.setTextColor(defColor);
        seBtn_loanRe.setTextColor(selColor);
        seBtn_reparyRe.setTextColor(defColor);

        mBorrowAdapter = null;
        mProductAdapter = null;
        repay_webview.setVisibility(View.GONE);
        mPlanAdapter = null;
    }

    private void showRightBtnClick() {
        mXListView.setPullLoadEnable(true);
        mXListView.setVisibility(View.VISIBLE);
        // The plan tab shows no title header.
        mXListView.removeHeaderView(repay_titletext);

        seBtn_product.setTextColor(defColor);
        seBtn_loanRe.setTextColor(defColor);
        seBtn_reparyRe.setTextColor(selColor);

        mBorrowAdapter = null;
        mProductAdapter = null;
        repay_webview.setVisibility(View.GONE);
        mLoanReAdapter = null;
    }

    /**
     * 将新手标设置为WebView显示
     *
     * @param uri
     */
    private void loadedWebView(String uri) {
        // The intro page needs JavaScript. From API 21, mixed content is refused, so no http
        // resource (or script injected into one) loads inside an https page.
        repay_webview.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            repay_webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The client is set after loadUrl; its override loads every link in this same view and
        // returns true, so navigation stays inside the page.
        repay_webview.loadUrl(uri);
        repay_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * 在线客服的新手引导提示
     */
    private void resetFirstGuid() {
        // The preference defaults to "Y", so the tip shows until a click stores "N"; the tip image
        // is aligned to the parent's right edge.
        String isFirstOnLineService = SharePrefUtil.getString(this, getResources().getString(R.string.firstOnLineService), "Y");

        if ("Y".equals(isFirstOnLineService)) {
            rlTip.setVisibility(View.VISIBLE);
            imgTip.setImageResource(R.drawable.ic_guid_online_service);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            imgTip.setLayoutParams(params);
        } else {
            rlTip.setVisibility(View.GONE);
        }
    }

    /**
     * The first click stores firstOnLineService as "N"; once it is already "N", a click clears
     * firstInvestBaseInfo instead. resetFirstGuid rechecks only firstOnLineService, so the tip
     * hides after the first click.
     */
    @Event(value = {R.id.img_tip, R.id.rl_tip}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_tip:
            case R.id.rl_tip:
                if ("Y".equals(SharePrefUtil.getString(this, getResources().getString(R.string.firstOnLineService), "Y")))
                    SharePrefUtil.saveString(this, getResources().getString(R.string.firstOnLineService), "N");
                else if ("Y".equals(SharePrefUtil.getString(this, getResources().getString(R.string.firstInvestBaseInfo), "Y")))
                    SharePrefUtil.saveString(this, getResources().getString(R.string.firstInvestBaseInfo), "N");
                resetFirstGuid();
                break;
            default:
                break;
        }
    }

    /**
     * Tags the page group and sets four page variables: title, deadline with time unit, total
     * amount and earnings.
     */
    private void setGrowingInfo() {
        if (mInfoData != null) {
            GrowingIO mGrowingIO = GrowingIO.getInstance();
            mGrowingIO.setPageGroup(this, "DiscoverLoanOverActivity");
            mGrowingIO.setPS1(this, mInfoData.getTitle());
            mGrowingIO.setPS2(this, mInfoData.getDeadline() + mInfoData.getTimeUnit());
            mGrowingIO.setPS3(this, mInfoData.getTotalAmount());
            mGrowingIO.setPS4(this, mInfoData.getEarnings());
        }
    }
}
