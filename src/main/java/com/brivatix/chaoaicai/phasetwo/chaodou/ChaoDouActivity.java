/*
 * Shows the coin balance, today's gain and a list of coin flow records fetched through
 * queryCoinMessage. The data reloads each time the screen resumes or the list is pulled down.
 * initView builds a header holding the totals and links to other screens, and wires the listeners
 * once. loadData then switches the list's adapter between the record adapter, a no-data image row
 * and a retry row. The last response is kept for the header's explain link, and oldBeanNum
 * remembers the last balance so a later change can be posted on EventBus.
 */
package com.brivatix.chaoaicai.phasetwo.chaodou;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.phasetwo.adapter.ChaoDouAdapter;
import com.brivatix.chaoaicai.phasetwo.model.CoinMessage;
import com.brivatix.chaoaicai.phasetwo.model.QueryCoinMessageResp;
import com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoActivity;
import com.brivatix.common.custome.xListView.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.chao_dou_activity)
public class ChaoDouActivity extends BaseActivity {

	@ViewInject(R.id.chaodou_topbar)
	private View mTopBar;
	private TopBarManage topBarManage;
	@ViewInject(R.id.btnTopLeft)
	Button btnTopLeft;
	@ViewInject(R.id.chaodou_xListview)
	private XListView listView;
	private ChaoDouAdapter chaoDouAdapter;
	private List<CoinMessage> dataList;
	private QueryCoinMessageResp queryCoinMessageResp;
	private RelativeLayout getChaoDou;
	private RelativeLayout getPresent;
	private LinearLayout moreRecord;
	private TextView totalNu;
	private TextView dayDou;
	private ImageView loadWhat;
	private View headerView;
	private SimpleAdapter mNoDataAdapter;
	/**
	 * Starts empty, so the first balance received is only recorded and is not announced as a
	 * change.
	 */
	private String oldBeanNum = "";
	@ViewInject(R.id.img_close)
	ImageView imgClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		if (mTopBar != null) {
			topBarManage = new TopBarManage(mTopBar, this);
			topBarManage.initTopBarTitle("我的超豆");
			topBarManage.setLeftButton(true);
		}
		// Inflated against listView without attaching, so it gets list layout params. It is then
		// added as a header that cannot be selected.
		headerView = LayoutInflater.from(this).inflate(R.layout.chaodou_header_view, listView, false);
		getChaoDou = (RelativeLayout) headerView.findViewById(R.id.chao_dou_get);
		getPresent = (RelativeLayout) headerView.findViewById(R.id.present_get);
		loadWhat = (ImageView) headerView.findViewById(R.id.load_chaodou);
		dayDou = (TextView) headerView.findViewById(R.id.getdaydou);
		totalNu = (TextView) headerView.findViewById(R.id.getdoutal);
		moreRecord = (LinearLayout) headerView.findViewById(R.id.more_record);
		listView.addHeaderView(headerView, null, false);

