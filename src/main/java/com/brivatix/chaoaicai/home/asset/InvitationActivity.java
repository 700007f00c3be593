/*
 * Shows an invite-friends web page in a WebView and keeps the share content a native share screen
 * needs. onCreate blanks six cached share values in preferences, then initView wires the top bar,
 * a retry view, a message Handler, both WebView clients and a JavaScript bridge that receives that
 * Handler. getUrl asks the server for page URLs and loads one with the user's phone number
 * appended; shareDate fetches share text and stores it in the same preference keys, which message
 * 1 on incitationHander reads to open ShareActivity. Both requests run again on retry, on resume
 * when isNeedRefresh is set, and when browsing returns to the first page; message 2 swaps the
 * WebView for the error view.
 */
package com.brivatix.chaoaicai.home.asset;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.module.common.ShareActivity;
import com.brivatix.chaoaicai.phasetwo.model.CommonShareResp;
import com.brivatix.chaoaicai.setup.partners.MyPartnersActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.AppHtmlUrlResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请有礼
 *
 */
@ContentView(R.layout.invitation_activity)
public class InvitationActivity extends BaseActivity {

    @ViewInject(R.id.getwebview)
    WebView getWebView;

    @ViewInject(R.id.img_close)
    ImageView imgClose;

    @ViewInject(R.id.tvTopTitle)
    TextView tvTopTitle;
    @ViewInject(R.id.btnTopRight)
    Button btnTopRight;

