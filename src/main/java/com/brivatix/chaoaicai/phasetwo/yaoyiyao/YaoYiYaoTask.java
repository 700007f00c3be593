/*
 * Shows the shake earning guide as a web page whose address arrives in the intent bundle under
 * "url", with a share button in the top bar. When a URL is present, initData first starts a
 * commonShare request that saves the share url, content, title and shareType to shared
 * preferences. It then sets up and loads the WebView with the same settings as the rules screen.
 * The top bar routes share callbacks back to this activity; the page reloads after a share returns
 * and on every resume. Activity results are forwarded to the Umeng share SDK.
 */
package com.brivatix.chaoaicai.phasetwo.yaoyiyao;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.base.BaseMenuActivity;
import com.brivatix.chaoaicai.base.CostomShare;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.phasetwo.model.CommonShareResp;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 摇赚攻略
 */

@ContentView(R.layout.yaoyiyao_task)
public class YaoYiYaoTask extends BaseMenuActivity implements CostomShare.CostomShareListener {

    @ViewInject(R.id.yaoyiyao_topbar)
    private View mTopBar;

    /**
     * 标题
     */
    private TopBarManage topBarManage;

    @ViewInject(R.id.yaoyiyao_web_task)
    private WebView webView;

    @Override
    public void initViews() {

    }

    @Override
    public void initTopBar() {
        if (mTopBar != null) {
            topBarManage = new TopBarManage(mTopBar, this);
            topBarManage.setLeftButton("", true);
            // The right button is the share button. Registering this activity as the listener is
            // what routes doAfterShareBack here.
            topBarManage.setRightButton("", true);
            topBarManage.setCostomShareListener(this);
            topBarManage.initTopBarTitle("摇赚攻略");
        }
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if (bundle != null) {
            String url = bundle.getString("url");
            if (!StringUtils.isNotEmpty(url)) {
                return;
            }
            // Share data is fetched only when a usable URL exists, and the request runs while the
            // page loads.
            shareDate();
            webView.getSettings().setJavaScriptEnabled(true);
            //保证加载https资源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String link) {
                    return openOtherHostOutside(url, link);
                }
            });
            webView.loadUrl(getWebViewUrlExt(url));
            webView.addJavascriptInterface(new AndroidJsCallback(this), "androidJsCallback");
        }
    }

    /**
     * 分享数据
     */
    private void shareDate() {
        getAppService().commonShare(ConstantData.YAOYIYAO_TYPE, new CoreCallbackListener<ApiResponse<CommonShareResp>>() {
            @Override
            public void onSuccess(ApiResponse<CommonShareResp> data) {
                CommonShareResp commonShareResp = data.getObj();
                if (null != commonShareResp) {
                    if ("Y".equals(commonShareResp.getSuccessFlag())) {
                        // Saving under the generic keys "url", "content", "title" and "shareType"
                        // overwrites any earlier values stored under them. This happens only when
                        // successFlag is "Y"; otherwise the old values stay.
                        SharePrefUtil.saveString(YaoYiYaoTask.this, "url", commonShareResp.getUrl());
                        SharePrefUtil.saveString(YaoYiYaoTask.this, "content", commonShareResp.getContent());
                        SharePrefUtil.saveString(YaoYiYaoTask.this, "title", commonShareResp.getTitle());
                        SharePrefUtil.saveString(YaoYiYaoTask.this, "shareType", commonShareResp.getShareType());
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A failure only reports the error code. The share values keep whatever was stored
                // before.
                checkErrorCode(i);
            }
        });
    }

    @Override
    protected void onResume() {
        // Each resume fetches the current page again, for example after returning from another
        // screen.
        if (null != webView) {
            webView.reload();
        }
        super.onResume();
    }

    @Override
    public void doAfterShareBack() {
        // Reloads the page once the share flow hands control back.
        if (null != webView) {
            webView.reload();
        }
    }

    /**
     * No action is needed before the share panel appears; this method and the next exist to
     * satisfy CostomShareListener.
     */
    @Override
    public void doBeforeShareShow() {

    }

    @Override
    public void doAfterShareShow() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Umeng share SDK so a share started from this screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
