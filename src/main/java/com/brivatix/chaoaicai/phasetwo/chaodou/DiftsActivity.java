/*
 * Loads the coin exchange web page, whose address is fetched at run time. initDate asks
 * ConstantURL.URL_INVITATION with htmlUrl=coinExchangeUrl through HttpUtil, and the Handler parses
 * the JSON reply into AppHtmlUrlResp, reads the "coinExchangeUrl" entry of its urlMap and loads it
 * as startUrl. changeTitle and onKeyDown both use compareUrl: only when it returns false does the
 * back key step back in the history and the close button appear. When launched with
 * from="MyFragment", onDestroy posts "REFRESH_MY_ACTION" on EventBus.
 */
package com.brivatix.chaoaicai.phasetwo.chaodou;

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
import android.widget.LinearLayout;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.AppHtmlUrlResp;

import de.greenrobot.event.EventBus;

import org.xutils.http.RequestParams;

/**
 * @ClassName: DiftsActivity
 * @Description: 超豆兑换
 */
public class DiftsActivity extends BaseActivity {
	private WebView giftLoad;
	private View topBar;
	private AppHtmlUrlResp infos;
	private LinearLayout eorrImage;
	private TopBarManage topBarManage;
	/**
	 * Intent extra "from". Only the value "MyFragment" triggers the refresh event in onDestroy,
	 * and a null value just skips it.
	 */
	private String from;
	private String loginToken;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_activity);
		from = getIntent().getStringExtra("from");
		initView();
		initDate();
	}

	private void initView() {
		topBar = findViewById(R.id.gift_topbar);
		giftLoad = (WebView) findViewById(R.id.gift_load);
		eorrImage = (LinearLayout) findViewById(R.id.gift_eeorimage);
		topBarManage = new TopBarManage(topBar, this);
		topBarManage.initTopBarTitle("超豆兑换");
		topBarManage.setmWebView(giftLoad);
		topBarManage.setLeftButtonH5();
		topBarManage.setrightButtonThree(true);
		// 错误重试
		eorrImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry sends the whole address request again, not just a page reload.
				initDate();
			}
		});
	}

	private void initDate() {
		// The top bar progress is turned on here and turned off in every branch of the handler.
		topBarManage.TopProgress(true);
		RequestParams params = new RequestParams(ConstantURL.URL_INVITATION);
		params.addQueryStringParameter("htmlUrl", "coinExchangeUrl");
		Handler handlersms = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what == 1, with msg.obj as the JSON string, counts as success. Any other
				// value shows the error panel.
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;

					infos = JsonUtil.toBean(objReturn, AppHtmlUrlResp.class);
					giftLoad.getSettings().setJavaScriptEnabled(true);
					if (Build.VERSION.SDK_INT >= 21) {
						giftLoad.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
					}
					// If the JSON does not parse into a response, the error panel is shown and no
					// page loads.
					if (infos != null) {
						// 加载页面状态变化监听
						giftLoad.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								// Records the last finished URL in currentUrl.
								currentUrl = url;
								changeTitle(view.getTitle());
							}

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// Links are judged against startUrl, the address loaded at the
								// start.
								return openOtherHostOutside(startUrl, url);
							}

							@Override
							public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
								// Certificate errors cancel the load instead of proceeding.
								handler.cancel();
							}
						});
						giftLoad.setWebChromeClient(new WebChromeClient(){
							@Override
							public void onReceivedTitle(WebView view, String title) {
								super.onReceivedTitle(view, title);
								changeTitle(title);
							}
						});
						// 绑定交互事件
						userId = SharePrefUtil.getString(DiftsActivity.this, getResources().getString(R.string.share_userIds), "");
						loginToken = SharePrefUtil.getString(DiftsActivity.this, getResources().getString(R.string.login_loginToken), "");

						// Both values are read with a default of "". The page loads only when both
						// are non-null.
						if (userId != null && loginToken != null) {
							String urlString = infos.getUrlMap().get("coinExchangeUrl");
							startUrl = getWebViewUrlExt(urlString);
							giftLoad.loadUrl(startUrl);
							giftLoad.addJavascriptInterface(new AndroidJsCallback(DiftsActivity.this), "androidJsCallback");
							giftLoad.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

						}
						// The panel is hidden and the WebView shown whenever a response was
						// parsed, even if the load above was skipped.
						eorrImage.setVisibility(View.GONE);
						giftLoad.setVisibility(View.VISIBLE);
					} else {
						eorrImage.setVisibility(View.VISIBLE);
						giftLoad.setVisibility(View.GONE);
					}
					topBarManage.TopProgress(false);
				} else {
					topBarManage.TopProgress(false);
					eorrImage.setVisibility(View.VISIBLE);
					giftLoad.setVisibility(View.GONE);
				}
			}
		};
		HttpUtil.getInstance().send(this, params, handlersms);
	}

	/**
	 * @param title
	 * @function 改变标题及处理关闭WebView
	 */
	private void changeTitle(String title) {
		if (giftLoad.canGoBack()) {
			// When compareUrl returns true, the close button stays hidden even though there is
			// history, matching the back key, which then finishes instead of going back.
			if(!compareUrl()){
				topBarManage.showCloseButton(true);
			}else{
				topBarManage.showCloseButton(false);
			}
		}else{
			topBarManage.showCloseButton(false);
		}
		if (!CommonFunctionUtils.isEmpty(title)) {
			if (title.length() > 15) {
				title = title.substring(0, 12) + "...";
			}
			topBarManage.initTopBarTitle(title);
		} else {
			// An empty title falls back to a fixed default, not the "超豆兑换" title set in initView.
			topBarManage.initTopBarTitle("超爱财");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (giftLoad.canGoBack()) {
				if(!compareUrl()){
					giftLoad.goBack();
				}else{
					finish();
					overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
				}
			} else {
				finish();
				overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
			}
		}
		// The back key is always consumed. Other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 从个人中心页面过来，返回时通知个人中心刷新
		if ("MyFragment".equals(from)) {
			//刷新个人中心
			EventBus.getDefault().post("REFRESH_MY_ACTION");
		}
	}
}
