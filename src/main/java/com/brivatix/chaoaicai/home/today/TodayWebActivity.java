/*
 * Shows a web page in an embedded WebView under a managed top bar, with an optional share button.
 * onCreate reads the launching bundle (source tag, page URL, share flag) and builds a Handler that
 * opens the CostomShare dialog on message 1. Both the top-bar share button and the JavaScript
 * bridge object, which is given the same handler, feed into that path. onResume picks the URL,
 * attaches the WebView clients and loads the page. Page-finished and title callbacks both go
 * through changeTitle. The back key walks the WebView history and, on leaving, posts refresh
 * events or opens the next start-up screen, depending on the source tag.
 */
package com.brivatix.chaoaicai.home.today;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.CostomShare;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.init.GuideActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.about_us_activity)
public class TodayWebActivity extends BaseActivity {
    @ViewInject(value = R.id.getaboutus)
    private WebView getaboutus;
    @ViewInject(value = R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;

    /**
     * Page URL from the bundle key "redUrl"; it is loaded only when the source tag is a non-empty
     * value other than "ExperienceCard", and it is always the link saved when sharing.
     */
    private String url;
    /**
     * URL chosen in onResume, either the stored "setUrl" preference or the bundle URL.
     */
    private String getUrl;
    private String isLogin;
    private CostomShare costomShare;
    /**
     * Latest page title passed to changeTitle, saved as both share content and share title; it
     * stays null until the first title callback arrives.
     */
    private String shareTitle;
    private boolean hasShare;
    private String userId;
    /**
     * Source tag from the bundle key "redPack"; it decides where the URL comes from, is handed to
     * the top bar and share dialog, and picks the back-key follow-up.
     */
    private String from;
    private String loginToken;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no bundle, from and url stay null and hasShare stays false, so onResume falls back
        // to the stored "setUrl" preference.
        Bundle data = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if (data != null) {
            from = data.getString("redPack");
            url = data.getString("redUrl");
            hasShare = data.getBoolean("hasShare");
        }
        isLogin = SharePrefUtil.getString(this, "isLogin", "N");
        // Created on the main thread, so messages sent from other threads, such as a JavaScript
        // bridge call, are handled on the UI thread where the dialog can be shown.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String conten = SharePrefUtil.getString(mContext, "content", "");
                        // 加个判断 只有当前内容不为空时 才弹出分享
                        if (conten != null && !"".equals(conten)) {
                            // The dialog is created once and then reused; its "from" argument is
                            // set only on first creation.
                            if (costomShare == null) {
                                costomShare = new CostomShare();
                                Bundle bundle = new Bundle();
                                bundle.putString("from", from);
                                costomShare.setArguments(bundle);
                                costomShare.show(getFragmentManager(), "");
                            } else {
                                costomShare.show(getFragmentManager(), "");
                            }
                        } else {
                            showToast("没有获取分享内容!");
                        }
                        break;
                }
            }
        };
        // The top bar is set up only if the layout has it, and receives the WebView and the source
        // tag; the share button is added only when the bundle asked for it.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("超爱财");
            topBarManage.setmWebView(getaboutus);
            topBarManage.setFromActivity(from);
            topBarManage.setLeftButtonH5();
            if (hasShare) {
                topBarManage.setRightButton("", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the current URL and title under the share preference keys, then
                        // sends message 1 so the handler reads "content" back and decides whether
                        // to show the dialog.
                        setShareContent(mContext, url, shareTitle, shareTitle, "5", "", "");
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, from null gives the stored "setUrl" (default ""), while from set to another
        // tag gives the bundle's "redUrl", which may itself be null.
        if (CommonFunctionUtils.isEmpty(from) || "ExperienceCard".equals(from)) {
            getUrl = SharePrefUtil.getString(this, "setUrl", "");
        } else {
            getUrl = url;
        }
        isLogin = SharePrefUtil.getString(this, "isLogin", "N");
        // The preference branch never yields null because of its "" default, so only a missing
        // bundle URL skips loading.
        if (getUrl != null) {
            userId = SharePrefUtil.getString(this, getResources().getString(R.string.share_userIds), "");
            loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");// 获取登录成功时返回的token

            // The clients, settings and page load are redone on every resume, so returning to this
            // screen reloads the chosen URL.
            getaboutus.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // startUrl is the inherited field filled from the first finished page; the
                    // decision to open a link outside is delegated with both URLs.
                    return openOtherHostOutside(startUrl, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书无效时不继续加载
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only the first finished page sets startUrl, as long as it is still empty;
                    // currentUrl is updated on every page.
                    if (CommonFunctionUtils.isEmpty(startUrl)) {
                        startUrl = url;
                    }
                    currentUrl = url;// 当前页面的url
                    String title = view.getTitle();
                    changeTitle(title, url);
                }
            });
            getaboutus.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    String getUrl = view.getUrl();
                    changeTitle(title, getUrl);
                }
            });
            getaboutus.getSettings().setJavaScriptEnabled(true);// 开启JS支持，
            getaboutus.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
            // From API 21 on, HTTPS pages may not load HTTP content; older versions keep the
            // WebView default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getaboutus.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            String url = getUrl;
            // The URL passes through getWebViewUrlExt only when a user id or a login token is
            // stored; with neither, the bare URL is loaded.
            if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(loginToken)) {
                url = getWebViewUrlExt(url);
            }
            getaboutus.loadUrl(url);
            // The bridge object gets the same handler, so page script can reach the share dialog
            // through message 1.
            AndroidJsCallback cacJsCallback = new AndroidJsCallback(this);
            cacJsCallback.setIncitationHander(handler);
            // 将接口注入到webview中
            getaboutus.addJavascriptInterface(cacJsCallback,"androidJsCallback");
        }
    }

    /**
     * 修改标题
     */
    private void changeTitle(String title, String getUrl) {
        // Keeps the untruncated title for sharing before it is shortened for display.
        shareTitle = title;
        // The close button shows only when there is WebView history and compareUrl returns false;
        // with no history it is always hidden.
        if (getaboutus.canGoBack()) {
            if (compareUrl()) {
                topBarManage.showCloseButton(false);
            } else {
                topBarManage.showCloseButton(true);
            }
        } else {
            topBarManage.showCloseButton(false);
        }
        if (!CommonFunctionUtils.isEmpty(title)) {
            // Titles over 15 characters are cut to 12 plus "...", so a 20-character title shows as
            // 15 characters, and a title of exactly 15 is kept whole.
            if (title.length() > 15) {
                title = title.substring(0, 12) + "...";
            }
            topBarManage.initTopBarTitle(title);
            // Checked after truncation; the three-character title is never shortened, and the
            // extra right button appears only when the user is not logged in.
            if (title.equals("体验标") && "N".equals(isLogin)) {
                topBarManage.setrightButtonFour(true);
            }
        } else {
            topBarManage.initTopBarTitle("超爱财");
        }
    }

    /**
     * Writes every share field to preferences under fixed keys; the handler checks only "content"
     * before opening the dialog.
     */
    private void setShareContent(Context context, String relUrl, String content, String title, String comeFrom, String imgUrl, String smsMsg) {
        SharePrefUtil.saveString(context, "url", relUrl);
        SharePrefUtil.saveString(context, "content", content);
        SharePrefUtil.saveString(context, "title", title);
        SharePrefUtil.saveString(context, "shareType", comeFrom);
        SharePrefUtil.saveString(context, "imgUrl", imgUrl);
        SharePrefUtil.saveString(context, "smsMsg", smsMsg);
    }

    // 监测返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one page back inside the WebView while there is history and compareUrl is
        // false; otherwise the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getaboutus.canGoBack()) {
                if (!compareUrl())
                    getaboutus.goBack();
                else{
                    // When leaving, "ExperienceCard" posts sticky refresh events, and the
                    // "AdertiseActivity" tag (the one AdvertiseActivity passes when opening an ad
                    // target) opens GuideActivity on first launch or calls handleStartProcess
                    // otherwise.
                    if("ExperienceCard".equals(from)){
                        EventBus.getDefault().postSticky("REFRESH_MY_ACTION");
                        EventBus.getDefault().postSticky("REFRESH_ASSETS_ACTION");
                    }else if("AdertiseActivity".equals(from)){
                        boolean isFirstIn = SharePrefUtil.getBoolean(this, getStringFromRes(R.string.isFirstIn), true);
                        if(isFirstIn) {
                            openActivity(GuideActivity.class);
                        } else{
                            handleStartProcess();
                        }
                    }
                    finish();
                    overridePendingTransition(R.anim.a_push_left_in,
                            R.anim.a_push_right_out);
                }
            } else {
                // With no WebView history, the same exit steps as above run directly.
                if("ExperienceCard".equals(from)){
                    EventBus.getDefault().postSticky("REFRESH_MY_ACTION");
                    EventBus.getDefault().postSticky("REFRESH_ASSETS_ACTION");
                }else if("AdertiseActivity".equals(from)){
                    boolean isFirstIn = SharePrefUtil.getBoolean(this, getStringFromRes(R.string.isFirstIn), true);
                    if(isFirstIn) {
                        openActivity(GuideActivity.class);
                    } else{
                        handleStartProcess();
                    }
                }
                finish();
                overridePendingTransition(R.anim.a_push_left_in,
                        R.anim.a_push_right_out);
            }
        }
        // The back key is always consumed here; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so share flows that return through an activity
        // result can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
