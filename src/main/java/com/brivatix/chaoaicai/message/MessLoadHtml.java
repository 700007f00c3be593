/*
 * Shows one notice message as HTML and lets the user share it. onCreate reads InnerMessageId from
 * the intent extras and calls getWedview, which asks the app service for the message. On success
 * it renders the returned HTML in the WebView and stores the share URL and title in fields. The
 * share button reads those fields, saves them with SharePrefUtil and then opens the CostomShare
 * dialog, so sharing only works after a successful fetch. Tapping the error layout runs the same
 * fetch again.
 */
package com.brivatix.chaoaicai.message;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.CostomShare;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.phasetwo.model.NoticeMessageResp;
import com.brivatix.common.utils.SharePrefUtil;
import com.umeng.socialize.UMShareAPI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.mess_load_html_activity)
public class MessLoadHtml extends BaseActivity {

    /**
     * Shown in place of the WebView when a page load fails; tapping it refetches the message.
     */
    @ViewInject(R.id.notice_eeorimage)
    private LinearLayout errorImage;
    @ViewInject(R.id.getmessage_load)
    private WebView getMessageLoad;
    @ViewInject(R.id.topBar)
    private View topBar;
    @ViewInject(R.id.btnTopRight)
    Button btnTopRight;
    private TopBarManage topBarManage;
    /**
     * Stays null when the intent has no extras, and then no fetch runs until the error layout is
     * tapped.
     */
    private String innerMessageId;
    /**
     * Share URL from the last successful response; the share button refuses to share while it is
     * empty.
     */
    private String loadUrl;
    /**
     * Used as the top bar title and as both the share content and the share title.
     */
    private String shareTitle;

    // 分享内容对象
    private CostomShare costomShare;
    private String shareContent;
    private String isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (topBar != null) {
            this.topBarManage = new TopBarManage(topBar, MessLoadHtml.this);
            topBarManage.initTopBarTitle("详情");
            topBarManage.setLeftButton(true);
            topBarManage.setRightButton("", true, new View.OnClickListener() { //分享按钮
                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    if (!CommonFunctionUtils.isEmpty(loadUrl)) {
                        // Content and title both get shareTitle, type is "5", and image URL and
                        // SMS text are empty. The values are saved before the dialog is shown, so
                        // they are already stored when it opens.
                        setShareContent(mContext, loadUrl, shareTitle, shareTitle, "5", "", "");

                        // The dialog fragment is built once with a "from" argument and reused on
                        // later taps.
                        if (costomShare == null) {
                            costomShare = new CostomShare();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "MessLoadHtml");
                            costomShare.setArguments(bundle);
                            showShareDialog(costomShare, getFragmentManager());
                        } else {
                            showShareDialog(costomShare, getFragmentManager());
                        }

                    } else {
                        ToastUtils.show(mContext, "分享Url不能为空");
                    }
                }
            });
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras the message id is never set and nothing is fetched here.
        if (bundle != null) {
            innerMessageId = bundle.getString("InnerMessageId");  //取出
            getWedview();
        }

        errorImage.setOnClickListener(new View.OnClickListener() {  //网络错误显示页面
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retries the fetch with the same innerMessageId.
                getWedview();
            }
        });
    }

    /**
     * 显示分享弹窗，DialogFragment 交由 VdsAgent 统计后显示
     */
    private void showShareDialog(CostomShare share, FragmentManager fragmentManager) {
        VdsAgent.showDialogFragment(share, fragmentManager, "");
    }

    /**
     * 获取内容
     */
    private void getWedview() {
        getAppService().noticeMessage(innerMessageId, new CoreCallbackListener<ApiResponse<NoticeMessageResp>>() {

            @Override
            public void onSuccess(ApiResponse<NoticeMessageResp> data) {
                NoticeMessageResp noticeMessageResp = data.getObj();
                // Views change only when the flag is "Y" and content is non-null; otherwise the
                // screen keeps its current state.
                if ("Y".equals(noticeMessageResp.getSuccessFlag()) && noticeMessageResp.getContent() != null) {
                    String htmlData = noticeMessageResp.getContent();
                    // Each success, including a retry, overwrites the share URL and title.
                    loadUrl = noticeMessageResp.getShareUrl();
                    shareTitle = noticeMessageResp.getTitle();
                    topBarManage.initTopBarTitle(shareTitle);
                    //设置Web视图
                    getMessageLoad.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Links open inside this WebView instead of another app; returning
                            // true marks the URL as handled.
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);

                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            // 0 is View.VISIBLE and 8 is View.GONE, so a load error swaps the
                            // WebView for the error layout.
                            errorImage.setVisibility(0);
                            getMessageLoad.setVisibility(8);
                        }

                    });

                    // Visibility is reset before loading, so a retry after an error shows the
                    // WebView again.
                    errorImage.setVisibility(8);
                    getMessageLoad.setVisibility(0);
                    getMessageLoad.getSettings().setBuiltInZoomControls(true);  //显示放大缩小
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // The mixed-content setting exists only from API 21, so older devices skip
                        // it.
                        getMessageLoad.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                    // The HTML string is rendered directly with no base URL, using UTF-8.
                    getMessageLoad.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Failures go to the base activity's checkErrorCode; the error layout is not shown
                // on this path.
                checkErrorCode(errCode);
            }
        });
    }

    /**
     * 友盟分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so the share SDK can finish its flow after returning from
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将分享的内容保存到SharePrefUtil类
     */
    private void setShareContent(Context context, String url, String content, String title, String shareType, String
            imgUrl, String smsMsg) {
        // Each value is saved under a fixed key, replacing whatever the previous share stored.
        SharePrefUtil.saveString(context, "url", url);
        SharePrefUtil.saveString(context, "content", content);
        SharePrefUtil.saveString(context, "title", title);
        SharePrefUtil.saveString(context, "shareType", shareType);
        SharePrefUtil.saveString(context, "imgUrl", imgUrl);
        SharePrefUtil.saveString(context, "smsMsg", smsMsg);
    }
}
