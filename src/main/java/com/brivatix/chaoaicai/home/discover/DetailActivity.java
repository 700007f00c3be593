/*
 * Shows one promotional loan product, passed in through the intent bundle, on two tabs: product
 * details and a paged list of investment records. For loan type "2" the product tab is a WebView
 * that loads the pack's intro URL; for type "1" it is a set of native text views filled from the
 * same pack response. getSelfData fetches the pack and succesRealView renders it in whichever mode
 * isNewLoan selects, so isNewLoan is set before that request is sent. The record tab loads page 1
 * through conHttpData, which replaces mRrecordList and the adapter, and each pull-up calls
 * addMoreData to append the next ten-record page.
 */
package com.brivatix.chaoaicai.home.discover;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.discover.adapter.DiscoverLoanRecordAdapter;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.model.InvestRrecordListResp;
import com.brivatix.model.InvestRrecordResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanPackResp;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 产品促销详情类
 */
@ContentView(R.layout.discover_loanselfinfo_activity)
public class DetailActivity extends BaseActivity {

	@ViewInject(R.id.twoInfo_topBar)
	private View topBar;

	@ViewInject(R.id.productinfo_product)
	private RadioButton productRaBtn;

	// 活动记录
	@ViewInject(R.id.productinfo_record)
	private RadioButton recordRaBtn;

	@ViewInject(R.id.productinfo_activity_radG)
	private RadioGroup mGroup;

	// 活动记录
	@ViewInject(R.id.productinfo_mind_Second_xListView)
	private XListView mXListView;

	/**
	 * Built in onCreate only when topBar was injected; every request shows its progress indicator
	 * through it and clears it again in both callbacks.
	 */
	private TopBarManage topBarManage;

	// 产品条件描述
	@ViewInject(R.id.productinfo_inCondition_tv)
	private TextView JoinConditionTv;

	// 退出机制描述
	@ViewInject(R.id.productinfo_quit_tv)
	private TextView exitMethodTv;

	// 费率描述
	@ViewInject(R.id.productinfo_cost_tv)
	private TextView feeDescTv;

	// 贷款机构
	@ViewInject(R.id.productinfo_company_tv)
	private TextView companyTv;

	// 贷款名称
	@ViewInject(R.id.productinfo_Name_tv)
	private TextView loanNameTv;

	// 贷款期限
	@ViewInject(R.id.productinfo_dateline_tv)
	private TextView deadlineTv;

	// 还款方式
	@ViewInject(R.id.productinfo_repay_tv)
	private TextView repayMethodTv;

	// radioGroup左侧下标
	@ViewInject(R.id.productinfo_underLine_left)
	private View leftUnderLine;

	// radioGroup右侧下标
	@ViewInject(R.id.productinfo_underLine_right)
	private View rightUnderLine;

	/**
	 * Loan passed in under the key "mLoanData"; its title, id and type drive the bar title, every
	 * request and the display mode.
	 */
	private LoanInfoData beforeLoan;

	// 第一个LinearLayoutComponent
	@ViewInject(R.id.productinfo_mind_First_linLay)
	private LinearLayout firstLinLay;

	// 第二个LinearLayoutComponent
	@ViewInject(R.id.productinfo_mind_Second_linLay)
	private LinearLayout secondLinLay;

	@ViewInject(R.id.productinfo_webview)
	private WebView newWebView;
	// 标识是否是新手贷
	private boolean isNewLoan = false;

	/**
	 * List currently backing mRecordAdapter. conHttpData swaps in a new list object on each reload
	 * and addMoreData appends to it, so its identity also marks which load a pending page belongs
	 * to.
	 */
	private List<InvestRrecordResp> mRrecordList;// 理财人Bean对象

	private DiscoverLoanRecordAdapter mRecordAdapter;

	@ViewInject(R.id.noData_img)
	private ImageView noDataImg;
	// 当前理财人的页码值
	private int pageNo = 1;