    private String loginToken;
    private String userIds;
    private String phoneNo;
    private AppHtmlUrlResp infos;
    private View topBar;
    private TopBarManage topBarManage;
    private Handler incitationHander;
    private LinearLayout erorNet;
    private AndroidJsCallback cacJsCallback;
    /**是否可以回退*/
    private boolean isCanGoBack=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invitation_activity);
        super.onCreate(savedInstanceState);
        // Blank the cached share values so a share request before shareDate succeeds finds no
        // content and shows the toast instead of data left by an earlier screen.
        SharePrefUtil.saveString(this,"url","");
        SharePrefUtil.saveString(this,"content","");
        SharePrefUtil.saveString(this,"title","");
        SharePrefUtil.saveString(this,"shareType","");
        SharePrefUtil.saveString(this,"imgUrl","");
        SharePrefUtil.saveString(this,"smsMsg","");
        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {

        ConstantData.CAMERA_TIANTION = "TURE";
        topBar = findViewById(R.id.topBar);
        erorNet = (LinearLayout) findViewById(R.id.error_retry_llayouttoday);
        // Retry hides the error view and repeats both requests; getUrl makes the WebView visible
        // again on success.
        erorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                erorNet.setVisibility(View.GONE);
                getUrl();
                shareDate();
            }
        });
        // Without a topBar view, topBarManage stays null and the right-button setup is skipped.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.setmWebView(getWebView);
            //设置app当前title
            topBarManage.initTopBarTitle("超级壕友");
            topBarManage.setLeftButtonH5();
            //设置右侧按钮
            btnTopRight.setText("我的壕友");
            btnTopRight.setCompoundDrawables(null,null,null,null);
            btnTopRight.setTextColor(getResources().getColor(R.color.col_f64f));
            topBarManage.setButton(btnTopRight, true,new View.OnClickListener(){
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openActivity(MyPartnersActivity.class);
                }
            });
        }


        //获取消息
        incitationHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 opens the share screen, message 2 shows the network error view; other
                // codes are ignored.
                switch (msg.what) {
                    // 点击分享按钮
                    case 1:
                        String content=SharePrefUtil.getString(InvitationActivity.this,"content","");
                        // Content comes from shareDate; the stored share url is what the share
                        // screen gets as QR code content.
                        if(content!=null && !"".equals(content)){

                            Intent intent = new Intent(mContext, ShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hasCancel",true);
                            bundle.putString("qrCodeContent", SharePrefUtil.getString(InvitationActivity.this,"url",""));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_bottom_in, 0);
                        }else{
                            showToast("没有获取分享内容!");
                        }
                        break;

                    // 网络异常
                    case 2:
                        // The error view replaces the WebView until the retry view is tapped.
                        erorNet.setVisibility(View.VISIBLE);
                        getWebView.setVisibility(View.GONE);
                        break;

                }
            }
        };
        WebSettings settings = getWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, compatibility mode lets an HTTPS page load some plain-HTTP
            // content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        getWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // startUrl keeps the first URL that finished loading, used as the reference by
                // shouldOverrideUrlLoading.
                if (CommonFunctionUtils.isEmpty(startUrl)) {
                    startUrl = url;
                }

                currentUrl = url;
                changeTitle(view.getTitle(), url);
                // isCanGoBack holds the previous canGoBack value, so a change from true to false
                // means the user went back to the first page, which then triggers a reload.
                // Example: page A, then B sets isCanGoBack true; going back to A gives canGoBack
                // false, so getUrl and shareDate run. The reload of A finishes with both false, so
                // it does not trigger again.
                if ((getWebView.canGoBack() == false) && isCanGoBack) {//如果不可以回退,且上一个状态可以回退，表示回到首页
                    getUrl();
                    shareDate();
                }
                isCanGoBack=getWebView.canGoBack();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; the decision is
                // left to openOtherHostOutside with the first page URL.
                return openOtherHostOutside(startUrl, url);
            }
            /**
             * 处理https证书错误
             */
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

        });
        // Titles that arrive after the page finishes also go through changeTitle, so the top bar
        // follows the page title.
        VdsAgent.setWebChromeClient(getWebView, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                changeTitle(title, view.getUrl());
            }
        });
        cacJsCallback = new AndroidJsCallback(this);
        cacJsCallback.setIncitationHander(incitationHander);
        // Page scripts reach cacJsCallback under the name androidJsCallback; it holds
        // incitationHander so it can post messages to this screen.
        getWebView.addJavascriptInterface(cacJsCallback, "androidJsCallback");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh == true) {
            getUrl();
            shareDate();
            if (cacJsCallback != null) {
                cacJsCallback.hideQRCode();
            }
            // Cleared so later resumes do not refetch until isNeedRefresh is set again.
            isNeedRefresh = false;
        }

    }
    
    /**
     * 获取分享接口的信息
     */
    private void shareDate(){
    	
    	// Stores the six share fields only when obj is non-null and successFlag is "Y"; otherwise
    	// the old values stay. Failures go to checkErrorCode.
    	getAppService().commonShare(ConstantData.NEW_YAOQING_TYPE,new CoreCallbackListener<ApiResponse<CommonShareResp>>() {
			
			@Override
			public void onSuccess(ApiResponse<CommonShareResp> data) {
				
				CommonShareResp commonShareResp = data.getObj();
				if(commonShareResp != null){
					if("Y".equals(commonShareResp.getSuccessFlag())){
						
						SharePrefUtil.saveString(InvitationActivity.this, "url", commonShareResp.getUrl());
						SharePrefUtil.saveString(InvitationActivity.this, "content", commonShareResp.getContent());
						SharePrefUtil.saveString(InvitationActivity.this, "title", commonShareResp.getTitle());
						SharePrefUtil.saveString(InvitationActivity.this, "shareType", commonShareResp.getShareType());
						SharePrefUtil.saveString(InvitationActivity.this, "imgUrl", commonShareResp.getImgUrl());
						SharePrefUtil.saveString(InvitationActivity.this, "smsMsg", commonShareResp.getMessage());
					}
				}
			}
			
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				checkErrorCode(errorCode);
			}
		});
    }

    /**
     * 获取URL
     *
     *
     */
    private void getUrl() {

        userIds = SharePrefUtil.getString(this, getResources().getString(R.string.share_userIds), "");
        loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");
        //显示进度条
        topBarManage.TopProgress(true);
        // The request names two URL keys; only superPartnerUrl is loaded.
        RequestParams params = new RequestParams(ConstantURL.URL_INVITATION);
        params.addQueryStringParameter("htmlUrl","superPartnerUrl,invitationLandingUrl");
        // msg.what 1 carries the JSON reply string; -1 and 0 show the network error view through
        // incitationHander; any other code only hides the progress bar.
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    infos = JsonUtil.toBean(objReturn, AppHtmlUrlResp.class);
                    phoneNo = SharePrefUtil.getString(InvitationActivity.this, getResources().getString(R.string.share_phoneNo), "");
                    if(infos != null) {
                        String urlString = infos.getUrlMap().get("superPartnerUrl");
                        getWebView.loadUrl(getWebViewUrlExt(urlString) + "&phoneNo=" + phoneNo);
                    }
                    // The WebView is made visible even when the reply did not parse and no page
                    // was loaded.
                    getWebView.setVisibility(View.VISIBLE);
                    //关闭进度条
                    topBarManage.TopProgress(false);
                } else {
                    //关闭进度条
                    topBarManage.TopProgress(false);
                    if (-1 == msg.what) {
                        incitationHander.sendEmptyMessage(2);
                    } else if (msg.what == 0) {
                        incitationHander.sendEmptyMessage(2);
                    }
                }
            }
        };
        HttpUtil.getInstance().send(this,params,handlersms);
    }

    /**
     * 判断改变title
     *
     * @param title
     */
    private void changeTitle(String title, String url) {
        // The close button shows and the right button is blanked and disabled only when history
        // exists and compareUrl fails; at the first page or when compareUrl matches, the right
        // button shows "我的壕友" and is clickable.
        if (getWebView.canGoBack()) {
            if (compareUrl()) {//两个URL匹配，则没有关闭按钮

                topBarManage.showCloseButton(false);
                btnTopRight.setText("我的壕友");
                btnTopRight.setClickable(true);
            } else {
                topBarManage.showCloseButton(true);
                btnTopRight.setText("");
                btnTopRight.setClickable(false);
            }
        } else {
            topBarManage.showCloseButton(false);
            btnTopRight.setText("我的壕友");
            btnTopRight.setClickable(true);

        }
        if (!CommonFunctionUtils.isEmpty(title)) {
            // Titles longer than 15 characters become their first 12 plus "...", so a 20-character
            // title shows as 15 characters.
            if (title.length() > 15) {
                title = title.substring(0, 12) + "...";
            }
            topBarManage.initTopBarTitle(title);
        } else {
            topBarManage.initTopBarTitle("超级壕友");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWebView.stopLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through WebView history unless there is none or compareUrl matches; then
            // the screen closes with a slide animation. The back key is consumed either way.
            if (getWebView.canGoBack() && (compareUrl() == false)) {
                getWebView.goBack();

            } else {
                finish();
                overridePendingTransition(R.anim.a_push_left_in,
                        R.anim.a_push_right_out);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
