/*
 * Shows a paged list of the user's shake-draw prize records with the total draw count, and opens a
 * screen that matches each record's prize type when a row is tapped. onResume and pull-to-refresh
 * reset pageNo to 1 and call requestData, which replaces the list and builds a new adapter.
 * Load-more increments pageNo and calls requestMoreData, which appends the next page to that same
 * list after a 500 ms delay. Both requests ask for pages of 10 and share pageNo, prizeRecordList
 * and the adapter. The top-bar progress indicator is switched on by onResume and load-more, and
 * every request callback switches it off.
 */
package com.brivatix.chaoaicai.phasetwo.yaoyiyao;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseMenuActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.asset.TradeActivity;
import com.brivatix.chaoaicai.module.card.CardListActivity;
import com.brivatix.chaoaicai.phasetwo.adapter.YaoyiyaoHistoryAdapter;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouActivity;
import com.brivatix.chaoaicai.phasetwo.model.PrizeRecord;
import com.brivatix.chaoaicai.phasetwo.model.PrizeRecordResp;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.SharePrefUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 摇一摇记录
 */

@ContentView(R.layout.yaoyiyao_history)
public class YaoYiYaoHistory extends BaseMenuActivity {

    @ViewInject(R.id.yaoyiyao_topbar)
    private View mTopBar;

    /**
     * 标题
     */
    private TopBarManage topBarManage;

    /**
     * One-based page index sent to the server. onLoadMore raises it before requesting, and a
     * failed load-more lowers it again, so the next attempt asks for the same page: page 2 fails,
     * pageNo drops back to 1, and the next load-more requests 2 again.
     */
    private int pageNo = 1;

    /**
     * Backs the adapter. requestData replaces it and requestMoreData extends it in place. It stays
     * null until the first successful requestData.
     */
    private List<PrizeRecord> prizeRecordList;

    private YaoyiyaoHistoryAdapter yaoyiyaoHistoryAdapter;

    /**
     * 摇奖次数
     */
    @ViewInject(R.id.yaoyiyao_history_time)
    private TextView time;

    /**
     * 摇一摇按钮
     */
    @ViewInject(R.id.yaoyiyao_history_pinpinrenping)
    private TextView pinpinrenping;

    @ViewInject(R.id.yaoyiyao_history_lLayout_null)
    private LinearLayout yaoyiyao_history_lLayout_null;

    /**
     * 中奖列表展示
     */
    @ViewInject(R.id.yaoyiyao_history_xlist)
    private XListView xListView;

