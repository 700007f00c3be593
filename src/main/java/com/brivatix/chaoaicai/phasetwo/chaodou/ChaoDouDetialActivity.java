/*
 * Shows a paged list of coin flow records fetched from the server through queryMoreCoinMessage,
 * ten per page, in an XListView with pull-to-refresh and pull-up loading. loadData fetches the
 * page held in pageNo and replaces both the list and its adapter, while loadDataMore appends the
 * next page to that same list. pageNo is the shared state: refresh and the error panel reset it to
 * 1, and load-more raises it before the request and lowers it again when the page fails. On a
 * failed request the error panel replaces the list, and tapping the panel reloads page one.
 */
package com.brivatix.chaoaicai.phasetwo.chaodou;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.phasetwo.adapter.ChaoDouDetailAdapter;
import com.brivatix.chaoaicai.phasetwo.model.CoinMessage;
import com.brivatix.chaoaicai.phasetwo.model.QueryMoreCoinMessageResp;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.dialog.LoadingView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 超币详情
 */
@ContentView(R.layout.chao_dou_detail)
public class ChaoDouDetialActivity extends BaseActivity {
	@ViewInject(R.id.topBar)
	private View topBar;
	@ViewInject(R.id.detail_eeorimage)
	private LinearLayout eeorimage;
	@ViewInject(R.id.detail_loadingView)
	private FrameLayout loadingView;
	@ViewInject(R.id.chaodoudetail_xListview)
	private XListView listView;
	private LoadingView loadingImage;
	/**
	 * Page number sent to the server. It starts at 1 and is raised before each load-more request
	 * and lowered when that page fails, so a failed page 2 leaves it at 1 and the next pull-up
	 * asks for page 2 again.
	 */
	private int pageNo = 1;
	private TopBarManage topBarManage;
	/**
	 * Shared with the adapter: loadData replaces it with the server's list and loadDataMore
	 * appends to it. Appending needs a prior successful loadData; until then chaoDouDetail is null
	 * and new rows are skipped.
	 */
	private List<CoinMessage> dataList;
	private ChaoDouDetailAdapter chaoDouDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化顶部栏
		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, this);
			topBarManage.initTopBarTitle("超豆记录");
			topBarManage.setLeftButton(true);
			topBarManage.setrightButtonThree(true);
		}
		// 初始化影藏加载动画
		this.loadingImage = new LoadingView(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		loadData();
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// Load-more sends the page number already raised by one.
				pageNo++;
				loadDataMore();
			}
		});
	}

	@Event({ R.id.detail_eeorimage })
	private void onClick(View view) {
		switch (view.getId()) {
		// The error panel retries from the first page, just as a pull-down refresh does.
		case R.id.detail_eeorimage:
			pageNo = 1;
			loadData();
			break;
		}
	}

	/* *
	 * @Title:loadDataMore
	 * @Description:上拉加载
	 */
	private void loadDataMore() {
		loadingImage.load(loadingView);
		// Both values go to the server as strings. The page size "10" matches the check on
		// dataList.size() in loadData.
		this.getAppService().queryMoreCoinMessage("" + pageNo, "10", new CoreCallbackListener<ApiResponse<QueryMoreCoinMessageResp>>() {
			@Override
			public void onSuccess(ApiResponse<QueryMoreCoinMessageResp> data) {
				QueryMoreCoinMessageResp queryMoreCoinMessage = data.getObj();
				if (queryMoreCoinMessage != null && "Y".equals(queryMoreCoinMessage.getSuccessFlag())) {
					if (queryMoreCoinMessage.getCoinFlowList() != null) {
						final List<CoinMessage> addList = queryMoreCoinMessage.getCoinFlowList();
						// The append and stopLoadMoreIsTen run 500 ms later on a new Handler for
						// the calling thread. By then the spinner has already been stopped below.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (addList != null && chaoDouDetail != null) {
									dataList.addAll(addList);
									chaoDouDetail.notifyDataSetChanged();
								}
								// Called with every non-null page here, whereas loadData calls it
								// only for a page shorter than ten rows.
								listView.stopLoadMoreIsTen(addList);
							}
						}, 500);
						eeorimage.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						// A success flag of "Y" with no list means the page was not consumed, so
						// the counter is rolled back.
						pageNo--;
					}
				} else {
					pageNo--;
				}
				// Runs on every success path, including the rolled-back ones, so the header
				// spinner and loading view always stop.
				listView.stopRefresh();
				loadingImage.stop(loadingView);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// A failure hides the whole list, including rows from earlier pages.
				pageNo--;
				listView.stopRefresh();
				loadingImage.stop(loadingView);
				checkErrorCode(errorCode);
				eeorimage.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});
	}

	/* *
	 * @Title:loadData
	 * @Description:默认显示数据
	 */
	private void loadData() {
		loadingImage.load(loadingView);
		this.getAppService().queryMoreCoinMessage("" + pageNo, "10", new CoreCallbackListener<ApiResponse<QueryMoreCoinMessageResp>>() {
			@Override
			public void onSuccess(ApiResponse<QueryMoreCoinMessageResp> data) {
				QueryMoreCoinMessageResp queryMoreCoinMessage = data.getObj();
				if (queryMoreCoinMessage != null && "Y".equals(queryMoreCoinMessage.getSuccessFlag())) {
					if (queryMoreCoinMessage.getCoinFlowList() != null) {
						// Replaces the list and builds a new adapter, so a refresh discards any
						// appended pages.
						dataList = queryMoreCoinMessage.getCoinFlowList();
						chaoDouDetail = new ChaoDouDetailAdapter(ChaoDouDetialActivity.this, dataList);
						listView.setAdapter(chaoDouDetail);

						// A short page means there is nothing more to load. For example, 7 rows
						// calls stopLoadMoreIsTen, while exactly 10 rows leaves load-more enabled.
						if (dataList.size() < 10) {
							listView.stopLoadMoreIsTen(dataList);
						}

						eeorimage.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
				// If the flag is not "Y" or the list is null, the current rows and view visibility
				// are left unchanged.
				listView.stopRefresh();
				loadingImage.stop(loadingView);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				listView.stopRefresh();
				loadingImage.stop(loadingView);
				checkErrorCode(errorCode);
				eeorimage.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});
	}
}
