/*
 * Shows a paged, pull-to-refresh list of loan items for one category, chosen by the "pos" fragment
 * argument. initData posts the category, page number and page size; its callback either replaces
 * or appends adapter data and decides whether loading more is allowed, or on failure shows a retry
 * panel or a toast. Refresh, retry and matching EventBus messages reset page to 1 before fetching,
 * while load-more reuses the page already advanced by the last success. A Handler redraws the list
 * every second until the view is destroyed, and EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.brivatix.chaoaicai.module.main.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.discover.DiscoverLoanOverActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.adapter.FinancialItemAdapter;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.model.LoanInfoData;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_financial_item)
public class FinancialItemFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_content)
    XListView lvContent;

    @ViewInject(R.id.ll_error_retry)
    LinearLayout llErrorRetry;


    @ViewInject(R.id.img_noData)
    ImageView imgNoData;

    /**
     * Indexed by pos, so pos 0 requests loanType "2", pos 1 "1" and pos 2 "0"; any other pos
     * throws when type is read in onViewCreated.
     */
    private String[] types = new String[]{"2", "1", "0"};

    private String type;
    /**
     * Next page to request; it starts at 1 and grows by one after each success whose list parses
     * to non-null.
     */
    private int page = 1;
    private int pageSize = 10;

    private FinancialItemAdapter adapter;

    private RequestTaskManager manager;
    private int pos;

    private Handler tickHandler;
    private Runnable tickRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be set; if they lack "pos", getInt yields 0.
        pos = getArguments().getInt("pos");
        // setGrowingInfo reads pos, so pos has to be assigned before this call.
        setGrowingInfo(this);
        type = types[pos];
        manager = new RequestTaskManager();
        initView();
        initData();
        tickHandler = new Handler();
        // The runnable posts itself again after each run, so the adapter redraws its rows once a
        // second until onDestroyView removes it.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                tickHandler.postDelayed(this, 1000);
            }
        };
        tickHandler.postDelayed(tickRunnable, 1000);
    }

    @Override
    public void onDestroyView() {
        if (tickHandler != null) {
            // Without this removal the self-reposting loop would keep running after the view is
            // gone.
            tickHandler.removeCallbacks(tickRunnable);
        }
        if (adapter != null) {
            adapter.stopCountTime();
        }
        super.onDestroyView();
    }

    private void initView() {
        adapter = new FinancialItemAdapter(context);
        lvContent.setAdapter(adapter);
        lvContent.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only after a full page arrives or after a failed
        // request.
        lvContent.setPullLoadEnable(false);
        lvContent.setXListViewListener(this);
        lvContent.setOnItemClickListener(this);
    }

    /**
     * 获取理财数据
     */
    private void initData() {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("loanType", type);
        values.put("pageNo", page);
        values.put("pageSize", pageSize);
        manager.requestDataByPost(context, ConstantData.GET_MARKS, "getMarks", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String tag) {
                lvContent.stopRefresh();
                if (!CommonFunctionUtils.isEmpty(result)) {
                    // The response is parsed as a JSON object, its "list" value is read and parsed
                    // again as an array of LoanInfoData.
                    List<LoanInfoData> datas = JSON.parseArray(CommonFunctionUtils.getValueByKey(JSON.parseObject(result.toString()),
                            "list").toString(), LoanInfoData.class);
                    if (null != datas) {
                        if (lvContent.getVisibility() == View.GONE) {
                            lvContent.setVisibility(View.VISIBLE);
                        }
                        llErrorRetry.setVisibility(View.GONE);
                        imgNoData.setVisibility(View.GONE);
                        // Page 1 replaces the rows and later pages append, e.g. after a first page
                        // of 10 items page becomes 2 and onLoadMore appends page 2.
                        if (FinancialItemFragment.this.page == 1) {
                            adapter.setData(datas);
                        } else {
                            adapter.addData(datas);
                        }
                        FinancialItemFragment.this.page++;
                        // A page of exactly pageSize (10) items implies more may exist; a shorter
                        // page, say 7 items, ends loading with the no-data footer.
                        if (datas.size() == pageSize) {
                            lvContent.stopLoadMore();
                            lvContent.setPullLoadEnable(true);
                        } else {
                            lvContent.stopLoadMoreNoData();
                        }
                    } else {
                        // A null list on the first page shows the empty image; on later pages only
                        // the footer changes and the rows already shown stay.
                        if (FinancialItemFragment.this.page == 1) {
                            showNoData();
                        }
                        lvContent.stopLoadMoreNoData();
                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Object result, String tag, String code) {
                // Every failure ends both spinners and re-enables load-more, so pulling up again
                // repeats the same page, since page was not advanced.
                lvContent.stopRefresh();
                lvContent.stopLoadMore();
                lvContent.setPullLoadEnable(true);
                // This code gets its own branch: the message is stored in a shared constant before
                // checkErrorCode(1003) is called, and no toast is shown.
                if ("API-CHAOAICAI-0005".equals(code)) {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString(); //当ERROR的时候，将返回结果付给常量
                    checkErrorCode(1003);
                } else {
                    // The retry panel replaces the list only when the message is one of these
                    // three network texts and the adapter is empty; otherwise existing rows stay
                    // and only the toast appears.
                    if (("网络连接失败,请检查网络".equals(result) || "网络连接超时,请重试".equals(result) || "连接服务器失败,请重试".equals(result)) && adapter.getCount() == 0) {
                        showErrorRetry();
                    }
                    ((BaseActivity) context).showToast(result.toString());
                }
            }

        });

    }

    private void showNoData() {
        llErrorRetry.setVisibility(View.GONE);
        lvContent.setVisibility(View.GONE);
        imgNoData.setVisibility(View.VISIBLE);
    }

    private void showErrorRetry() {
        llErrorRetry.setVisibility(View.VISIBLE);
        lvContent.setVisibility(View.GONE);
        imgNoData.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success callback replace the data instead of appending.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // No reset here: page already points at the next page after the last success.
        initData();
    }

    @Event(value = {R.id.ll_error_retry}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error_retry:
                page = 1;
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * 界面跳转方法
     *
     * @param selectData 跳转页面需要的数据
     */
    private void switchInfoTo(LoanInfoData selectData) {
        Bundle bundle = new Bundle();
        // Status "0" opens the invest screen with individual fields; statuses 1, 3, 4, 5 and 7
        // pass the whole object as a Serializable; any other status does nothing.
        switch (selectData.getLoanStatus()) {
            case "0":
                bundle.putString("title", selectData.getTitle());
                bundle.putString("type", selectData.getIsDayLoan());
                bundle.putString("loanId", selectData.getLoanId());
                bundle.putString("loanType", selectData.getLoanType());
                bundle.putString("loanStatus", selectData.getLoanStatus());
                bundle.putString("amount", selectData.getTotalAmount());
                bundle.putString("deadLine", selectData.getDeadline());
                bundle.putString("unit", selectData.getTimeUnit());
                bundle.putString("earnings", selectData.getEarnings());
                bundle.putString("repayMethod", selectData.getRepayMethod());
                bundle.putString("whereTo", "1");
                ((BaseActivity) context).openActivity(MainInvestActivity.class, bundle);
                break;
            case "1":
            case "3":
            case "4":
            case "5":
            case "7":
                bundle.putSerializable("repayData", selectData);
                ((BaseActivity) context).openActivity(DiscoverLoanOverActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Positions are shifted by one, so position 0 is not an item and, for example, position 3
        // maps to adapter item 2.
        int pos = position - 1;
        if (pos >= 0) {
            LoanInfoData selectLoanInfoData = (LoanInfoData) adapter.getItem(pos);
            if (selectLoanInfoData != null) {
                switchInfoTo(selectLoanInfoData);
            }
        }
    }

    /**
     * 功能：EventBus事件监听方法
     */
    public void onEvent(Object event) {
        // Each category reloads only on its own message: type "0" on REGET_SPLEAD_DATA, "1" on
        // REGET_FIRST_PLAN_DATA, "2" on REGET_NEW_HAND_DATA; other events are ignored.
        if ("0".equals(type) && "REGET_SPLEAD_DATA".equals(event)) {
            page = 1;
            initData();
        } else if ("1".equals(type) && "REGET_FIRST_PLAN_DATA".equals(event)) {
            page = 1;
            initData();
        } else if ("2".equals(type) && "REGET_NEW_HAND_DATA".equals(event)) {
            page = 1;
            initData();
        }
    }

    /**
     * GrowingIO打点
     */
    public void setGrowingInfo(Fragment fragment) {
        GrowingIO mGrowingIO = GrowingIO.getInstance();
        String title = "new";
        // For example pos 1 gives the group name "FinancialItemFragment_loanList"; a pos outside 0
        // to 2 keeps "new".
        if (pos == 0) {
            title = "newLoanList";
        } else if (pos == 1) {
            title = "loanList";
        } else if (pos == 2) {
            title = "standardLoanList";
        }
        mGrowingIO.setPageGroup(fragment, "FinancialItemFragment_" + title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
