/*
 * Shows one loan, passed in through the intent bundle, on two tabs: borrower details and a paged
 * list of investment records. getPersonDataTo requests the borrower for the loan id, and
 * initDataBorrow fills the header and borrower fields, mixing values from that response with
 * values from the passed LoanInfoData. Opening the record tab calls conHttpData for page 1 of ten
 * records, which replaces mRrecordList and the adapter; each pull-up then calls addMoreData for
 * the next page, tracked in pageNum. The borrower tab resets pageNum to 1 and requests the
 * borrower again on every visit.
 */
package com.brivatix.chaoaicai.home.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BorrowerResp;
import com.brivatix.model.InvestRrecordListResp;
import com.brivatix.model.InvestRrecordResp;
import com.brivatix.model.LoanInfoData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人贷款-->三标 借款人信息界面
 */
@ContentView(R.layout.discover_loanpersoninfo_activity)
public class DetailSanBiaoActivity extends BaseActivity {

	// ____________左侧LinearLayout-------
	// 第一个LinearLayoutComponent
	@ViewInject(R.id.productdisperse_mind_First_linLay)
	private LinearLayout firstLayout;

	// 第二个LinearLayoutComponent
	@ViewInject(R.id.productdisperse_mind_Second_linLay)
	private LinearLayout secondLayout;

	// ---------顶部TopBar-------
	@ViewInject(R.id.borrow_topBar)
	private View topBar;

	// 活动记录
	@ViewInject(R.id.productdisperse_record_rbt)
	private RadioButton record_rbt;

	// 借款信息
	@ViewInject(R.id.productdisperse_borrowinfo_rbt)
	private RadioButton borrowInfo_rbt;

	@ViewInject(R.id.productdisperse_radioGroup)
	private RadioGroup mRadioGroup;

	// 活动记录
	@ViewInject(R.id.productdisperse_mind_Second_xListView)
	private XListView mXListView;

	// radioGroup左侧下标
	@ViewInject(R.id.productdisperse_underLine_left)
	private View underLine_left;

	// radioGroup右侧下标
	@ViewInject(R.id.productdisperse_underLine_right)
	private View underLine_right;

	/**
	 * Created only when topBar is injected; every request shows and clears its progress indicator
	 * through it.
	 */
	private TopBarManage topBarManage;

	/**
	 * Loan from the intent; it supplies the id and type for requests and the amount, deadline,
	 * rate and repay method shown in the header.
	 */
	private LoanInfoData beforeLoan;

	// 头部借款总金额
	@ViewInject(R.id.productdisperse_totalAmt_tv)
	private TextView totalAmt;

	// 头部借款期限
	@ViewInject(R.id.productdisperse_deadline_tv)
	private TextView deadline;

	// 头部借款年利率
	@ViewInject(R.id.productdisperse_yearRate_tv)
	private TextView yearRate;

	// 借款用途
	@ViewInject(R.id.productdisperse_loanUse_tv)
	private TextView loanUse;

	@ViewInject(R.id.productdisperse_repayMethod_tv)
	private TextView repayMethod;

	// 借款保障信息
	@ViewInject(R.id.productdisperse_sureMethod_tv)
	private TextView sureMethod;

	// 借款人姓名
	@ViewInject(R.id.productdisperse_loanerName_tv)
	private TextView loanerName;

	// 借款人性别
	@ViewInject(R.id.productdisperse_loanerSex_tv)
	private TextView loanerSex;

	// 借款人年龄
	@ViewInject(R.id.productdisperse_loanerAge_tv)
	private TextView loanerAge;

	// 借款人学历
	@ViewInject(R.id.productdisperse_loanerSchool_tv)
	private TextView loanerSchool;

	// 借款人婚姻状况
	@ViewInject(R.id.productdisperse_loanerMarriage_tv)
	private TextView loanerMarriage;

	// 借款人子女状况
	@ViewInject(R.id.productdisperse_loanerChild_tv)
	private TextView loanerChild;

	// 显示借款人信息实体类
	private BorrowerResp mBorrower;

