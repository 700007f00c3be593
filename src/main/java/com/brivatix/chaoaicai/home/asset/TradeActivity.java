/*
 * Shows the paged transaction history. onCreate reads the login token and user id from shared
 * preferences, sets up the XListView and requests page 1. Pull to refresh, load more, the filter
 * popup and tapping the error image all call getResponseData with the current pageNo and mType. On
 * success it replaces the month list when pageNo is 1 and appends to it otherwise; an empty first
 * page swaps in a one-row no-data adapter and shows the invest button. A failure hides the list
 * and shows an error image that reloads when tapped. A first-visit tip, remembered through a
 * shared-preference flag, covers the screen until it is tapped.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.home.adapter.XTradeAdapter;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.model.TradeData;
import com.brivatix.chaoaicai.phasetwo.model.TradeResp;
import com.brivatix.common.MyPopupWindow;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 交易明细
 * 
 */
@ContentView(R.layout.trade_activity)
public class TradeActivity extends BaseActivity {
	/**
	 * A new list replaces this one for page 1 and later pages are appended to it; XTradeAdapter
	 * holds the page-1 instance, so appended months appear after notifyDataSetChanged.
	 */
	List<TradeData> tradeMonthList ;

	/**
	 * Looked up in onCreate rather than injected.
	 */
	private XListView mXListView;

	@ViewInject(R.id.trade_noData_btn)
	private Button touziBtn;
	@ViewInject(R.id.eeorimagetrade)
	private LinearLayout eeorImageTrade;

	@ViewInject(R.id.img_tip)
	ImageView imgTip;
	@ViewInject(R.id.rl_tip)
	RelativeLayout rlTip;

	/**
	 * Built once in onCreate and swapped in by initNoDataView whenever the first page is empty.
	 */
	private SimpleAdapter mNoDataAdapter;
	private XTradeAdapter mTradeAdapter;
	private TradeResp tradeResp;

	RequestTaskManager requestTaskManager;

	/**
	 * Both values are read once in onCreate, defaulting to "", and sent with every request.
	 */
	String loginToken;
	String userId;

	// 分页
	int pageNo = 1;
	/**
	 * Sent to the server and also used as the threshold for showing the load-more footer.
	 */
	int pageSize = 10;

    //筛选条件
    int mType = 6;

	@ViewInject(R.id.trade_activity_header_tv)
	private TextView headerTV;
	@ViewInject(R.id.trade_pinHeader_lay)
	private LinearLayout headerLayout;
	@ViewInject(R.id.trade_pinHeader_textOne)
	private TextView headerFirstTV;
	@ViewInject(R.id.trade_pinHeader_textTwo)
	private TextView headerSecondTV;

	@ViewInject(R.id.iv_trade_back)
	ImageView iv_trade_back;
	@ViewInject(R.id.iv_trade_arrow)
	ImageView iv_trade_arrow;
	@ViewInject(R.id.ll_iv_back)
	LinearLayout ll_iv_back;
	@ViewInject(R.id.ll_trade_center)
	LinearLayout ll_trade_center;
    @ViewInject(R.id.progressbar)
    ProgressBar progressbar;

    @ViewInject(R.id.tv_trade_title)
    TextView tv_trade_title;

	/**
	 * Created in initView; its change listener is attached in onResume.
	 */
	MyPopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The flag defaults to true, so a first visit shows the tip and hides the filter arrow
        // until the tip is dismissed.
        initGuid();

		mXListView = (XListView) findViewById(R.id.asset_trade_MyXListView);
		requestTaskManager = new RequestTaskManager();
		loginToken = SharePrefUtil.getString(TradeActivity.this,
				getResources().getString(R.string.login_loginToken), "");
		userId = SharePrefUtil.getString(TradeActivity.this,
				getResources().getString(R.string.login_userIds), "");

		// Must exist before any load-more response calls addAll on it.
		tradeMonthList=new ArrayList<>();
		// Also creates popupWindow, which onResume and the click handler use later.
		initView();

		mNoDataAdapter = new SimpleAdapter(TradeActivity.this, getNoData(),
				R.layout.trade_nodata_item, new String[] { "img" },
				new int[] { R.id.iv_nodata });

