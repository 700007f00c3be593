/*
 * Loads the signed-in user's partner list from the partners endpoint in pages of 15, and toggles
 * between the list and an empty-data image. onViewCreated builds the request manager and adapter,
 * disables load-more and requests page 1. The success callback either replaces or appends rows
 * depending on the page counter, and it advances that counter only when rows arrive. Refresh sets
 * the counter back to 1 first, while load-more reuses its current value. Failures reset the list
 * indicators and either toast the message or route one specific error code to the base fragment.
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

/**
 * Same paging flow as the no-partners list, but with adapter mode 1 and without the short message.
 * Pull-refresh is left at the list view's default, which is on.
 */
@ContentView(R.layout.fragment_partners)
public class PartnersFragment extends BaseFragment implements XListView.IXListViewListener {

    @ViewInject(R.id.lv_noPartners)
    XListView lvNoPartners;
    @ViewInject(R.id.img_noData)
    ImageView imgNoData;

    private PartnersAdapter adapter;

    /**
     * 1-based page for the next request; incremented only after a non-empty reply, so failures and
     * empty replies retry the same page.
     */
    private int page = 1;
    /**
     * Also the full-page test: exactly 15 rows keeps load-more open, anything fewer closes it.
     */
    private int pageSize=15;
    private RequestTaskManager manager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        manager = new RequestTaskManager();

        // Mode 1 is passed to the shared adapter; the no-partners list passes 0.
        adapter = new PartnersAdapter(context, 1);
        lvNoPartners.setAdapter(adapter);

        // Load-more is only switched on once a full first page has been received.
        lvNoPartners.setPullLoadEnable(false);
        lvNoPartners.setXListViewListener(this);

        initData();

    }

    private void initData() {
        HashMap<String, Object> values = new HashMap<String, Object>();

        // Absent preferences are sent as empty strings, so the keys are always present.
        values.put("userId", SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds),""));
        values.put("loginToken", SharePrefUtil.getString(context, getResources().getString(R.string.login_loginToken),""));
        values.put("pageNo", page);
        values.put("pageSize",pageSize);
        manager.requestDataByPost(context,true,
                ConstantData.GET_PARTNESES, "getPartners",values , new RequestHandler() {
            @Override
            public void onSuccess(Object result, String interfaceName) {
                // Done first so the refresh header resets even when the result is empty and the
                // rest is skipped.
                lvNoPartners.stopRefresh();
                if(!CommonFunctionUtils.isEmpty(result)){
                    JSONObject object = JSON.parseObject(result.toString());
                    List<Partner> data = JSON.parseArray(CommonFunctionUtils.getValueByKey(object, "userList").toString(), Partner.class);

                    if(data != null && data.size() >0 ){
                        imgNoData.setVisibility(View.GONE);
                        lvNoPartners.setVisibility(View.VISIBLE);
                        // Page 1 means first load or refresh, so the rows are replaced; later
                        // pages are appended.
                        if(page == 1){
                            adapter.setData(data);
                        }else{
                            adapter.addData(data);
                        }

                        // Example: 15 rows on page 1 stop the footer, allow load-more and make
                        // page 2; 4 rows on page 2 show the no-more-data footer and make page 3.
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
                        // Example: if 15 rows are already shown and page 2 comes back empty, the
                        // count is 15, so the list stays visible.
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
                // Resets both indicators and re-enables load-more so the same page can be retried.
                lvNoPartners.stopLoadMore();
                lvNoPartners.stopRefresh();
                lvNoPartners.setPullLoadEnable(true);
                // Other codes show the server text as a toast, which needs the host to be a
                // BaseActivity. This code stores the text and passes 1003 to checkErrorCode in the
                // base fragment.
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
        // Resetting to 1 makes the next success replace the rows rather than append.
        page = 1;
        initData();

    }

    @Override
    public void onLoadMore() {
        // Requests the page the counter already holds, one past the last page that returned rows.
        initData();
    }
}