	/**
	 * Last pack response, kept so that succesRealView can read it after the request returns.
	 */
	private LoanPackResp mPackResp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The starting Activity must put a LoanInfoData under "mLoanData" inside the bundle stored
		// at ConstantData.INTENT_FROM_BUNDLE.
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
		beforeLoan = (LoanInfoData) bundle.get("mLoanData");

		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, this);
			topBarManage.setLeftButton("", true);
			topBarManage.initTopBarTitle(beforeLoan.getTitle());
			topBarManage.TopProgress(true);
		}

		// Only types "2" and "1" pick a layout and fetch the pack; any other type leaves the
		// content views as the layout declares them and loads nothing until a tab is checked.
		switch (beforeLoan.getLoanType()) {
		case "2": // 当新手贷的时候 关闭产品描述界面的 用户提示
			isNewLoan = true;
			showH5();
			getSelfData();
			break;
		case "1":
			isNewLoan = false;
			showUserInfo();
			getSelfData();
			break;
		}
		initView();
	}

	/**
	 *  初始化WebView
	 */
	private void initWebView(String h5URL) {
		// JavaScript is enabled and the load is started before the client is attached; the
		// progress indicator is cleared right away, not when the page finishes.
		newWebView.getSettings().setJavaScriptEnabled(true);
		newWebView.loadUrl(h5URL);
		newWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView webView,
					SslErrorHandler sslErrorHandler, SslError sslError) {
				// Any certificate error cancels that load, so such a page stays blank.
				sslErrorHandler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the page opens loads in this same WebView rather than an outside
				// browser; returning true tells the WebView the navigation was handled here.
				view.loadUrl(url);
				return true;
			}
		});
		topBarManage.TopProgress(false);
	}

	/**
	 * 开启页面的时候初始化 界面
	 */
	private void initView() {
		// Paging is pull-up only; pull-down refresh is off, which is why onRefresh stays empty.
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(false);
		// The header row is added once, here, before conHttpData sets any adapter.
		mXListView.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.part2_human_money_time, null));
		mXListView
				.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
					}

					@Override
					public void onLoadMore() {
						// The counter is raised before the request and lowered again if that
						// page fails, so the next pull asks for the same page.
						pageNo++;
						addMoreData(pageNo);
					}
				});

		showLeftRadio();
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Returning to the product tab resets paging to 1 and requests the pack again,
				// restoring the WebView or the text views for the current loan mode.
				switch (checkedId) {
				case R.id.productinfo_product:
					pageNo = 1;
					showLeftRadio();

					if(isNewLoan){
						showH5();
					}else{
						showUserInfo();
					}
					getSelfData();
					break;
				case R.id.productinfo_record: // 开启产品促销记录
					// Pull-up is enabled again on each visit because the record list is reloaded
					// from page 1.
					mXListView.setPullLoadEnable(true);
					showRightRadio();
					conHttpData();
					break;
				}
			}
		});
	}
	

	/** 加载第一个数据 */
	private void getSelfData() {
		topBarManage.TopProgress(true);
		getAppService().queryLoanPack(beforeLoan.getLoanId(),new CoreCallbackListener<ApiResponse<LoanPackResp>>() {

					@Override
					public void onSuccess(ApiResponse<LoanPackResp> data) {
						mPackResp = data.getObj();
						// Only a successFlag of "Y" renders the pack; otherwise the views keep
						// their previous content and only the progress indicator is cleared.
						if("Y".equals(mPackResp.getSuccessFlag())){
							succesRealView();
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
	

	/** 首先请求网络数据 */
	private void conHttpData() {
		topBarManage.TopProgress(true);
		// Always asks for page "1" with page size "10"; the result replaces mRrecordList and gets
		// a fresh adapter, which also makes any pending addMoreData append discard itself.
		getAppService().queryInvestRrecord(beforeLoan.getLoanId(),
				beforeLoan.getLoanType(), "1", "10",
				new CoreCallbackListener<ApiResponse<InvestRrecordListResp>>() {

					@Override
					public void onSuccess(ApiResponse<InvestRrecordListResp> data) {
						InvestRrecordListResp infos = data.getObj();
						if ("Y".equals(infos.getSuccessFlag())) {
							mRrecordList = infos.getInvestRrecordList();
							if (mRrecordList == null || mRrecordList.size() <= 0) {
								showNoData();
							} else {
								mRecordAdapter = new DiscoverLoanRecordAdapter(
										DetailActivity.this, mRrecordList);
								mXListView.setAdapter(mRecordAdapter);
								// Fewer than ten rows on the first page means there is no second
								// page: 7 rows ends loading here, while exactly 10 leaves pull-up
								// open.
								if (mRrecordList.size() < 10) {
									mXListView.stopLoadMoreNoData();
								}
								showManMoneyTime();
							}
						} else {
							showNoData();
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
	 * 活动记录滑动加载刷新机制 加载更多item 数据
	 */
	private void addMoreData(final int pageNum) {
		// Captures the list object current at request time; if conHttpData replaces mRrecordList
		// before the delayed append runs, this page is dropped rather than mixed into the new
		// list.
		final List<InvestRrecordResp> targetList = mRrecordList;
		topBarManage.TopProgress(true);
		getAppService().queryInvestRrecord(
				beforeLoan.getLoanId(),
				beforeLoan.getLoanType(),
				pageNum + "",
				"10",
				new CoreCallbackListener<ApiResponse<InvestRrecordListResp>>() {

					@Override
					public void onSuccess(
							ApiResponse<InvestRrecordListResp> data) {
						InvestRrecordListResp addListResp = data.getObj();
						final List<InvestRrecordResp> addRrecordList = addListResp
								.getInvestRrecordList();
						if ("Y".equals(addListResp.getSuccessFlag())) {
							// The append runs 500 ms later through a Handler, after which the
							// list's loading state is ended with the page just received.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (targetList != mRrecordList) {
										return;
									}
									if (addRrecordList != null) {
										mRrecordList.addAll(addRrecordList);
										mRecordAdapter
												.notifyDataSetChanged();
									}
									// XListView关闭加载更多的方法
									mXListView
											.stopLoadMoreIsTen(addRrecordList);
								}
							}, 500);
						} else {
							// Rolls back only if no later pull or tab reset has changed pageNo:
							// requesting page 3 and failing sets it to 2, but if the product tab
							// reset it to 1 meanwhile it stays 1.
							if (pageNo == pageNum) {
								pageNo = pageNum - 1;
							}
							mXListView.stopLoadMore();
						}

						topBarManage.TopProgress(false);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						if (pageNo == pageNum) {
							pageNo = pageNum - 1;
						}
						checkErrorCode(errorCode);
						mXListView.stopLoadMore();
						topBarManage.TopProgress(false);
					}
				});
	}

	/** 实体类存在数据 */
	private void succesRealView() {
		// isNewLoan selects either the WebView intro URL or the native text fields; only the
		// chosen set is filled.
		if (isNewLoan) {
			initWebView(mPackResp.getNoviceIntroductionUrl());
		} else {
			JoinConditionTv.setText(mPackResp.getJoinCriteria());
			exitMethodTv.setText(mPackResp.getQuitCriteria());
			feeDescTv.setText(mPackResp.getFee());
			companyTv.setText(mPackResp.getInfo());
			loanNameTv.setText(mPackResp.getLoanName());
			// Deadline and time unit are joined with no separator between them.
			deadlineTv.setText(mPackResp.getDeadline() + mPackResp.getTimeUnit());
			repayMethodTv.setText(mPackResp.getRepayMethod());
		}
	}

	/**
	 * 显示H5页面
	 */
	private void showH5() {
		firstLinLay.setVisibility(View.GONE);
		secondLinLay.setVisibility(View.GONE);
		newWebView.setVisibility(View.VISIBLE);
	}

	/** 显示用户的基本信息 */
	private void showUserInfo() {
		newWebView.setVisibility(View.GONE);
		secondLinLay.setVisibility(View.GONE);
		firstLinLay.setVisibility(View.VISIBLE);
	}

	/** 显示左侧下标 */
	private void showLeftRadio() {
		leftUnderLine.setVisibility(View.VISIBLE);
		rightUnderLine.setVisibility(View.INVISIBLE);
	}

	/** 显示右侧下标并隐藏其他内容 */
	private void showRightRadio() {
		leftUnderLine.setVisibility(View.INVISIBLE);
		rightUnderLine.setVisibility(View.VISIBLE);

		firstLinLay.setVisibility(View.GONE);
		// The record panel is made INVISIBLE rather than shown until conHttpData picks showNoData
		// or showManMoneyTime.
		secondLinLay.setVisibility(View.INVISIBLE);
		newWebView.setVisibility(View.GONE);
	}

	/** 没有网络记录可以显示 */
	private void showNoData() {
		// Shows the record panel with the empty image in place of the list.
		firstLinLay.setVisibility(View.GONE);
		newWebView.setVisibility(View.GONE);
		secondLinLay.setVisibility(View.VISIBLE);
		mXListView.setVisibility(View.GONE);
		noDataImg.setVisibility(View.VISIBLE);
	}

	/** 网络有效数据可以显示 */
	private void showManMoneyTime() {
		firstLinLay.setVisibility(View.GONE);
		newWebView.setVisibility(View.GONE);
		secondLinLay.setVisibility(View.VISIBLE);
		mXListView.setVisibility(View.VISIBLE);
		noDataImg.setVisibility(View.GONE);
	}

}
