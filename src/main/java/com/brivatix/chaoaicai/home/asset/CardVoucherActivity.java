/*
 * Shows the user's current cards (cardType "0") in a pull-to-refresh list, with a header giving
 * the usable count and an explanation link, and a footer that opens the history screen. initToday
 * fetches the first page of five and hands it to succesReal, which rebuilds the adapter.
 * addMoreData fetches later pages and appends them to the same mList, while pageNo tracks the last
 * page asked for. Both requests go through HttpUtil.sendLogin with a Handler that reads msg.what,
 * where 1 means a response arrived and -1 or 0 show the error panel. When the usable count changes
 * between loads, "REFRESH_MY_ACTION" is posted on EventBus.
 */
package com.brivatix.chaoaicai.home.asset;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.adapter.CardVoucherAdapter;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaodouExplainActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.CardDetail;
import com.brivatix.model.CardsResp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.cardvoucher_activity)
public class CardVoucherActivity extends BaseActivity {

	@ViewInject(R.id.cardVoucher_topbar)
	private View mTopBar;
	@ViewInject(R.id.cardVoucher_listview)
	private XListView mListView;
	@ViewInject(R.id.list_nodatecard)
	private ImageView noDateCard;
	@ViewInject(R.id.eeoricardcoucher)
	private LinearLayout eeoriCardCoucher;
	private TopBarManage topBarManage;
	private List<CardDetail> mList;
	private CardVoucherAdapter mAdapter;
	private int positions = 0;
	/**
	 * Last page requested: refresh, resume and retry set it to 1, load-more adds one, and a failed
	 * load-more puts it back.
	 */
	private int pageNo = 1;

	private View headerView;
	TextView TvCardExplain;
	TextView textHistory;
	TextView tvAvailableCard;

