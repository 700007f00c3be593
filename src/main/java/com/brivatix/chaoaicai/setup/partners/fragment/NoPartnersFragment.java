/*
 * Shows the signed-in user's "no partners" list one page at a time, and swaps to an empty-state
 * image when there are no rows. onViewCreated creates the request manager and an adapter in mode
 * 0, then loads page 1. Each request POSTs the stored user id, login token, page and page size,
 * and the callbacks fill the list. Pull-to-refresh resets the shared page counter to 1 before
 * reloading, while load-more requests whatever page the counter holds. The counter moves forward
 * only after a non-empty page arrives.
 */
package com.brivatix.chaoaicai.setup.partners.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.setup.partners.adapter.PartnersAdapter;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.Partner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_no_partners)
public class NoPartnersFragment extends BaseFragment implements XListView.IXListViewListener {

    @ViewInject(R.id.lv_noPartners)
    XListView lvNoPartners;
    @ViewInject(R.id.img_noData)
    ImageView imgNoData;

    private PartnersAdapter adapter;

    /**
     * Next page to request, 1-based; onSuccess increments it only when rows come back, so an empty
     * or failed reply leaves it for the retry.
     */
    private int page = 1;
    /**
     * A reply with exactly this many rows counts as a full page and enables load-more; any shorter
     * reply ends paging.
     */
    private int pageSize=15;
    private RequestTaskManager manager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        manager = new RequestTaskManager();

        // The second argument is the adapter's mode; this list uses 0 and the partners list uses
        // 1.
        adapter = new PartnersAdapter(context, 0);
        lvNoPartners.setAdapter(adapter);

        lvNoPartners.setPullRefreshEnable(true);
        // Load-more stays off until a full first page has arrived, so a short list never offers a
        // footer to pull.
        lvNoPartners.setPullLoadEnable(false);
        lvNoPartners.setXListViewListener(this);

        initData();

    }

    private void initData() {
        HashMap<String, Object> values = new HashMap<String, Object>();

        // Missing preferences are sent as empty strings rather than leaving the keys out.
        values.put("userId", SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds),""));
        values.put("loginToken", SharePrefUtil.getString(context, getResources().getString(R.string.login_loginToken),""));
        values.put("pageNo", page);
        values.put("pageSize",pageSize);
        manager.requestDataByPost(context,true,ConstantData.GET_NO_PARTNETS, "getNoPartners",values , new RequestHandler() {
            @Override
            public void onSuccess(Object result, String interfaceName) {
                // Stopped before anything else so the refresh header resets even when the result
                // is empty and nothing else runs.
                lvNoPartners.stopRefresh();
                if(!CommonFunctionUtils.isEmpty(result)){
                    JSONObject object = JSON.parseObject(result.toString());
                    List<Partner> data = JSON.parseArray(CommonFunctionUtils.getValueByKey(object, "userList").toString(), Partner.class);
                    String shortMessage = CommonFunctionUtils.getValueByKey(object, "shortMessage").toString();
                    // The short message reaches the adapter on every non-empty reply, including
                    // ones with no rows.
                    adapter.setShortMessage(shortMessage);
                    if(data != null && data.size() >0 ){
                        imgNoData.setVisibility(View.GONE);
                        lvNoPartners.setVisibility(View.VISIBLE);
                        // Page 1 (first load or refresh) replaces the rows; any later page appends
                        // to them.
                        if(page == 1){
                            adapter.setData(data);
                        }else{
                            adapter.addData(data);
                        }

                        // Example: 15 rows on page 1 stop the footer, enable load-more and set
                        // page to 2; 9 rows on page 2 show the no-more-data footer and set page to
                        // 3.
                        if(data.size() == pageSize){
                            lvNoPartners.stopLoadMore();
                            lvNoPartners.setPullLoadEnable(true);
                        }else{
                            lvNoPartners.stopLoadMoreNoData();
                        }

                        page++;
                    }else{
                        // An empty page 1 clears the rows, so the empty image shows. An empty later
                        // page keeps the rows already shown.
                        if(page == 1){
                            adapter.setData(new ArrayList<Partner>());
                        }
                        // Example: after 30 rows are shown, an empty page 3 keeps the count at 30,
                        // so the image stays hidden.
                        if(adapter.getCount() == 0){
                            imgNoData.setVisibility(View.VISIBLE);
                            lvNoPartners.setVisibility(View.GONE);
                        }
                        lvNoPartners.stopLoadMoreNoData();
                    }

                }
            }

            @Override
            public void onFailure(Object result, String interfaceName, String errorCode) {
                // Both indicators are stopped and load-more is re-enabled so the user can retry;
                // page is unchanged, so the retry asks for the same page.
                lvNoPartners.stopLoadMore();
                lvNoPartners.stopRefresh();
                lvNoPartners.setPullLoadEnable(true);
                // Any other error code shows the server text as a toast, which needs the host to
                // be a BaseActivity. This code instead stores the text and hands off to
                // checkErrorCode(1003) from the base fragment.
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    ((BaseActivity)context).showToast(result.toString());
                } else {//拦截状态码，如果是当前状态码，
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);

                }

            }
        });
    }

    @Override
    public void onRefresh() {

        // With page back at 1, onSuccess replaces the rows instead of appending.
        page = 1;
        initData();

    }

    @Override
    public void onLoadMore() {
        // Asks for the stored page, which onSuccess has already moved past the last page received.
        initData();
    }
}