		// mType + "" turns the int filter into the string the request map carries.
		getResponseData(loginToken, userId, mType + "");
	}

    private void initGuid() {
        boolean flag = SharePrefUtil.getBoolean(mContext, getResources().getString(R.string.firstTrade), true);
        if (flag) {
            rlTip.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The negative margin shifts the tip 25 dp left of its centered position; dip2px
            // converts dp to pixels.
            params.leftMargin= DensityUtil.dip2px(mContext,-25);
            imgTip.setLayoutParams(params);
            imgTip.setImageResource(R.mipmap.ic_trade_tip);
            iv_trade_arrow.setVisibility(View.GONE);
        } else {
            iv_trade_arrow.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        popupWindow=new MyPopupWindow(this);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);

		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the success handler replace the list instead of
				// appending.
				pageNo = 1;
				getResponseData(loginToken, userId, mType + "");
			}

			@Override
			public void onLoadMore() {
				// The next request asks for the following page, and a successful response appends
				// it.
				pageNo++;
				getResponseData(loginToken, userId, mType + "");
			}
		});


		mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Once the last row is visible the pinned header is hidden; nothing in this class
				// shows it again.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					headerLayout.setVisibility(View.GONE);
				}
			}
		});

		touziBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", 1);
				openActivity(MainTabActivity.class, bundle);
				// Finishing removes the history screen once the main tab screen opens.
				finish();
			}
		});
	}

	private void getResponseData(String loginToken, String userId, String type) {
		// Both pull actions are re-enabled before every request.
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);

		HashMap<String, Object> paramsValues = new HashMap<String, Object>();
		paramsValues.put("loginToken", loginToken);
		paramsValues.put("userId", userId);
		paramsValues.put("type", type);
		paramsValues.put("pageNo", pageNo);
		paramsValues.put("pageSize", pageSize);
		requestTaskManager.requestDataByPost(this, true,
				ConstantData.GET_TRADE_DETAIL, "TradeActivity", paramsValues,
				new RequestHandler() {

					@Override
					public void onSuccess(Object result, String value) {
						super.onSuccess(result, value);
						tradeResp = JsonUtil.toBean(result.toString(),
								TradeResp.class);
						// Any other flag leaves the list as it was; only the progress bar is
						// hidden below.
						if ("Y".equals(tradeResp.getSuccessFlag())) {

							if (pageNo == 1) {
								tradeMonthList.clear();
								tradeMonthList = tradeResp.getTradeMonthList();
								// A null month list is treated as empty, which leads to the
								// no-data view.
								if (tradeMonthList == null) {
									tradeMonthList = new ArrayList<>();
								}

								if (tradeMonthList != null && tradeMonthList.size() > 0) {
										// A fresh adapter is bound to each new first-page list.
										mTradeAdapter = new XTradeAdapter(TradeActivity.this,
														tradeMonthList);
										mXListView.setAdapter(mTradeAdapter);
										mXListView.setVisibility(View.VISIBLE);
									eeorImageTrade.setVisibility(View.GONE);
									touziBtn.setVisibility(View.GONE);
									// 如果条目大于10条显示加载更多
                                    int size=0;
                                    for (int i=0;i<tradeMonthList.size();i++){
                                        size+=tradeMonthList.get(i).getTranList().size();
                                    }

									if (size>= pageSize) {
										mXListView.getmFooterView().setVisibility(View.VISIBLE);
										mXListView.stopLoadMoreInNum(size);
									} else {
										mXListView.getmFooterView().setVisibility(View.GONE);
									}
								} else {
									// The empty first page leaves the error image hidden and shows
									// the no-data row and invest button instead.
									eeorImageTrade.setVisibility(View.GONE);
									initNoDataView();
									mXListView.getmFooterView().setVisibility(
											View.GONE);
								}

								// Only the first-page path ends a pull to refresh here.
								mXListView.stopRefresh();
							} else {
								// A later page with a null list appends nothing and reports a
								// count of 0.
								List<TradeData> addDate = tradeResp.getTradeMonthList();
								if (addDate == null) {
									addDate = new ArrayList<>();
								}
								tradeMonthList.addAll(addDate);
								mXListView.setVisibility(View.VISIBLE);
								// mTradeAdapter exists only after a first page that had data.
								if (mTradeAdapter != null) {
									mTradeAdapter.notifyDataSetChanged();
								}
                                int size=0;
                                for (int i=0;i<addDate.size();i++){
                                    size+=addDate.get(i).getTranList().size();
                                }
								mXListView.stopLoadMoreInNum(size);
							}
						}
						progressbar.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Object result, String tag,
							String errorCode) {
						super.onFailure(result, tag, errorCode);
						// The "API-CHAOAICAI-0005" code is not shown as a toast: its message is
						// stored in ApiReturnCode and checkErrorCode(1003) is called; every other
						// failure shows its message.
						if (!"API-CHAOAICAI-0005".equals(errorCode)) {
							showToast(result.toString());
						}else {
                            ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                            checkErrorCode(1003);
                        }
                        progressbar.setVisibility(View.GONE);
						// The error image replaces the list and the invest button; tapping it
						// retries through the click handler.
						eeorImageTrade.setVisibility(View.VISIBLE);
						mXListView.setVisibility(View.GONE);
						touziBtn.setVisibility(View.GONE);
						mXListView.stopRefresh();
						// The load-more state is ended only when a later page was being fetched.
						if (pageNo > 1) {
							mXListView.stopLoadMore();
						}
					}
				});

	}

	/**
	 * 获取无数据 view
	 */
	private List<Map<String, Object>> getNoData() {
		// A single row whose "img" key the SimpleAdapter maps onto iv_nodata.
		List<Map<String, Object>> data = new ArrayList<>();
		Map<String, Object> map = new HashMap<>();
		map.put("img", R.drawable.nodata_trade);
		data.add(map);
		return data;
	}

    /**
     * xUtils binds this private method as the click handler for the listed view ids.
     */
    @Event({R.id.img_tip,R.id.ll_iv_back, R.id.ll_trade_center,R.id.rl_tip,R.id.eeorimagetrade})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tip:
            case R.id.img_tip:
                // Storing false means initGuid shows the arrow and skips the tip on later visits.
                SharePrefUtil.saveBoolean(mContext, getResources().getString(R.string.firstTrade), false);
                iv_trade_arrow.setVisibility(View.VISIBLE);
                rlTip.setVisibility(View.GONE);
                break;
            case R.id.ll_iv_back:
                finish();
                // Plays a slide transition as the screen closes.
                overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                break;
            case R.id.ll_trade_center:
                popupWindow.showPopupWindow(ll_trade_center);
                // Animates the arrow as the popup opens; onDisminss in onResume plays
                // trade_arrow_down_anim when it closes.
                upDownAnimator(iv_trade_arrow);
                break;
            case R.id.eeorimagetrade:
                //点击图片加载
                eeorImageTrade.setVisibility(View.GONE);
                getResponseData(loginToken, userId, mType + "");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, replacing the previous listener.
        popupWindow.setOnChangeListener(new MyPopupWindow.onChangeListener() {
            @Override
            public void onChange(String title,int type) {
                tv_trade_title.setText(title);
                // Choosing a filter stores it and restarts at page 1, so the result replaces the
                // list.
                mType=type;
                pageNo=1;
                getResponseData(loginToken,userId,type+"");

            }

            @Override
            public void onDisminss() {
                Animation animation= AnimationUtils.loadAnimation(TradeActivity.this, R.anim.trade_arrow_down_anim);
                // Both the opening and closing arrow animations are forced to 300 ms, and
                // fillAfter keeps the arrow in its end position.
                animation.setDuration(300);
                animation.setFillAfter(true);
                iv_trade_arrow.startAnimation(animation);
            }
        });
    }

    private void upDownAnimator(ImageView iv) {
        Animation animation=AnimationUtils.loadAnimation(this,R.anim.trade_arrow_anim);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        iv.startAnimation(animation);
    }

    /**
	 * 初始化 「暂无数据」页面
	 */
	private void initNoDataView() {
		// Replaces any trade adapter, so the list shows only the no-data row, and the header text
		// is hidden.
		mXListView.setAdapter(mNoDataAdapter);
		touziBtn.setVisibility(View.VISIBLE);
		mXListView.setVisibility(View.VISIBLE);

			headerTV.setVisibility(View.GONE);

	}

}