    @Override
    public void initViews() {
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page.
                pageNo = 1;

                requestData();

                // Load-more is switched back on in case it was turned off, so the refreshed list
                // can page again.
                xListView.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                pageNo += 1;
                topBarManage.TopProgress(true);
                requestMoreData();

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                //跳转业务中奖
                if (position >= 1) {
                    // Record rows start at position 1, so position - 1 indexes prizeRecordList and
                    // position 0 is ignored. For example, tapping position 3 opens record index 2.
                    PrizeRecord prizeRecord = prizeRecordList.get(position - 1);
                    if (prizeRecord != null) {
                        // A prize type other than "1", "2" or "3" opens nothing.
                        String prizeType = prizeRecord.getPrizeType();
                        // 1抄逗铜钱 2优惠券 3体验金
                        if ("1".equals(prizeType)) {
                            openActivity(ChaoDouActivity.class);
                        } else if ("2".equals(prizeType)) {
                            openActivity(CardListActivity.class);
                        } else if ("3".equals(prizeType)) {
                            openActivity(TradeActivity.class);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void initTopBar() {
        // A stored login flag of "Y" selects the third right-button variant. Any other value,
        // including the "N" default when the flag is missing, selects the second.
        String str = SharePrefUtil.getString(YaoYiYaoHistory.this, "isLogin", "N");
        if (mTopBar != null) {
            topBarManage = new TopBarManage(mTopBar, this);
            topBarManage.setLeftButton("", true);
            if ("Y".equals(str)) {
                topBarManage.setrightButtonThree(true);
            } else {
                topBarManage.setrightButtonTwo(true);
            }
            topBarManage.initTopBarTitle("中奖记录");
        }
    }

    /**
     * Left empty because loading happens in onResume, which runs every time the screen comes to
     * the front.
     */
    @Override
    public void initData() {

    }

    /**
     * 摇一摇按钮
     *
     * @param view
     */
    @Event(R.id.yaoyiyao_history_pinpinrenping)
    private void onClick(View view) {
        // Only the shake button's id leads anywhere; it opens the shake screen.
        switch (view.getId()) {
            case R.id.yaoyiyao_history_pinpinrenping:
                openActivity(YaoYiYaoActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 中奖记录
     */
    private void requestData() {

        // The page number and the page size of 10 are sent as strings.
        getAppService().prizeRecord(pageNo + "", "10", new CoreCallbackListener<ApiResponse<PrizeRecordResp>>() {
            @Override
            public void onSuccess(ApiResponse<PrizeRecordResp> data) {
                PrizeRecordResp prizeRecordResp = data.getObj();
                if (null != prizeRecordResp) {
                    // The list and adapter are replaced only when successFlag is "Y". Otherwise
                    // the previous list and adapter stay on screen.
                    if ("Y".equals(prizeRecordResp.getSuccessFlag())) {
                        time.setText(prizeRecordResp.getDrawTotalNum());
                        //返回数据
                        prizeRecordList = prizeRecordResp.getPrizeList();
                        // A new adapter is built around the new list object, so the adapter and
                        // prizeRecordList refer to the same list that requestMoreData later
                        // appends to.
                        yaoyiyaoHistoryAdapter = new YaoyiyaoHistoryAdapter(YaoYiYaoHistory.this, R.layout.yaoyiyao_history_listview_item, prizeRecordList);
                        xListView.setAdapter(yaoyiyaoHistoryAdapter);
                        // An empty first page shows the empty-state layout instead of the list.
                        if (prizeRecordList.size() <= 0) {
                            showNoData();
                        } else {
                            showData();
                            xListView.stopLoadMoreIsTen(prizeRecordList);
                        }
                    }
                }
                // Progress is hidden and the refresh header is stopped even when the response is
                // missing or flagged as failed.
                topBarManage.TopProgress(false);
                xListView.stopRefresh();
            }

            @Override
            public void onFailure(int i, String s) {
                // checkErrorCode handles the code; the refresh header and progress are then
                // stopped so the UI does not stay busy.
                checkErrorCode(i);
                xListView.stopRefresh();
                topBarManage.TopProgress(false);

            }
        });
    }

    /**
     * 加载更多
     */
    private void requestMoreData() {
        getAppService().prizeRecord(pageNo + "", "10", new CoreCallbackListener<ApiResponse<PrizeRecordResp>>() {
            @Override
            public void onSuccess(ApiResponse<PrizeRecordResp> data) {
                // Marked final because the delayed Runnable reads it.
                final PrizeRecordResp prizeRecordResp = data.getObj();
                if (null != prizeRecordResp) {
                    if ("Y".equals(prizeRecordResp.getSuccessFlag())) {
                        time.setText(prizeRecordResp.getDrawTotalNum());
                        // A page is appended only after requestData has set the list. Before that,
                        // a load-more result is ignored.
                        if (prizeRecordList != null) {
                            Handler handler = new Handler();
                            // The append and the adapter notification are deferred by 500 ms.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Appending to the list the adapter holds is what lets
                                    // notifyDataSetChanged show the new rows.
                                    prizeRecordList.addAll(prizeRecordResp.getPrizeList());
                                    // 更新UI显示
                                    if (xListView != null && yaoyiyaoHistoryAdapter != null) {
                                        yaoyiyaoHistoryAdapter.notifyDataSetChanged();
                                        xListView.stopLoadMoreIsTen(prizeRecordResp.getPrizeList());
                                    }
                                }
                            }, 500);

                        }
                    }
                }
                // Progress is hidden at once, before the delayed append runs.
                topBarManage.TopProgress(false);
            }

            @Override
            public void onFailure(int i, String s) {
                checkErrorCode(i);
                // Keeps pageNo at 1 or above.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                topBarManage.TopProgress(false);
            }
        });
    }

    /**
     * 有记录
     */
    private void showData() {
        // showData and showNoData always set the empty view and the list to opposite visibilities.
        yaoyiyao_history_lLayout_null.setVisibility(View.GONE);
        xListView.setVisibility(View.VISIBLE);
    }

    /**
     * 无记录
     */
    private void showNoData() {
        yaoyiyao_history_lLayout_null.setVisibility(View.VISIBLE);
        xListView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Each return to the foreground reloads page 1, so the list and draw count are fetched
        // again.
        topBarManage.TopProgress(true);
        pageNo = 1;
        xListView.setPullLoadEnable(true);
        requestData();
        super.onResume();
    }
}