		loadWhat.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Before the first successful response, or when no description URL is present, a
				// tap does nothing.
				if(queryCoinMessageResp!=null && queryCoinMessageResp.getCoinDescUrl()!=null){
					Intent mIntent = new Intent(ChaoDouActivity.this,ChaodouExplainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("coinUrls", queryCoinMessageResp.getCoinDescUrl());
					mIntent.putExtras(bundle);
					startActivity(mIntent);
					overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
				}
			}
		});
		getChaoDou.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				openActivity(YaoYiYaoActivity.class);
			}
		});
		getPresent.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				openActivity(DiftsActivity.class);
			}
		});
		moreRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				openActivity(ChaoDouDetialActivity.class);
			}
		});
		// Load-more is turned off, so only pull-to-refresh reaches loadData and onLoadMore stays
		// empty.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
			@Override
			public void onLoadMore() {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Only the retry row from getNoNetWorkData is a Map whose "flag" is "NoNetWork",
				// and tapping it reloads. Any other row is ignored here.
				if (listView.getItemAtPosition(position) instanceof Map) {
					Map map = (Map) listView.getItemAtPosition(position);
					if ("NoNetWork".equals(map.get("flag"))) {
						loadData();
					}
				}
			}
		});
	}

	/**
	 * The top-bar progress stays on until the callback returns. A response that is null or whose
	 * successFlag is not "Y" leaves the current list unchanged, but the progress and refresh
	 * indicators still stop.
	 */
	private void loadData() {
		topBarManage.TopProgress(true);
		getAppService().queryCoinMessage(new CoreCallbackListener<ApiResponse<QueryCoinMessageResp>>() {
			@Override
			public void onSuccess(ApiResponse<QueryCoinMessageResp> data) {

				queryCoinMessageResp = data.getObj();
				if (queryCoinMessageResp != null && "Y".equals(queryCoinMessageResp.getSuccessFlag())) {
					if (queryCoinMessageResp.getCoinFlowList() != null && queryCoinMessageResp.getCoinFlowList().size() > 0) {
						// On the first load oldBeanNum is empty, so a balance of "120" is simply
						// stored. A later "150" differs and oldBeanNum is not empty, so
						// REFRESH_MY_ACTION is posted and then "150" is stored. This check runs
						// only when the flow list is non-empty.
						if(queryCoinMessageResp.getMyCoinNum() != null && !oldBeanNum.equals(queryCoinMessageResp.getMyCoinNum())){
							if (!CommonFunctionUtils.isEmpty(oldBeanNum)){
								EventBus.getDefault().post("REFRESH_MY_ACTION");
							}
							oldBeanNum = queryCoinMessageResp.getMyCoinNum();
						}
						if (queryCoinMessageResp.getMyCoinNum() != null) {
							totalNu.setText(queryCoinMessageResp.getMyCoinNum());
						}
						if (queryCoinMessageResp.getTodayCoinNum() != null) {
							dayDou.setText("今日获取  " + queryCoinMessageResp.getTodayCoinNum() + "  豆");
						}

						dataList = queryCoinMessageResp.getCoinFlowList();
						// A new adapter is built on each successful load instead of updating the
						// previous one.
						chaoDouAdapter = new ChaoDouAdapter(ChaoDouActivity.this, dataList);
						listView.setAdapter(chaoDouAdapter);
						moreRecord.setVisibility(View.VISIBLE);
					} else {
						// An empty or missing flow list hides the more-records link and shows the
						// no-data image row instead.
						moreRecord.setVisibility(View.GONE);
						setNoDataView();
					}
				}
				topBarManage.TopProgress(false);
				listView.stopRefresh();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// Every failure, whatever its code, replaces the list with the retry row before
				// checkErrorCode runs.
				listView.stopRefresh();
				topBarManage.TopProgress(false);
				setNoNetWorkView();
				checkErrorCode(errorCode);
			}
		});
	}

	private void setNoNetWorkView() {
		// The map's "img" and "des" values go to the retry row's image and text. The footer and
		// the more-records link are hidden.
		mNoDataAdapter = new SimpleAdapter(this, getNoNetWorkData(), R.layout.repay_nowifi_item_cai, new String[] { "img", "des" }, new int[] { R.id.img_error_retry,
				R.id.tv_error_retry });
		listView.setAdapter(mNoDataAdapter);
		listView.getmFooterView().setVisibility(View.GONE);
		moreRecord.setVisibility(View.GONE);
	}

	private List<Map<String, Object>> getNoNetWorkData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.error_reloading);
		map.put("des", "网络异常，重新加载!");
		map.put("flag", "NoNetWork");
		data.add(map);
		return data;
	}

	private List<Map<String, Object>> getNoData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.no_chao_dou);
		data.add(map);
		return data;
	}

	private void setNoDataView() {
		// This leaves moreRecord untouched; loadData hides it before calling here.
		mNoDataAdapter = new SimpleAdapter(this, getNoData(), R.layout.repay_nodata_item_dou, new String[] { "img" }, new int[] { R.drawable.no_chao_dou });
		listView.setAdapter(mNoDataAdapter);
		listView.getmFooterView().setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
}