	/**
	 * Latest first-page response; it stays null until one arrives, which is why the explanation
	 * link checks it.
	 */
	private CardsResp infos;
	/**
	 * Usable count from the previous first-page load, compared against each new one.
	 */
	private String oldValidCardNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top bar is set up only when the injected view exists.
		if (mTopBar != null) {
			topBarManage = new TopBarManage(mTopBar, this);
			topBarManage.initTopBarTitle("卡券");
			topBarManage.setLeftButton("", true);
			topBarManage.setrightButtonThree(true);
		}
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		initView();
		initToday();
	}

	private void initView() {
		// Inflating with the list as parent but without attaching gives the header list-style
		// layout params; addHeaderView then adds it.
		headerView = LayoutInflater.from(this).inflate(R.layout.redandcard_header_view, mListView, false);
		TvCardExplain = (TextView) headerView.findViewById(R.id.tv_card_explain);
		tvAvailableCard = (TextView) headerView.findViewById(R.id.tv_available_card);
		// Marked not selectable, yet the header still occupies position 0, so the item listener
		// skips that position.
		mListView.addHeaderView(headerView, null, false);
		addFooter();
		TvCardExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the explanation page only once a response has supplied a non-empty comment
				// URL.
				if (infos != null && !TextUtils.isEmpty(infos.getCommentUrl())) {
					Intent mIntent = new Intent(CardVoucherActivity.this, ChaodouExplainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("coinUrls", infos.getCommentUrl());
					bundle.putString("chaodouExplain", "ChaodouExplain");
					mIntent.putExtras(bundle);
					startActivity(mIntent);
					overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
				}
			}
		});

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				initToday();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page before the request; addMoreData undoes this if the
				// request fails.
				pageNo = pageNo + 1;
				addMoreData(pageNo);

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0)
					return;
				// The getClass check handles only rows whose data is a CardDetail. Type "1" opens
				// the main tabs with "pos" 1 and closes this screen, type "2" opens the web page
				// for the card, and any other type does nothing.
				if (positions == 0 && mListView.getItemAtPosition(position).getClass() == CardDetail.class) {
					CardDetail cardStockDetail = (CardDetail) mListView.getItemAtPosition(position);
					switch (cardStockDetail.getType()) {
					case "1":
						Bundle bundle = new Bundle();
						bundle.putInt("pos", 1);
						openActivity(MainTabActivity.class, bundle);
						finish();
						break;
					case "2":
						if (cardStockDetail.getUrl() != null) {
							// The card URL goes to the web screen through shared preferences under
							// "setUrl"; the intent carries only the "redPack" marker.
							SharePrefUtil.saveString(CardVoucherActivity.this, "setUrl", cardStockDetail.getUrl());
							Intent wIntent = new Intent();
							wIntent.setClass(CardVoucherActivity.this, TodayWebActivity.class);
							Bundle bundle1 = new Bundle();
							bundle1.putString("redPack", "ExperienceCard");
							wIntent.putExtra(ConstantData.INTENT_FROM_BUNDLE, bundle1);
							startActivity(wIntent);
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	private void addFooter() {
		TextView tvHistoryCards = new TextView(this);
		tvHistoryCards.setText("查看历史卡券");
		tvHistoryCards.setTextColor(Color.parseColor("#656565"));
		tvHistoryCards.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		tvHistoryCards.getPaint().setAntiAlias(true); // 设置抗锯齿
		tvHistoryCards.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding is given in pixels.
		tvHistoryCards.setPadding(0, 20, 0, 0);
		tvHistoryCards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openActivity(CardVoucherHistoryActivity.class);
			}
		});
		mListView.addFooterView(tvHistoryCards, null, false);
	}

	/**
	 * Tapping the error panel retries the first page.
	 */
	@Event(R.id.eeoricardcoucher)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.eeoricardcoucher:
			pageNo = 1;
			initToday();
			break;
		default:
			break;
		}
	}

	// 查询卡券集合
	private void initToday() {
		// Turns load-more back on, because succesReal turns it off after an empty result.
		mListView.setPullLoadEnable(true);
		topBarManage.TopProgress(true);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWREDENVELOLIST);
		params.addQueryStringParameter("cardType", "0");
		params.addQueryStringParameter("pageSize", "5");
		// Always asks for page 1 whatever pageNo holds, and every caller resets pageNo to 1 first.
		params.addQueryStringParameter("pageNo", "1");
		// Created on the main thread, so the handler posts results back there for the UI updates.
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					infos = JsonUtil.toBean(objReturn, CardsResp.class);
					if (!TextUtils.isEmpty(infos.getAvailablenum())) {
						// The count is recorded on the first load and updated whenever it
						// changes, so "REFRESH_MY_ACTION" is posted once per change.
						if (CommonFunctionUtils.isEmpty(oldValidCardNum)) {
							oldValidCardNum = infos.getAvailablenum();
						} else if (!oldValidCardNum.equals(infos.getAvailablenum())) {
							oldValidCardNum = infos.getAvailablenum();
							EventBus.getDefault().post("REFRESH_MY_ACTION");
						}
						// A count of "3" shows as "有 3 张卡券可使用", with the 3 in red.
						tvAvailableCard.setText(Html.fromHtml("<font size=\"3\" color=\"back\">有 </font>" + "<font size=\"3\" color=\"red\">" + infos.getAvailablenum() + "</font>" + "<font size=\"3\" color=\"back\">张卡券可使用 </font>"));
					}

					succesReal(infos);// 刷新界面
					topBarManage.TopProgress(false);// 关闭进度条
				} else {
					topBarManage.TopProgress(false);// 关闭进度条
					// Only -1 and 0 show the error panel; any other code just stops the progress
					// bar.
					if (-1 == msg.what) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
					} else if (msg.what == 0) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
					}
				}
				// Runs on every outcome, so the pull-to-refresh header always closes.
				mListView.stopRefresh();
			};
		};
		HttpUtil.getInstance().sendLogin(this, params, handler);
	}

	private void addMoreData(int pageNum) {
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWREDENVELOLIST);
		params.addQueryStringParameter("cardType", "0");
		params.addQueryStringParameter("pageSize", "5");
		params.addQueryStringParameter("pageNo", pageNum + "");
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					CardsResp infos = JsonUtil.toBean(objReturn, CardsResp.class);
					if ("Y".equals(infos.getSuccessFlag())) {
						final List<CardDetail> addList = infos.getCardList();
						Handler handler1 = new Handler();
						// The new rows are appended after 500 ms, but stopLoadMoreIsFive below
						// gets the page right away, before that append.
						handler1.postDelayed(new Runnable() {
							public void run() {
								if (addList != null) {
									mList.addAll(addList);
									mAdapter.notifyDataSetChanged();
								}
							}
						}, 500);
						mListView.stopLoadMoreIsFive(addList);
					}
					// Runs for any arriving response, even one without the "Y" flag.
					eeoriCardCoucher.setVisibility(View.GONE);
					topBarManage.TopProgress(false);// 关闭进度条
				} else {
					// Rolls back to the page that was last loaded, so the next load-more retries
					// it: a failed page 3 leaves pageNo at 2.
					pageNo = pageNum - 1;
					topBarManage.TopProgress(false);// 关闭进度条
					if (-1 == msg.what) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
					} else if (msg.what == 0) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
					}
				}
			};
		};
		HttpUtil.getInstance().sendLogin(this, params, handler);
	}

	// 判断返回成功返回码
	private void succesReal(CardsResp infos) {
		if ("Y".equals(infos.getSuccessFlag())) {
			// Replaces the list with the server's first page and builds a new adapter, so pages
			// appended earlier are dropped.
			mList = infos.getCardList();
			mListView.setVisibility(View.VISIBLE);
			noDateCard.setVisibility(View.INVISIBLE);
			mAdapter = new CardVoucherAdapter(this, mList);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// Fewer than five rows means this is the last page, and the full list goes to
			// stopLoadMoreIsFive.
			if (mList.size() < 5) {
				mListView.stopLoadMoreIsFive(mList);
			}
			if (mList.size() == 0) {
				mListView.setPullLoadEnable(false);
			}
		} else {
			// On a failure flag only the no-data image is shown; the list and its old adapter stay
			// as they were.
			noDateCard.setVisibility(View.VISIBLE);
		}
		eeoriCardCoucher.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first page is requested from both; later
		// resumes reload the list and pick up count changes.
		pageNo = 1;
		initToday();
	}
}
