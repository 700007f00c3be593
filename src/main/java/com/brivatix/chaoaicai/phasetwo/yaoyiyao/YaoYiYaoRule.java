/*
 * Shows the shake activity rules as a web page whose address arrives in the launching intent's
 * bundle under "url". initData enables JavaScript, forbids mixed content on Lollipop and later,
 * and cancels loading on SSL errors. It also passes link clicks to openOtherHostOutside, loads the
 * address through getWebViewUrlExt, and exposes AndroidJsCallback as "androidJsCallback". If the
 * bundle or the URL is missing, the WebView is never set up or loaded.
 */
package com.brivatix.chaoaicai.phasetwo.yaoyiyao;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.base.BaseMenuActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 摇一摇活动规则
 */

@ContentView(R.layout.yaoyiyao_rule)
public class YaoYiYaoRule extends BaseMenuActivity {

    @ViewInject(R.id.yaoyiyao_topbar)
    private View mTopBar;

    /**
     * 标题
     */
    private TopBarManage topBarManage;

    @ViewInject(R.id.yaoyiyao_web_rule)
    private WebView webView;

    @Override
    public void initViews() {
    }

    @Override
    public void initTopBar() {
        // The right-button variant follows the stored login flag: "Y" selects the third, anything
        // else the second.
        String str = SharePrefUtil.getString(YaoYiYaoRule.this, "isLogin", "N");
        if (mTopBar != null) {
            topBarManage = new TopBarManage(mTopBar, this);
            topBarManage.setLeftButton("", true);
            if ("Y".equals(str)) {

                topBarManage.setrightButtonThree(true);
            } else {
                topBarManage.setrightButtonTwo(true);
            }
            topBarManage.initTopBarTitle("活动规则");
        }
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if (bundle != null) {
            String url = bundle.getString("url");
            // A null or empty URL returns before any WebView setup.
            if (!StringUtils.isNotEmpty(url)) {
                return;
            }
            webView.getSettings().setJavaScriptEnabled(true);
            //保证加载https资源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling means a page with a certificate error is not loaded.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String link) {
                    // openOtherHostOutside receives the original URL and the clicked link, and its
                    // return value decides whether the WebView loads the link itself.
                    return openOtherHostOutside(url, link);
                }
            });
            webView.loadUrl(getWebViewUrlExt(url));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new AndroidJsCallback(this), "androidJsCallback");
        }
    }
}
