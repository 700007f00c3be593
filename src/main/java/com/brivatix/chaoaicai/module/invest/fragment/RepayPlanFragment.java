/*
 * Lists a loan's repayment plan page by page in an XListView. onViewCreated builds a one-row
 * placeholder adapter, reads loanId and loanType, wires pull-to-refresh and load-more, then
 * requests page 1 from loanApi/queryRepaymentPlan.app. Refresh resets pagNum to 1 and load-more
 * increments it before each request. A page-1 reply replaces the list, while later pages are
 * appended to it. Each handler path ends by stopping the list's refresh or load-more indicator.
 */
package com.brivatix.chaoaicai.module.invest.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.discover.adapter.RepayPlanAdapter;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.model.RepaymentPlanData;
import com.brivatix.model.RepaymentPlanListResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 还款计划
 */
@ContentView(R.layout.fragment_repay)
public class RepayPlanFragment extends BaseFragment {
    @ViewInject(R.id.repay_xListview)
    XListView repay_xListview;
    RequestTaskManager manager;
    private List<RepaymentPlanData> mPlanDatas;
    private RepayPlanAdapter mPlanAdapter;
    private SimpleAdapter mNoDataAdapter;
    /**
     * The next page to request, starting at 1. pagSize is sent as the page size and is also the
     * short-page test on the first reply.
     */
    private int pagNum = 1;
    private int pagSize = 10;
    private String loanId;
    private String loanType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manager = new RequestTaskManager();
        // Built before the first request so setNoDataView can use it for any reply. Its single row
        // maps the "img" key to the iv_nodata image.
        mNoDataAdapter = new SimpleAdapter(getActivity(), getNoData(), R.layout.repay_nodata_item_kuang, new String[]{"img"}, new int[]{R.id.iv_nodata});
        getExtras();
        init();
        getRepayData();
    }

    private void getExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loanId = bundle.getString("loanId");
            loanType = bundle.getString("loanType");
        }
    }

    /**
     * 无数据填充
     */
    private List<Map<String, Object>> getNoData() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("img", R.drawable.nodata_record);
        data.add(map);
        return data;
    }

    private void init() {
        // Both pulls start enabled. setNoDataView turns them off.
        repay_xListview.setPullRefreshEnable(true);
        repay_xListview.setPullLoadEnable(true);
        repay_xListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pagNum = 1;
                getRepayData();
            }

            @Override
            public void onLoadMore() {
                pagNum++;
                getRepayData();
            }
        });
    }

    /**
     * 获取还款计划列表
     */
    private void getRepayData() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("loanId", loanId);
        values.put("loanType", loanType);
        values.put("pageNo", "" + pagNum);
        values.put("pageSize", "" + pagSize);
        // Captured because pagNum can change through another refresh or load-more before this
        // reply arrives. The handlers decide by the page this request asked for.
        final int requestPage = pagNum;
        manager.requestDataByPost(getActivity(), true, "loanApi/queryRepaymentPlan.app", "RepayPlan", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                super.onSuccess(result, value);
                RepaymentPlanListResp mRecordListResp = JSON.parseObject(result.toString(), RepaymentPlanListResp.class);
                if (requestPage == 1) {
                    // Page 1 replaces the list and gets a new adapter over it. Later pages append
                    // to that same list object.
                    mPlanDatas = mRecordListResp.getList();
                    if (mPlanDatas != null && mPlanDatas.size() > 0) {
                        mPlanAdapter = new RepayPlanAdapter(getActivity(), mPlanDatas);
                        repay_xListview.setAdapter(mPlanAdapter);
                        // A short first page means there is no more data. For example, 7 rows with
                        // pagSize 10 stop load-more at once, while exactly 10 rows leave it on.
                        if (mPlanDatas.size() < pagSize) {
                            repay_xListview.stopLoadMoreNoData();
                        }
                    } else {
                        setNoDataView();
                    }
                    repay_xListview.stopRefresh();
                } else {
                    List<RepaymentPlanData> addDatas = mRecordListResp.getList();
                    // Later pages are appended only after a first page with data has created the
                    // list and adapter. Otherwise they are dropped.
                    if (addDatas != null && mPlanDatas != null && mPlanAdapter != null) {
                        mPlanDatas.addAll(addDatas);
                        mPlanAdapter.notifyDataSetChanged();
                    }
                    repay_xListview.stopLoadMoreIsTen(addDatas);
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                super.onFailure(result, tag, errorCode);
                if (requestPage == 1) {
                    repay_xListview.stopRefresh();
                } else {
                    // Undoes onLoadMore's increment so the next load-more asks for the same page
                    // again. A failed page 3 returns pagNum to 2, and the next pull requests 3
                    // again. This is skipped when pagNum has moved on, for example after a refresh
                    // reset it to 1.
                    if (pagNum == requestPage) {
                        pagNum--;
                    }
                    repay_xListview.stopLoadMore();
                }
            }
        });
    }

    private void setNoDataView() {
        // With both pulls off, the list cannot be refreshed from here once the placeholder is
        // shown.
        repay_xListview.setPullLoadEnable(false);
        repay_xListview.setPullRefreshEnable(false);
        repay_xListview.setAdapter(mNoDataAdapter);
    }
}