	// 点击其中一个理财人的 数据集合
	private List<InvestRrecordResp> mRrecordList;

	/**
	 * Created anew by every first-page load around the current mRrecordList.
	 */
	private DiscoverLoanRecordAdapter mRecordAdapter;

	@ViewInject(R.id.noData_img)
	private ImageView noDataImg;

	/**
	 * Last page requested by pull-up; it starts at 1 in onCreate, so the first pull asks for page
	 * 2.
	 */
	private int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
		beforeLoan = (LoanInfoData) bundle.get("mLoanData");
		pageNum = 1;

		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, this);
			topBarManage.setLeftButton(true);
			topBarManage.initTopBarTitle(beforeLoan.getTitle());
			topBarManage.TopProgress(true);
		}
		// The borrower request is sent before initView wires the tabs, so the default borrower tab
		// fills without a tap.
		getPersonDataTo();
		initView();
	}

	/** 对页面的初始化 */
	private void initView() {
		// Starts as an empty list so that addMoreData has a list object to capture before the
		// first record load; conHttpData later replaces it.
		mRrecordList = new ArrayList<InvestRrecordResp>();
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(false);
		mXListView.addHeaderView(getLayoutInflater().inflate(
				R.layout.part2_human_money_time, null));

		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}
			@Override
			public void onLoadMore() {
				// The counter is raised before the request and lowered again if that page
				// fails, so the next pull asks for the same page.
				pageNum = pageNum + 1;
				addMoreData(pageNum);
			}
		});
		openLeftRadio();
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Each visit to the borrower tab resets paging, fetches the borrower again and
				// shows the first layout.
				case R.id.productdisperse_borrowinfo_rbt: // 借款信息
					pageNum = 1;

					openLeftRadio();
					getPersonDataTo();
					showUserInfo();
					break;
				case R.id.productdisperse_record_rbt: // 活动记录
					// Pull-up is re-enabled before page 1 is reloaded.
					mXListView.setPullLoadEnable(true);
					openRightRadio();
					conHttpData();
					break;
				}

			}
		});
	}

	/**
	 * 加载第一个radioButton的控件的数据
	 */
	private void initDataBorrow() {
		loanUse.setText(mBorrower.getLoanInfo());
		// Amount, deadline, rate and repay method come from the intent's loan, the rest from the
		// borrower response; the deadline is always labelled in months and the guarantee text is
		// fixed.
		totalAmt.setText(StringUtils.getFormatMoney(beforeLoan.getTotalAmount()));
		deadline.setText(beforeLoan.getDeadline() + "个月");
		yearRate.setText(beforeLoan.getEarnings() + "%");
		repayMethod.setText(beforeLoan.getRepayMethod());
		sureMethod.setText("本息保障");
		// The name is passed through StringUtils.getNameSecret before it is displayed.
		loanerName.setText(StringUtils.getNameSecret(mBorrower.getName()));
		loanerSex.setText(mBorrower.getGender());
		loanerAge.setText(mBorrower.getAge());
		loanerSchool.setText(mBorrower.getEducationBackground());
		loanerMarriage.setText(mBorrower.getMarriage());
		loanerChild.setText(mBorrower.getChildrenIn());
	}

	/** 显示借款人员信息Layout 显示出来 */
	private void showUserInfo() {
		firstLayout.setVisibility(View.VISIBLE);
		secondLayout.setVisibility(View.INVISIBLE);
	}

	/** 头部借款人信息 */
	private void getPersonDataTo() {
		topBarManage.TopProgress(true);
		getAppService().queryBorrower(beforeLoan.getLoanId(),
				new CoreCallbackListener<ApiResponse<BorrowerResp>>() {

					@Override
					public void onSuccess(ApiResponse<BorrowerResp> data) {
						mBorrower = data.getObj();
						// Fields are filled only when successFlag is "Y"; otherwise the previous
						// values stay on screen.
						if ("Y".equals(mBorrower
								.getSuccessFlag())) {
							initDataBorrow();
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

	/** 请求出借人活动记录数据 */
	private void conHttpData() {
		topBarManage.TopProgress(true);
		// Always asks for page 1 with size 10; replacing mRrecordList here makes any pending
		// append from addMoreData discard itself.
		getAppService().queryInvestRrecord(beforeLoan.getLoanId(),
				beforeLoan.getLoanType(), "1", "10",
				new CoreCallbackListener<ApiResponse<InvestRrecordListResp>>() {

					@Override
					public void onSuccess(ApiResponse<InvestRrecordListResp> data) {
						InvestRrecordListResp investRrecordListResp = data.getObj();
						if ("Y"
								.equals(investRrecordListResp.getSuccessFlag())) {
							mRrecordList = investRrecordListResp.getInvestRrecordList();

							if (mRrecordList == null || mRrecordList.size() <= 0) {
								showNoData();
							} else {
								mRecordAdapter = new DiscoverLoanRecordAdapter(
										DetailSanBiaoActivity.this, mRrecordList);
								mXListView.setAdapter(mRecordAdapter);
								showManMonenyTime();

								// Fewer than 10 rows on page 1, for example 4, ends pull-up at
								// once because no second page can exist.
								if (mRrecordList.size() < 10) {
									mXListView.stopLoadMoreNoData();
								}
							}
						} else {
							showNoData(); // 无网络记录显示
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
	 * 活动记录滑动加载刷新 添加更多数据
	 */
	private void addMoreData(final int pageNo) {
		// Identity of the list at request time, compared after the delay so that a page from an
		// older load is not appended to a reloaded list.
		final List<InvestRrecordResp> targetList = mRrecordList;
		topBarManage.TopProgress(true);
		getAppService().queryInvestRrecord(
				beforeLoan.getLoanId(),
				beforeLoan.getLoanType(),
				pageNo + "",
				"10",
				new CoreCallbackListener<ApiResponse<InvestRrecordListResp>>() {

					@Override
					public void onSuccess(
							ApiResponse<InvestRrecordListResp> data) {
						InvestRrecordListResp addListResp = data.getObj();
						final List<InvestRrecordResp> addRrecordList = addListResp
								.getInvestRrecordList();
						if ("Y".equals(addListResp
								.getSuccessFlag())) {
							// The append waits 500 ms through a Handler before the adapter is told
							// the data changed.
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
									mXListView
											.stopLoadMoreIsTen(addRrecordList);
								}
							}, 500);
						} else {
							// Rolls back only when pageNum still equals the requested page: page 4
							// failing sets it to 3, but if the borrower tab reset it to 1 first it
							// stays 1.
							if (pageNum == pageNo) {
								pageNum = pageNo - 1;
							}
							mXListView.stopLoadMore();
						}
						topBarManage.TopProgress(false);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						if (pageNum == pageNo) {
							pageNum = pageNo - 1;
						}
						checkErrorCode(errorCode);
						mXListView.stopLoadMore();
						topBarManage.TopProgress(false);
					}
				});
	}

	/**
	 * 没有网络记录可以显示
	 */
	private void showNoData() {
		// Only swaps the list for the empty image; it relies on openRightRadio having already
		// shown secondLayout.
		mXListView.setVisibility(View.INVISIBLE);
		noDataImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 网络有效记录显示
	 */
	private void showManMonenyTime() {
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.VISIBLE);
		mXListView.setVisibility(View.VISIBLE);
		noDataImg.setVisibility(View.INVISIBLE);
	}

	/** 显示活动记录 */
	private void openRightRadio() {
		underLine_left.setVisibility(View.INVISIBLE);
		underLine_right.setVisibility(View.VISIBLE);

		// Switching to records shows the record panel at once; its list or empty image is chosen
		// when conHttpData returns.
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.VISIBLE);
	}

	/** 显示借款信息 */
	private void openLeftRadio() {
		underLine_left.setVisibility(View.VISIBLE);
		underLine_right.setVisibility(View.INVISIBLE);

		firstLayout.setVisibility(View.VISIBLE);
		secondLayout.setVisibility(View.INVISIBLE);
	}

}
