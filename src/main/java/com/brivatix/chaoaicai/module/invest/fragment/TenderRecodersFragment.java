/*
 * Shows one loan's investment records in a paged pull-to-refresh list, reading the loan id and
 * type from the fragment arguments. onViewCreated builds the request manager, a one-row
 * placeholder adapter and a header, then wires the list listeners and fetches page 1. Refresh and
 * load-more both change pagNum and call getInvestRecords. Its callbacks compare the page captured
 * at request time with the current pagNum to choose between replacing the list, appending to it,
 * or ignoring a stale reply. An empty first page swaps in the placeholder and turns both pull
 * gestures off.
 */
package com.brivatix.chaoaicai.module.invest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.discover.adapter.RepayLoanReAdapter;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.model.InvestRrecordListResp;
import com.brivatix.model.InvestRrecordResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 标的投资记录
 */
@ContentView(R.layout.fragment_tender_detail)
public class TenderRecodersFragment extends BaseFragment {

    @ViewInject(R.id.repay_xListview)
    XListView repay_xListview;

    private View repay_titletext;

    /**
     * Page of the most recent request. It is moved before each request is sent and rolled back
     * when a load-more fails.
     */
    private int pagNum = 1;//请求分页参数
    private int pagSize = 10;//请求分页参数

    private RepayLoanReAdapter mLoanReAdapter;
    private SimpleAdapter mNoDataAdapter;

    /**
     * 投资记录
     */
    private List<InvestRrecordResp> mRrecordDatas;

    private String loanId;//标的id
    private String loanType;//标的类型

    RequestTaskManager manager;
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        manager = new RequestTaskManager();


        // Single-row adapter: the "img" key of the one map from getNoData fills iv_nodata, so the
        // placeholder list shows exactly one image row.
        mNoDataAdapter = new SimpleAdapter(getActivity(), getNoData(),
                R.layout.repay_nodata_item_kuang, new String[]{"img"},
                new int[]{R.id.iv_nodata});

        inflater = LayoutInflater.from(getActivity());
        repay_titletext = inflater.inflate(R.layout.part2_human_money_time_marign, null);

        // The header is added only while the list holds fewer than two headers, so it is not
        // attached again once that count is reached.
        if (repay_xListview.getHeaderViewsCount() < 2) {
            repay_xListview.addHeaderView(repay_titletext);
        }

        // Arguments must be read before the first request, because getInvestRecords sends loanId
        // and loanType as they stand; without arguments both stay null.
        getExtras();
        init();
        getInvestRecords();
    }

    /**
     * 获取传入参数
     */
    private void getExtras() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            loanId = bundle.getString("loanId");
            loanType = bundle.getString("loanType");
        }
    }

    private List<Map<String, Object>> getNoData() {
        List<Map<String, Object>> data = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        map.put("img", R.drawable.nodata_record);
        data.add(map);
        return data;
    }

    private void init() {

        repay_xListview.setPullRefreshEnable(true);
        repay_xListview.setPullLoadEnable(true);

        repay_xListview.setXListViewListener(new XListView.IXListViewListener() {


            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, so its reply replaces the list instead of
                // appending to it.
                pagNum = 1;
                getInvestRecords();
            }

            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page. The page sent with the request decides
                // append over replace.
                pagNum = pagNum + 1;
                getInvestRecords();

            }
        });

    }

    /**
     * 投资记录
     */
    private void getInvestRecords() {

        HashMap<String, Object> values = new HashMap<>();

        values.put("loanId", loanId);
        values.put("loanType", loanType);
        values.put("pageNo", pagNum + "");// 当前第几页
        values.put("pageSize", pagSize + "");// 每页多少条
        // Snapshot of the page this request asks for, because pagNum may have moved by the time
        // the reply arrives. For example, load-more sends page 3 and then a refresh sets pagNum to
        // 1, so the page-3 reply sees 3 > 1 and is ignored.
        final int requestPage = pagNum;

        manager.requestDataByPost(getActivity(),
                true,
                "loanApi/queryInvestRrecord.app",
                "InvestRecode", values, new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value) {
                        super.onSuccess(result, value);

                        // A later page whose request was overtaken by a refresh is dropped.
                        if (requestPage > pagNum) {
                            return;
                        }
                        InvestRrecordListResp infos = JSON.parseObject(result.toString(), InvestRrecordListResp.class);
                        // The page number sent with the request decides the mode. Page 1
                        // replaces the whole list and builds a new adapter; any later page appends
                        // to the existing list.
                        if (requestPage == 1) {//第一页数据
                            mRrecordDatas = infos.getInvestRrecordList();

                            if (null != mRrecordDatas && mRrecordDatas.size() > 0) {
                                mLoanReAdapter = new RepayLoanReAdapter(getActivity(), mRrecordDatas);
                                repay_xListview.setAdapter(mLoanReAdapter);
                                // A first page shorter than pagSize is treated as the only page,
                                // so load-more is shut off. For example, 7 records means no
                                // further request.
                                if (mRrecordDatas.size() < pagSize) {
                                    repay_xListview.stopLoadMoreNoData();
                                } else {
                                    repay_xListview.setPullLoadEnable(true);
                                }
                            } else {
                                setNoDataView();
                            }
                            repay_xListview.stopRefresh();
                        } else {
                            List<InvestRrecordResp> addRrecordList = infos.getInvestRrecordList();
                            // The append is skipped when there is no list or adapter yet, for
                            // example after page 1 came back empty, or when the reply has no list;
                            // the footer call below still runs.
                            if (null != addRrecordList && null != mRrecordDatas && null != mLoanReAdapter) {
                                mRrecordDatas.addAll(addRrecordList);
                                mLoanReAdapter.notifyDataSetChanged();
                            }
                            repay_xListview.stopLoadMoreIsTen(addRrecordList);
                        }

                    }

                    @Override
                    public void onFailure(Object result, String tag, String errorCode) {
                        super.onFailure(result, tag, errorCode);
                        // A failed first page only stops the refresh and leaves the old list in
                        // place.
                        if (requestPage == 1) {
                            repay_xListview.stopRefresh();
                        } else if (requestPage == pagNum) {
                            pagNum = requestPage - 1;
                            repay_xListview.stopLoadMore();
                        }
                    }
                });

    }

    /**
     * 无数据处理
     */
    private void setNoDataView() {
        // Nothing in this class turns the gestures back on or re-adds the header, so the
        // placeholder stays for the life of this view.
        repay_xListview.setPullLoadEnable(false);
        repay_xListview.setPullRefreshEnable(false);
        repay_xListview.removeHeaderView(repay_titletext);
        repay_xListview.setAdapter(mNoDataAdapter);
    }
}
