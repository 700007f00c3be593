/*
 * Shows a loan's product introduction in one of two forms, chosen by the isNew argument: a WebView
 * page or a panel of text fields. onViewCreated reads loanId and isNew, shows the matching
 * container, hides the other, then posts loanId to loanApi/queryLoanPack.app. A non-empty reply is
 * parsed into a LoanPackResp. initViewValue then either loads its novice introduction URL into the
 * WebView or fills the text fields. The same isNew value picks both the container and how the
 * reply is shown, so the two choices agree.
 */
package com.brivatix.chaoaicai.module.invest.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.model.LoanPackResp;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 产品介绍
 */
@ContentView(R.layout.fragment_product_introduct)
public class ProductIntroductFragment extends BaseFragment {
    @ViewInject(R.id.tv_product_desc)
    TextView tvProductDesc;
    @ViewInject(R.id.tv_proName)
    TextView tvProName;
    @ViewInject(R.id.tv_investCondition)
    TextView tvInvestCondition;
    @ViewInject(R.id.tv_lockDate)
    TextView tvLockDate;
    @ViewInject(R.id.tv_exitMethod)
    TextView tvExitMethod;
    @ViewInject(R.id.tv_repayMethod)
    TextView tvRepayMethod;
    @ViewInject(R.id.tv_cost)
    TextView tvCost;

    @ViewInject(R.id.wv_newProductInfo)
    WebView wvNewProductInfo;//新手产品介绍

    @ViewInject(R.id.productinfo_mind_First_linLay)
    LinearLayout llProductInfo;

    private String loanId;
    private RequestTaskManager manager;
    private LoanPackResp loanPackResp;
    /**
     * getBoolean returns false when absent, so the text panel is the default form.
     */
    private boolean isNew;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manager = new RequestTaskManager();
        getExtras();
        // The visible container is chosen before the request, so the right one is showing while
        // data loads.
        if (isNew)
        {
            llProductInfo.setVisibility(View.GONE);
            wvNewProductInfo.setVisibility(View.VISIBLE);
        }else
        {
            llProductInfo.setVisibility(View.VISIBLE);
            wvNewProductInfo.setVisibility(View.GONE);
        }

        getProductInfos();
    }

    private void getExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loanId = bundle.getString("loanId");
            isNew = bundle.getBoolean("isNew");
        }
    }

    /**
     * 获取产品介绍
     */
    private void getProductInfos() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("loanId", loanId);
        manager.requestDataByPost(context, "loanApi/queryLoanPack.app", "getProductInfos", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                if (!CommonFunctionUtils.isEmpty(result)) {
                    loanPackResp = JSON.parseObject(result.toString(), LoanPackResp.class);
                    initViewValue();
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                // Handled like the borrower request. The one compared code stores the message and
                // calls checkErrorCode(1003); any other code shows a toast.
                if (!"API-CHAOAICAI-0005".equals(errorCode)){
                    ((BaseActivity)context).showToast(result.toString());
                }else{
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    private void initViewValue() {
        if (loanPackResp != null) {
            if(isNew){//新手产品
                initWebView(loanPackResp.getNoviceIntroductionUrl());
            }else{
                tvProductDesc.setText(loanPackResp.getInfo());
                tvProName.setText(loanPackResp.getLoanName());
                tvInvestCondition.setText(loanPackResp.getJoinCriteria());

                // The deadline and its time unit are joined as text with no separator.
                tvLockDate.setText(loanPackResp.getDeadline() + loanPackResp.getTimeUnit());
                tvExitMethod.setText(loanPackResp.getQuitCriteria());
                tvRepayMethod.setText(loanPackResp.getRepayMethod());
                tvCost.setText(loanPackResp.getFee());
            }
        }
    }

    private void initWebView(String url) {
        // JavaScript is turned on for the introduction page. From Lollipop on, compatibility mode
        // lets the WebView decide per resource whether HTTP content may load inside an HTTPS page.
        wvNewProductInfo.getSettings().setJavaScriptEnabled(true);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            wvNewProductInfo.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvNewProductInfo.loadUrl(url);
        wvNewProductInfo.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate problem is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps link navigation inside
                // this WebView rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
