/*
 * Shows a signed-in user's investments in three tabs (pending repayment, bidding, finished) inside
 * one XListView. Two inflated header rows hold the animated totals and a tab strip, and a second
 * tab bar appears once those rows scroll away. Both strips, pull-to-refresh, load-more and the
 * retry row all act through the shared selectNo and the per-tab page counters. For each tab, a
 * first-page loader and an append loader request pages of five rows and fill the list from the
 * handler reply. Tapping a data row queries that loan's details and, for some loan statuses, opens
 * a detail screen.
 */
package com.brivatix.chaoaicai.home.asset;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.adapter.InvestFinishAdapter;
import com.brivatix.chaoaicai.home.adapter.InvestRepayAdapter;
import com.brivatix.chaoaicai.home.adapter.InvestYingAdapter;
import com.brivatix.chaoaicai.home.discover.DiscoverLoanOverActivity;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.countView.CountView;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.dialog.LoadingView;
import com.brivatix.model.InvestLoanInfo;
import com.brivatix.model.InvestLoanInfoListResp;
import com.brivatix.model.InvestOverInfo;
import com.brivatix.model.InvestOverInfoListResp;
import com.brivatix.model.InvestRepayInfo;
import com.brivatix.model.InvestRepayListResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的投资（头布局为动画数字显示）
 */

@ContentView(R.layout.myinvestment_activity)
@SuppressLint("InlinedApi")
public class MyInvestmentActivity extends BaseActivity {

	@ViewInject(R.id.myinvest_xListview)
	private XListView mListView; // listview list列表视图

	/**
	 * Both views sit in the first list header. dataRepay can animate them once; every other load
	 * sets formatted text only when it differs from what is shown.
	 */
	private CountView myInvestMoney, myInvestMoneyMonth; // 投资总额 本月预期收益

	/**
	 * Starts true so the first successful repay load animates the totals. It is set false after
	 * that animation, or at once when the screen is opened after an investment, so later loads set
	 * plain text.
	 */
	private Boolean isNumberGo = true; // 是否显示数字跳动动画

	@ViewInject(R.id.btnTopLeft)
	Button btnTopLeft; // 返回上一页

	@ViewInject(R.id.img_close)
	ImageView imgClose;

	/**
	 * Read once in onCreate from shared preferences with empty defaults; only checkedItemCon adds
	 * them to a request.
	 */
	private String userId, loginToken; // 用户ID登录标示

	/**
	 * These buttons and underlines live inside the second list header. Every tab switch updates
	 * them and the matching bar buttons together, so both strips show the same tab.
	 */
	private Button rdBtn_repay, rdBtn_loaning, rdBtn_finish; // 待回款
																// 投标中 已完成
	private View rdBtn_underLine01, rdBtn_underLine02, rdBtn_underLine03;

	/**
	 * Drives every refresh, load-more and retry switch; a value outside 1 to 3 makes those
	 * switches do nothing.
	 */
	private int selectNo = 1; // 当前选项 1-待回款 2-投标中 3-已完成
	private int selColor, defColor; // 字体颜色
	/**
	 * Each list is replaced by a first-page load that has rows and is then grown in place by the
	 * matching append loader.
	 */
	private List<InvestRepayInfo> mRepayList; // 待回款数据列表
	private List<InvestLoanInfo> mLoanList; // 投标数据列表
	private List<InvestOverInfo> mOverList; // 已完成列表数据

	private InvestRepayAdapter mRepayAdapter; // 待回款适配器
	private InvestYingAdapter mYingAdapter; // 投标中适配器
	private InvestFinishAdapter mFinishAdapter; // 已完成适配器
	/**
	 * Shared by the empty-data row and the network-error row; setting it on the list replaces
	 * whatever tab rows were shown.
	 */
	private SimpleAdapter mNoDataAdapter; // 空数据时
	private LoadingView loadingImage;
	/**
	 * Container passed to LoadingView load and stop around the list requests.
	 */
	@ViewInject(R.id.myinvest_frameLay_haveData)
	private FrameLayout loadingView; // 加载动画

	@ViewInject(R.id.myinvest_top_btnArray_linLay)
	private LinearLayout mTopBtnArray;
	@ViewInject(R.id.eeorimagemyinvest)
	private LinearLayout eeorImageMyinvest;
	@ViewInject(R.id.myinvest_top_rdBtn_repay)
	private Button mTopBtn_repay; // 第一个按钮（待回款）
	@ViewInject(R.id.myinvest_top_rdBtn_loaning)
	private Button mTopBtn_loaning; // 第二个按钮（投标中）
	@ViewInject(R.id.myinvest_top_rdBtn_finish)
	private Button mTopBtn_finish; // 第三个按钮（已完成）
	@ViewInject(R.id.myinvest_radioBtn_underLine_repay)
	private View underLine_repay;
	@ViewInject(R.id.myinvest_radioBtn_underLine_loaning)
	private View underLine_loaning;
	@ViewInject(R.id.myinvest_radioBtn_underLine_finish)
	private View underLine_finish;

