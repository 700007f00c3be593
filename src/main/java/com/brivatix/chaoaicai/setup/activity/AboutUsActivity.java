/*
 * App-introduction screen that asks the server for its page address and shows the page in a
 * WebView. onCreate sets up the title bar and allows mixed content on API 21 and above. getAboutUs
 * then requests the "aboutUsUrl" key. Its handler parses the reply into AppHtmlUrlResp, installs a
 * WebViewClient and loads the address through getWebViewUrlExt.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.model.AppHtmlUrlResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 应用介绍
@ContentView(R.layout.about_us_activity)
public class AboutUsActivity extends BaseActivity{
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    @ViewInject(R.id.getaboutus)
    private WebView getaboutus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, AboutUsActivity.this);
            topBarManage.initTopBarTitle("应用介绍");
            topBarManage.setLeftButton(true);
        }
        // MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP resources. The setting exists
        // only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= 21){  
        	getaboutus.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  
	    }
        getAboutUs();
    }
    //获取网址
    private void getAboutUs() {
        RequestParams params = new RequestParams(ConstantURL.URL_INVITATION);
        // The htmlUrl parameter names which page address the server should return. The same key is
        // read back from getUrlMap below.
        params.addQueryStringParameter("htmlUrl", "aboutUsUrl");
        Handler handlersms = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // Only what == 1 is handled. Any other code leaves the WebView empty.
                if (1 == what) {
                    String objReturn = (String) msg.obj;
                    AppHtmlUrlResp infos = JsonUtil.toBean(objReturn, AppHtmlUrlResp.class);
                    if (infos != null) {
                    	// The client is installed before loadUrl, so both the first page and
                    	// followed links go through it.
                    	getaboutus.setWebViewClient(new WebViewClient(){
                       		 @Override
								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									// Loading the link here and returning true keeps navigation
									// inside this WebView instead of handing it to an external
									// browser.
									view.loadUrl(url);
									return true;
								}
                       		@Override
                       		public void onReceivedSslError(WebView view,
                       				SslErrorHandler handler, SslError error) {
                       			// cancel() stops the load on any certificate error, so such a page
                       			// stays blank.
                       			handler.cancel();
                       		}
                       	});
                        // If the map lacks "aboutUsUrl", this yields null, which is passed to
                        // getWebViewUrlExt as is.
                        String urlString=infos.getUrlMap().get("aboutUsUrl");
                        getaboutus.loadUrl(getWebViewUrlExt(urlString));
                    }      
                }
            };
        };
        HttpUtil.getInstance().send(AboutUsActivity.this, params, handlersms);
    }
}
