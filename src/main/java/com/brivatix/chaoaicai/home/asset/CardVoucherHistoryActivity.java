/*
 * Shows past cards (cardType "1") in a pull-to-refresh list, paged five at a time. initHistory
 * loads the page in pageNo, which is 1 on create and on refresh, and succesReal swaps in a new
 * adapter or shows the no-data image. onLoadMore moves pageNo forward and addMoreData appends that
 * page to mList after a 500 ms delay. For both requests a msg.what of -1 or 0 hides the list and
 * shows the error panel.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.adapter.CardVoucherAdapter;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.model.CardDetail;
import com.brivatix.model.CardsResp;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
 * 历史卡券
 */
@ContentView(R.layout.cardvoucher_history_activity)
public class CardVoucherHistoryActivity extends BaseActivity {

	@ViewInject(R.id.cardVoucher_topbar)
	private View mTopBar;
	private TopBarManage topBarManage;
	@ViewInject(R.id.cardVoucher_listview)
	private XListView mListView;
	private CardVoucherAdapter mAdapter;
	@ViewInject(R.id.list_nodatecard)
	private ImageView noDateCard;
	@ViewInject(R.id.eeoricardcoucher)
	private LinearLayout eeoriCardCoucher;

	private List<CardDetail> mList;
	/**
	 * Page requested last; refresh sets it to 1 and load-more adds one.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mTopBar != null) {
			topBarManage = new TopBarManage(mTopBar, this);
			topBarManage.initTopBarTitle("历史卡券");
			topBarManage.setLeftButton("", true);
			topBarManage.setrightButtonThree(true);
		}
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		initView();
		initHistory();
	}

	private void initView() {
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				initHistory();
			}

			@Override
			public void onLoadMore() {
				pageNo = pageNo + 1;
				addMoreData(pageNo);
			}
		});
	}

	/**
	 * Takes the page number as a parameter rather than reading pageNo.
	 */
	private void addMoreData(int pageNum) {
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWREDENVELOLIST);
		params.addQueryStringParameter("cardType", "1");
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
						Handler handler = new Handler();
						// Both the append and the stopLoadMoreIsFive call wait 500 ms, so the
						// load-more state updates only after the new rows are in.
						handler.postDelayed(new Runnable() {
							public void run() {
								// 加载更多
								if (addList != null) {
									mList.addAll(addList);
									mAdapter.notifyDataSetChanged();
								}
								mListView.stopLoadMoreIsFive(addList);
							}
						}, 500);
					} else {
						// Without the "Y" flag the response's own list still goes to
						// stopLoadMoreIsFive to end the load-more state.
						mListView.stopLoadMoreIsFive(infos.getCardList());
					}
					eeoriCardCoucher.setVisibility(View.GONE);
					topBarManage.TopProgress(false);// 关闭进度条
				} else {
					topBarManage.TopProgress(false);// 关闭进度条
					// Unlike the current-cards screen, an error also hides the list, leaving only
					// the error panel visible.
					if (-1 == msg.what) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					} else if (msg.what == 0) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				}
			};
		};
		HttpUtil.getInstance().sendLogin(this, params, handler);
	}

	// 查询卡券集合
	private void initHistory() {
		topBarManage.TopProgress(true);
		RequestParams params = new RequestParams(ConstantURL.URL_ASSET_NEWREDENVELOLIST);
		params.addQueryStringParameter("cardType", "1");
		params.addQueryStringParameter("pageSize", "5");
		// Sends the pageNo field, which is 1 on every call made from this class.
		params.addQueryStringParameter("pageNo", pageNo + "");
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					CardsResp infos = JsonUtil.toBean(objReturn, CardsResp.class);
					succesReal(infos);// 刷新界面
					topBarManage.TopProgress(false);// 关闭进度条
				} else {
					topBarManage.TopProgress(false);// 关闭进度条
					if (-1 == msg.what) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					} else if (msg.what == 0) {
						eeoriCardCoucher.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				}
				// Closes the pull-to-refresh header whatever the result.
				mListView.stopRefresh();
			};
		};
		HttpUtil.getInstance().sendLogin(this, params, handler);
	}

	// 判断返回成功返回码
	private void succesReal(CardsResp infos) {
		if ("Y".equals(infos.getSuccessFlag())) {
			// 如果有卡券
			if (infos.getCardList().size() > 0) {
				mList = infos.getCardList();
				mListView.setVisibility(View.VISIBLE);
				noDateCard.setVisibility(View.GONE);
				mAdapter = new CardVoucherAdapter(this, mList);
				mListView.setAdapter(mAdapter);
				// Fewer than five rows means the first page is also the last, so load-more stops.
				if (mList.size() < 5) {
					mListView.stopLoadMoreIsFive(mList);
				}
				if (mList.size() == 0) {
					mListView.setPullLoadEnable(false);
				}
			}
			// 如果没有查询到卡券
			else {
				mListView.setVisibility(View.GONE);
				noDateCard.setVisibility(View.VISIBLE);
			}
		}
		// 判断返回状态是否为失败
		else {
			mListView.setVisibility(View.GONE);
			noDateCard.setVisibility(View.VISIBLE);
		}
		// Runs after every parsed response, clearing an earlier error panel.
		eeoriCardCoucher.setVisibility(View.GONE);
	}
}