	@ViewInject(R.id.myinvest_topbar)
	private View mTopBar; // 顶部
	/**
	 * Built only when the top bar view was injected.
	 */
	private TopBarManage topBarManage;

	/**
	 * 投资成功后进入时的标示字符串
	 * */
	private String invest_Succes = "";
	/**
	 * Bar of duplicate tab buttons, shown or hidden by the list's scroll listener.
	 */
	@ViewInject(R.id.myinvest_second_topBar)
	private View threeChange;
	/**
	 * 各个页面的pageNum(当前页)
	 */
	private int pageNumRepay = 1, pageNumLoaning = 1, pageNumFinish = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty strings are stored when the preferences hold no value.
		userId = SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), "");
		loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");

		loadingImage = new LoadingView(this);
		defColor = getResources().getColor(R.color.card_defunct_color);
		selColor = getResources().getColor(R.color.myinvest_topBtn_text);

		if (mTopBar != null) {
			topBarManage = new TopBarManage(mTopBar, this);
			topBarManage.initTopBarTitle("我的理财");
			topBarManage.setrightButtonThree(true);
			topBarManage.setLeftButtonH5();
		}

		// initView must run before the branch below, because the branch recolours header buttons
		// that initView creates.
		initView();
		invest_Succes = getIntent().getStringExtra("InvestSucces");

		
		// An intent extra equal to "InvestSucces" opens the bidding tab with no number animation.
		// A missing or different value opens the pending tab, whose first reply animates the
		// totals.
		if (invest_Succes != null && "InvestSucces".equals(invest_Succes)) {
			/* 显示 投标中的界面 */
			pageNumLoaning = 1;
			selectNo = 2;
			isNumberGo = false;

			rdBtn_repay.setTextColor(defColor);
			rdBtn_loaning.setTextColor(selColor);
			rdBtn_finish.setTextColor(defColor);

			rdBtn_underLine01.setVisibility(View.INVISIBLE);
			rdBtn_underLine02.setVisibility(View.VISIBLE);
			rdBtn_underLine03.setVisibility(View.INVISIBLE);

			mTopBtn_repay.setTextColor(defColor);
			mTopBtn_loaning.setTextColor(selColor);
			mTopBtn_finish.setTextColor(defColor);

			underLine_repay.setVisibility(View.INVISIBLE);
			underLine_loaning.setVisibility(View.VISIBLE);
			underLine_finish.setVisibility(View.INVISIBLE);
			
			dataLoaning(); // 投标中数据
		} else {
			dataRepay(); // 待 回款 申请数据
		}

	}

	/**
	 * 选中投标中选项时重新加载投标中数据
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		// On return to the screen only the bidding tab is reloaded, starting again from page 1.
		if (selectNo == 2) {
			/* 显示 投标中的界面 */
			pageNumLoaning = 1;
			dataLoaning(); // 投标中数据
		}
	}

	/**
	 * 初始化界面
	 * */
	private void initView() {
		View mFirstHeader = getLayoutInflater().inflate(R.layout.myinvest_xlist_item01, null);
		myInvestMoney = (CountView) mFirstHeader.findViewById(R.id.myinvest_money_tv); // 投资总额
		myInvestMoneyMonth = (CountView) mFirstHeader.findViewById(R.id.myinvest_money_month_tv); // 本月预期收益
		// The first header is added only while the list holds at most one header view.
		if (mListView.getHeaderViewsCount() <= 1) {
			mListView.addHeaderView(mFirstHeader);
		}

		View mSecondHeader = getLayoutInflater().inflate(R.layout.myinvest_xlist_item02, null);
		rdBtn_repay = (Button) mSecondHeader.findViewById(R.id.myinvest_rdBtn_repay);
		rdBtn_repay.setTextColor(getResources().getColor(R.color.myinvest_topBtn_text));
		rdBtn_loaning = (Button) mSecondHeader.findViewById(R.id.myinvest_rdBtn_loaning);
		rdBtn_finish = (Button) mSecondHeader.findViewById(R.id.myinvest_rdBtn_finish);
		rdBtn_underLine01 = mSecondHeader.findViewById(R.id.myinvest_radioBtn_underLine01);
		rdBtn_underLine02 = mSecondHeader.findViewById(R.id.myinvest_radioBtn_underLine02);
		rdBtn_underLine03 = mSecondHeader.findViewById(R.id.myinvest_radioBtn_underLine03);

		// 第一个按钮（待回款）
		rdBtn_repay.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Header tab buttons first stop any loading animation left by an earlier request;
				// the bar buttons further down skip this. Every switch resets that tab's page to 1
				// before loading it.
				loadingImage.stop(loadingView);
				pageNumRepay = 1;
				selectNo = 1;

				rdBtn_repay.setTextColor(selColor);
				rdBtn_loaning.setTextColor(defColor);
				rdBtn_finish.setTextColor(defColor);

				rdBtn_underLine01.setVisibility(View.VISIBLE);
				rdBtn_underLine02.setVisibility(View.INVISIBLE);
				rdBtn_underLine03.setVisibility(View.INVISIBLE);

				mTopBtn_repay.setTextColor(selColor);
				mTopBtn_loaning.setTextColor(defColor);
				mTopBtn_finish.setTextColor(defColor);

				underLine_repay.setVisibility(View.VISIBLE);
				underLine_loaning.setVisibility(View.INVISIBLE);
				underLine_finish.setVisibility(View.INVISIBLE);
				dataRepay(); // 待 回款 申请数据
			}
		});

		// 第二个按钮（投标中）
		rdBtn_loaning.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				loadingImage.stop(loadingView);
				pageNumLoaning = 1;
				selectNo = 2;
				rdBtn_repay.setTextColor(defColor);
				rdBtn_loaning.setTextColor(selColor);
				rdBtn_finish.setTextColor(defColor);

				rdBtn_underLine01.setVisibility(View.INVISIBLE);
				rdBtn_underLine02.setVisibility(View.VISIBLE);
				rdBtn_underLine03.setVisibility(View.INVISIBLE);

				mTopBtn_repay.setTextColor(defColor);
				mTopBtn_loaning.setTextColor(selColor);
				mTopBtn_finish.setTextColor(defColor);

				underLine_repay.setVisibility(View.INVISIBLE);
				underLine_loaning.setVisibility(View.VISIBLE);
				underLine_finish.setVisibility(View.INVISIBLE);

				dataLoaning(); // 投标中数据
			}
		});

		// 已完成按钮
		rdBtn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				loadingImage.stop(loadingView);
				pageNumFinish = 1;
				selectNo = 3;

				rdBtn_repay.setTextColor(defColor);
				rdBtn_loaning.setTextColor(defColor);
				rdBtn_finish.setTextColor(selColor);

				rdBtn_underLine01.setVisibility(View.INVISIBLE);
				rdBtn_underLine02.setVisibility(View.INVISIBLE);
				rdBtn_underLine03.setVisibility(View.VISIBLE);

				mTopBtn_repay.setTextColor(defColor);
				mTopBtn_loaning.setTextColor(defColor);
				mTopBtn_finish.setTextColor(selColor);

				underLine_repay.setVisibility(View.INVISIBLE);
				underLine_loaning.setVisibility(View.INVISIBLE);
				underLine_finish.setVisibility(View.VISIBLE);

				dataFinish(); // 已完成数据
			}
		});

		// The second header is added only while the list holds at most two header views.
		if (mListView.getHeaderViewsCount() <= 2) {
			mListView.addHeaderView(mSecondHeader);
		}

		// 第一个按钮（待回款）
		mTopBtn_repay.setTextColor(getResources().getColor(R.color.myinvest_topBtn_text));
		// Bar buttons repeat the header buttons' page reset, selectNo value, colours and load.
		mTopBtn_repay.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				pageNumRepay = 1;
				selectNo = 1;

				rdBtn_repay.setTextColor(selColor);
				rdBtn_loaning.setTextColor(defColor);
				rdBtn_finish.setTextColor(defColor);

				rdBtn_underLine01.setVisibility(View.VISIBLE);
				rdBtn_underLine02.setVisibility(View.INVISIBLE);
				rdBtn_underLine03.setVisibility(View.INVISIBLE);

				mTopBtn_repay.setTextColor(selColor);
				mTopBtn_loaning.setTextColor(defColor);
				mTopBtn_finish.setTextColor(defColor);

				underLine_repay.setVisibility(View.VISIBLE);
				underLine_loaning.setVisibility(View.INVISIBLE);
				underLine_finish.setVisibility(View.INVISIBLE);

				dataRepay(); // 待 回款 申请数据
			}
		});

		// 第二个按钮（投标中）
		mTopBtn_loaning.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				pageNumLoaning = 1;
				selectNo = 2;
				rdBtn_repay.setTextColor(defColor);
				rdBtn_loaning.setTextColor(selColor);
				rdBtn_finish.setTextColor(defColor);

				rdBtn_underLine01.setVisibility(View.INVISIBLE);
				rdBtn_underLine02.setVisibility(View.VISIBLE);
				rdBtn_underLine03.setVisibility(View.INVISIBLE);

				mTopBtn_repay.setTextColor(defColor);
				mTopBtn_loaning.setTextColor(selColor);
				mTopBtn_finish.setTextColor(defColor);

				underLine_repay.setVisibility(View.INVISIBLE);
				underLine_loaning.setVisibility(View.VISIBLE);
				underLine_finish.setVisibility(View.INVISIBLE);

				dataLoaning(); // 投标中数据
			}
		});

		// 已完成按钮
		mTopBtn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				pageNumFinish = 1;
				selectNo = 3;

				rdBtn_repay.setTextColor(defColor);
				rdBtn_loaning.setTextColor(defColor);
				rdBtn_finish.setTextColor(selColor);

				rdBtn_underLine01.setVisibility(View.INVISIBLE);
				rdBtn_underLine02.setVisibility(View.INVISIBLE);
				rdBtn_underLine03.setVisibility(View.VISIBLE);

				mTopBtn_repay.setTextColor(defColor);
				mTopBtn_loaning.setTextColor(defColor);
				mTopBtn_finish.setTextColor(selColor);

				underLine_repay.setVisibility(View.INVISIBLE);
				underLine_loaning.setVisibility(View.INVISIBLE);
				underLine_finish.setVisibility(View.VISIBLE);

				dataFinish(); // 已完成数据
			}
		});

		// 监听列表滑动，头布局滑出后显示顶部选项栏
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Hidden while the first visible position is 0 or 1 and shown for any later
				// position. For example, scrolling until position 2 is at the top makes the bar
				// visible.
				if (firstVisibleItem == 0 || firstVisibleItem == 1) {
					threeChange.setVisibility(View.INVISIBLE);
				} else {
					threeChange.setVisibility(View.VISIBLE);
				}

			}
		});

		// 列表点击：查看详情，或在网络异常时重新加载
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);

				// Taps on positions 0 and 1, and on rows without data, are ignored. Rows are matched
				// by exact class, so a subclass of one of the three info types would not open details.
				if (position == 0 || 1 == position || mListView.getItemAtPosition(position) == null) {
					return;
				} else {
					// A data row starts the details query with its loan id and type; the three
					// branches differ only in the cast.
					if (mListView.getItemAtPosition(position).getClass() == InvestRepayInfo.class) {
						InvestRepayInfo checkRepayInfo = (InvestRepayInfo) mListView.getItemAtPosition(position);
						checkedItemCon(checkRepayInfo.getLoanID(), checkRepayInfo.getType());

					} else if (mListView.getItemAtPosition(position).getClass() == InvestLoanInfo.class) {
						InvestLoanInfo checkLoanInfo = (InvestLoanInfo) mListView.getItemAtPosition(position);
						checkedItemCon(checkLoanInfo.getLoanID(), checkLoanInfo.getType());
					} else if (mListView.getItemAtPosition(position).getClass() == InvestOverInfo.class) {

						InvestOverInfo checkOverInfo = (InvestOverInfo) mListView.getItemAtPosition(position);
						checkedItemCon(checkOverInfo.getLoanID(), checkOverInfo.getType());
					} else {
						// In this class only the retry row from getNoNetWorkData carries flag
						// NoNetWork. The empty-data row has no flag, so tapping it does nothing.
						if (mListView.getItemAtPosition(position) instanceof Map) {
							if ("NoNetWork".equals(((Map) mListView.getItemAtPosition(position)).get("flag"))) {
								// The retry reloads the selected tab from page 1.
								switch (selectNo) {
								case 1:
									pageNumRepay = 1;
									dataRepay(); // 待回款数据
									break;
								case 2:
									pageNumLoaning = 1;
									dataLoaning(); // 投标中数据
									break;
								case 3:
									pageNumFinish = 1;
									dataFinish(); // 已完成数据
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}
		});

		// 下拉刷新
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				switch (selectNo) {
				case 1:
					pageNumRepay = 1;
					dataRepay(); // 待回款数据
					break;
				case 2:
					pageNumLoaning = 1;
					dataLoaning(); // 投标中数据
					break;
				case 3:
					pageNumFinish = 1;
					dataFinish(); // 已完成数据
					break;
				default:
					break;
				}
				// This runs right after the request is sent, not when its reply arrives, since
				// replies reach the handler later.
				mListView.stopRefresh();

			}

			@Override
			public void onLoadMore() {
				// The page counter is raised before the request, and the append loaders lower it
				// again on a failed reply. For example, if page 2 fails the counter returns to 1,
				// so the next load-more asks for page 2 again.
				switch (selectNo) {
				case 1:
					pageNumRepay++;
					addDataRepay(pageNumRepay); // 添加待回款数据
					break;
				case 2:
					pageNumLoaning++;
					addDataLoaning(pageNumLoaning); // 添加投标中数据
					break;
				case 3:
					pageNumFinish++;
					addDataFinish(pageNumFinish); // 添加已完成数据
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Tapping the error image retries the current tab from page 1, the same as the retry row.
	 */
	@Event({ R.id.eeorimagemyinvest })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.eeorimagemyinvest:
			// 刷新
			switch (selectNo) {
			case 1:
				pageNumRepay = 1;
				dataRepay(); // 待回款数据
				break;
			case 2:
				pageNumLoaning = 1;
				dataLoaning(); // 投标中数据
				break;
			case 3:
				pageNumFinish = 1;
				dataFinish(); // 已完成数据
				break;
			default:
				break;
			}
		default:
			break;
		}
	};

	/**
	 * 投标中数据
	 */
	private void dataLoaning() {
		// Shows the loading view and re-enables pull loading, then requests page pageNumLoaning
		// with five rows.
		loadingImage.load(loadingView);
		mListView.setPullLoadEnable(true);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWINVESTLOAN);
		params.addQueryStringParameter("pageSize", "5");
		params.addQueryStringParameter("pageNo", "" + pageNumLoaning);
		Handler handlersms = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 1 carries the JSON reply in obj. 0 and -1 show the retry row, and any other
				// value only stops the loading view.
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					InvestLoanInfoListResp infos = JsonUtil.toBean(objReturn,
							InvestLoanInfoListResp.class);
					// Every successful reply refreshes the header totals, whichever tab made the
					// request.
					if ("Y".equals(infos.getSuccessFlag())) {
						// Text is set only when the formatted amount differs from the shown text,
						// so an unchanged total is left alone.
						if (myInvestMoney.getText() == null
								|| !myInvestMoney.getText().equals(StringUtils.getFormatMoney(infos.getTotalAmount()))) {
							myInvestMoney.setText(StringUtils.getFormatMoney(infos.getTotalAmount()));
						}

						if (myInvestMoneyMonth.getText() == null || !myInvestMoneyMonth.getText()
								.equals(StringUtils.getFormatMoney(infos.getThisMouthAmount()))) {
							myInvestMoneyMonth.setText(StringUtils.getFormatMoney(infos.getThisMouthAmount()));
						}
						// A non-empty reply replaces the list and builds a new adapter;
						// addDataLoaning later appends into both.
						mLoanList = infos.getList();

						if (mLoanList != null && mLoanList.size() != 0) {
							mYingAdapter = new InvestYingAdapter(MyInvestmentActivity.this, mLoanList);
							mListView.setAdapter(mYingAdapter);
							mListView.setVisibility(View.VISIBLE);
							loadingImage.stop(loadingView);
							// For a page of at most five rows, two or fewer hide the footer and
							// three to five show it. For example, 4 rows shows the footer and 2
							// rows hides it. More than five rows leaves the footer as it was.
							if (5 >= mLoanList.size()) {
								if (2 >= mLoanList.size()) {
									mListView.getmFooterView().setVisibility(View.GONE);
								} else {
									mListView.getmFooterView().setVisibility(View.VISIBLE);
								}
							}

						} else {
							mListView.setVisibility(View.VISIBLE);
							setNoDataView(); // 显示没有数据空白界面
							loadingImage.stop(loadingView);

						}

					} else {
						// A reply whose flag is not Y shows the empty-data row, not the retry row.
						setNoDataView(); // 显示没有数据空白界面
						mListView.setVisibility(View.VISIBLE);

					}
					loadingImage.stop(loadingView);

				} else {
					loadingImage.stop(loadingView);
					if (-1 == msg.what) {
						setNoNetWorkView();
					} else if (msg.what == 0) {
						// -1 and 0 lead to the same retry row.
						setNoNetWorkView();
					}
				}
			}
		};

		HttpUtil.getInstance().sendLogin(MyInvestmentActivity.this, params, handlersms);
	}

	/**
	 * 已完成数据
	 */
	private void dataFinish() {
		// Same flow as the bidding load, but for page pageNumFinish of the finished tab.
		mListView.setPullLoadEnable(true);
		loadingImage.load(loadingView);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWINVESTOVER);
		params.addQueryStringParameter("pageSize", "5");
		params.addQueryStringParameter("pageNo", "" + pageNumFinish);
		Handler handlersms = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					InvestOverInfoListResp infos = JsonUtil.toBean(objReturn,
							InvestOverInfoListResp.class);
					if ("Y".equals(infos.getSuccessFlag())) { // 返回成功
						if (myInvestMoney.getText() == null
								|| !myInvestMoney.getText().equals(StringUtils.getFormatMoney(infos.getTotalAmount()))) {
							myInvestMoney.setText(StringUtils.getFormatMoney(infos.getTotalAmount()));
						}

						if (myInvestMoneyMonth.getText() == null || !myInvestMoneyMonth.getText()
								.equals(StringUtils.getFormatMoney(infos.getThisMouthAmount()))) {
							myInvestMoneyMonth.setText(StringUtils.getFormatMoney(infos.getThisMouthAmount()));
						}

						// Replaces mOverList, which addDataFinish later appends into through
						// mFinishAdapter.
						mOverList = infos.getList();
						if (mOverList != null && mOverList.size() != 0) {
							mFinishAdapter = new InvestFinishAdapter(MyInvestmentActivity.this, mOverList);
							mListView.setAdapter(mFinishAdapter);
							mListView.setVisibility(View.VISIBLE);
							if (5 >= mOverList.size()) {
								if (2 >= mOverList.size()) {
									mListView.getmFooterView().setVisibility(View.GONE);
								} else {
									mListView.getmFooterView().setVisibility(View.VISIBLE);
								}
							}

						} else {
							setNoDataView(); // 显示没有数据空白界面
							mListView.setVisibility(View.VISIBLE);

						}

					} else {
						setNoDataView(); // 显示没有数据空白界面
						mListView.setVisibility(View.VISIBLE);
					}
					loadingImage.stop(loadingView);

				} else {
					loadingImage.stop(loadingView);
					if (-1 == msg.what) {
						setNoNetWorkView();
					} else if (msg.what == 0) {
						setNoNetWorkView();
					}
				}

			}
		};

		HttpUtil.getInstance().sendLogin(MyInvestmentActivity.this, params, handlersms);

	}

	/**
	 * 待回款数据，首次加载时头部金额以数字跳动显示
	 */
	private void dataRepay() {
		// This first-page loader is the only place the totals can be animated; see isNumberGo.
		mListView.setPullLoadEnable(true);
		loadingImage.load(loadingView);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWINVESTREPAY);
		params.addQueryStringParameter("pageSize", "5");
		params.addQueryStringParameter("pageNo", "" + pageNumRepay);
		Handler handlersms = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					InvestRepayListResp infos = JsonUtil.toBean(objReturn,
							InvestRepayListResp.class);
					if ("Y".equals(infos.getSuccessFlag())) { // 返回成功
						if (isNumberGo) {
							// A missing amount animates to 0. A present amount must parse as a
							// float, so "1200.50" animates to 1200.5, and a non-numeric string
							// throws NumberFormatException.
							if (infos.getTotalAmount() != null) {
								myInvestMoney.showNumberWithAnimation(Float.valueOf(infos.getTotalAmount()));
							} else {
								myInvestMoney.showNumberWithAnimation(0.0F);
							}

							if (infos.getThisMouthAmount() != null) {
								myInvestMoneyMonth.showNumberWithAnimation(Float.valueOf(infos.getThisMouthAmount()));
							} else {
								myInvestMoneyMonth.showNumberWithAnimation(0.0F);
							}
							isNumberGo = false;
						} else {

							if (myInvestMoney.getText() == null || !myInvestMoney.getText()
									.equals(StringUtils.getFormatMoney(infos.getTotalAmount()))) {
								myInvestMoney.setText(StringUtils.getFormatMoney(infos.getTotalAmount()));
							}

							if (myInvestMoneyMonth.getText() == null || !myInvestMoneyMonth.getText()
									.equals(StringUtils.getFormatMoney(infos.getThisMouthAmount()))) {
								myInvestMoneyMonth.setText(StringUtils.getFormatMoney(infos.getThisMouthAmount()));
							}
						}
						// A non-empty reply replaces mRepayList and mRepayAdapter, which
						// addDataRepay appends into.
						mRepayList = infos.getList();
						if (mRepayList != null && mRepayList.size() != 0) {
							mRepayAdapter = new InvestRepayAdapter(MyInvestmentActivity.this, mRepayList);
							mListView.setAdapter(mRepayAdapter);
							mListView.setVisibility(View.VISIBLE);
							if (5 >= mRepayList.size()) {
								if (2 >= mRepayList.size()) {
									mListView.getmFooterView().setVisibility(View.GONE);
								} else {
									mListView.getmFooterView().setVisibility(View.VISIBLE);
								}
							}

						} else {
							setNoDataView(); // 显示没有数据空白界面
							mListView.setVisibility(View.VISIBLE);
							loadingImage.stop(loadingView);

						}

					} else {
						setNoDataView(); // 显示没有数据空白界面
						mListView.setVisibility(View.VISIBLE);
					}
					loadingImage.stop(loadingView);

				} else {
					loadingImage.stop(loadingView);
					if (-1 == msg.what) {
						setNoNetWorkView();
					} else if (msg.what == 0) {
						setNoNetWorkView();
					}
				}

			}
		};
		HttpUtil.getInstance().sendLogin(MyInvestmentActivity.this, params, handlersms);
	}

	/**
	 * 加载更多投标中数据
	 * 
	 * @param pageNoLoaning
	 */
	private void addDataLoaning(int pageNoLoaning) {
		// This fetches the page held in pageNumLoaning, which onLoadMore has already advanced. A
		// failed reply steps the page back, stops the footer and the loading view, and keeps the
		// rows already shown.
		loadingImage.load(loadingView);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWINVESTLOAN);
		params.addQueryStringParameter("pageSize", "5");
		params.addQueryStringParameter("pageNo", "" + pageNumLoaning);
		Handler handlersms = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					InvestLoanInfoListResp infos = JsonUtil.toBean(objReturn,
							InvestLoanInfoListResp.class);
					if ("Y".equals(infos.getSuccessFlag())) {
						final List<InvestLoanInfo> addList = infos.getList();
						// New rows are appended after a 500 ms delay. They are added only when
						// both the bidding list and its adapter already exist from an earlier
						// first-page load.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (addList != null) {
									if (mLoanList != null) {
										if (mYingAdapter != null) {
											mLoanList.addAll(addList);
											mYingAdapter.notifyDataSetChanged();
											mListView.setVisibility(View.VISIBLE);
										}
									}
								}
								// Receives the added page even when it is null or empty.
								mListView.stopLoadMoreIsFive(addList);
							}
						}, 500);

					} else {
						pageNumLoaning--;
						mListView.stopLoadMore();
					}
					loadingImage.stop(loadingView);
				} else {
					pageNumLoaning--;
					mListView.stopLoadMore();
					loadingImage.stop(loadingView);
				}
			}
		};
		HttpUtil.getInstance().sendLogin(MyInvestmentActivity.this, params, handlersms);
	}

	/***
	 * 加载更多已完成数据
	 */
	private void addDataFinish(int pageNoFinish) {
		// Requests page pageNumFinish, which onLoadMore has already raised.
		loadingImage.load(loadingView);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWINVESTOVER);
		params.addQueryStringParameter("pageSize", "5");
		params.addQueryStringParameter("pageNo", "" + pageNumFinish);
		Handler handlersms = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					InvestOverInfoListResp infos = JsonUtil.toBean(objReturn,
							InvestOverInfoListResp.class);
					if ("Y".equals(infos.getSuccessFlag())) {
						// 更新mList
						final List<InvestOverInfo> addList = infos.getList();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// This appends without checking mOverList or the adapter, so a
								// first-page finished load with rows must have run before it. An
								// empty page appends nothing.
								if (addList != null) {
									if (addList.size() > 0) {
										mOverList.addAll(addList);
										mFinishAdapter.notifyDataSetChanged();
										mListView.setVisibility(View.VISIBLE);
									}
								}
								mListView.stopLoadMoreIsFive(addList);
							}
						}, 500);

					} else {
						pageNumFinish--;
						mListView.stopLoadMore();
					}
					loadingImage.stop(loadingView);

				} else {
					// A failed reply steps the page back. For what 0 or -1 it also swaps in the
					// retry row, replacing the finished rows shown.
					pageNumFinish--;
					mListView.stopLoadMore();
					loadingImage.stop(loadingView);
					if (-1 == msg.what) {
						setNoNetWorkView();
					} else if (msg.what == 0) {
						setNoNetWorkView();
					}
				}

			}
		};
		HttpUtil.getInstance().sendLogin(MyInvestmentActivity.this, params, handlersms);
	}

	/**
	 * 加载更多待回款数据
	 */
	private void addDataRepay(int pageNoRepay) {
		// Requests page pageNumRepay, which onLoadMore has already raised.
		loadingImage.load(loadingView);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWINVESTREPAY);
		params.addQueryStringParameter("pageSize", "5");
		params.addQueryStringParameter("pageNo", "" + pageNumRepay);
		Handler addHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					InvestRepayListResp infos = JsonUtil.toBean(objReturn,
							InvestRepayListResp.class);
					if ("Y".equals(infos.getSuccessFlag())) {
						final List<InvestRepayInfo> addList = infos.getList();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (addList != null) {
									if (addList.size() > 0) {
										// Appends into the list and adapter set by the last
										// dataRepay that returned rows; both must already exist.
										mRepayList.addAll(addList);
										mRepayAdapter.notifyDataSetChanged();
										mListView.setVisibility(View.VISIBLE);
									}
								}
								mListView.stopLoadMoreIsFive(addList);
							}
						}, 500);

					} else {
						pageNumRepay--;
						mListView.stopLoadMore();
					}
					loadingImage.stop(loadingView);

				} else {
					// As on the finished tab, what 0 or -1 also replaces the shown rows with the
					// retry row.
					pageNumRepay--;
					mListView.stopLoadMore();
					loadingImage.stop(loadingView);
					if (-1 == msg.what) {
						setNoNetWorkView();
					} else if (msg.what == 0) {
						setNoNetWorkView();
					}
				}

			}

		};
		HttpUtil.getInstance().sendLogin(MyInvestmentActivity.this, params, addHandler);
	}

	/**
	 * 通过loanId和loanType查询
	 * 
	 * @param loanId
	 * @param loanType
	 */
	private void checkedItemCon(String loanId, String loanType) {
		// Unlike the list requests, this one adds userId and loginToken itself and goes through
		// send rather than sendLogin.
		RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYINFO);
		params.addQueryStringParameter("loanId", loanId);
		params.addQueryStringParameter("loanType", loanType);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("loginToken", loginToken);
		Handler handlersms = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					LoanInfoResp checkedLoan = JsonUtil.toBean(objReturn, LoanInfoResp.class);
					// A reply whose flag is not Y is dropped without any message to the user.
					if ("Y".equals(checkedLoan.getSuccessFlag())) {
						LoanInfoData selectData = checkedLoan.getLoanInfoData();
						switchInfoTo(selectData);
					}

				} else {
					// A failed reply replaces the current list with the retry row.
					if (-1 == msg.what) {
						setNoNetWorkView();
					} else if (msg.what == 0) {
						setNoNetWorkView();
					}
				}
			}
		};
		HttpUtil.getInstance(this).send(MyInvestmentActivity.this, params, handlersms);
	}

	/**
	 * 判断点击行的状态返回不同界面
	 * 
	 * @param selectData
	 */
	private void switchInfoTo(LoanInfoData selectData) {
		Bundle bundle = new Bundle();

		// Statuses 1, 3, 4 and 5 all open DiscoverLoanOverActivity with the loan under the key
		// repayData. Status 0 and any other value stay on this screen.
		switch (selectData.getLoanStatus()) {
		case "1":
			bundle.putSerializable("repayData", selectData);
			openActivity(DiscoverLoanOverActivity.class, bundle);
			break;

		case "3":
			bundle.putSerializable("repayData", selectData);
			openActivity(DiscoverLoanOverActivity.class, bundle);
			break;

		case "4":
			bundle.putSerializable("repayData", selectData);
			openActivity(DiscoverLoanOverActivity.class, bundle);
			break;
		case "5":
			bundle.putSerializable("repayData", selectData);
			openActivity(DiscoverLoanOverActivity.class, bundle);
			break;
		case "0":
			break;

		default:
			break;
		}
	}

	/**
	 * listView数据为空时 显示
	 */
	private List<Map<String, Object>> getNoData() {
		// One-row data for the empty-data adapter, holding only an image.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.nodata_myinvest);
		data.add(map);
		return data;
	}

	/**
	 * 网络异常 重新加载 显示
	 */
	private void setNoNetWorkView() {
		// Binds img and des into the retry layout and hides the footer.
		mNoDataAdapter = new SimpleAdapter(this, getNoNetWorkData(), R.layout.repay_nowifi_item_cai,
				new String[] { "img", "des" }, new int[] { R.id.img_error_retry, R.id.tv_error_retry });
		mListView.setAdapter(mNoDataAdapter);
		mListView.getmFooterView().setVisibility(View.GONE);
	}

	/**
	 * The flag entry is not bound to any view; the item click listener reads it to recognise this
	 * row.
	 */
	private List<Map<String, Object>> getNoNetWorkData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.error_reloading);
		map.put("des", "网络异常，重新加载!");
		map.put("flag", "NoNetWork");
		data.add(map);
		return data;
	}

	/**
	 * 设置空白界面
	 */
	private void setNoDataView() {
		// Shows the single empty-data row and hides the footer.
		mNoDataAdapter = new SimpleAdapter(this, getNoData(), R.layout.repay_nodata_item_cai, new String[] { "img" },
				new int[] { R.drawable.nodata_myinvest });
		mListView.setAdapter(mNoDataAdapter);
		mListView.getmFooterView().setVisibility(View.GONE);
	}

}
