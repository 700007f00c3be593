/*
 * Shows a level explanation web page, whose address comes from the intent extra "coinUrls", in a
 * WebView. The top bar title follows the page title, and the back key walks the WebView history.
 * initView wires the views and the top bar, then getWebview installs the clients, enables
 * JavaScript, registers AndroidJsCallback as "androidJsCallback" and loads
 * getWebViewUrlExt(coinUrl). If the intent has no extras, nothing loads until the error panel is
 * tapped, and getWebview then runs with coinUrl still null.
 */
package com.brivatix.chaoaicai.phasetwo.chaodou;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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

/**
 * 超豆等级说明
 */
public class ChaoDouLevelActivity extends BaseActivity {
	private View topBar;
	private TopBarManage topBarManage;
	private WebView explainChaodou;
	private String coinUrl;
	private LinearLayout eeorimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaodouexplain_activity);
		this.initView();
	}

	private void initView() {
		topBar = findViewById(R.id.explain_topbar);
		explainChaodou = (WebView) findViewById(R.id.explain_load);
		eeorimage = (LinearLayout) findViewById(R.id.explain_eeorimage);
		topBarManage = new TopBarManage(topBar, this);
		topBarManage.initTopBarTitle("等级说明");
		topBarManage.setmWebView(explainChaodou);
		topBarManage.setLeftButtonH5();
		topBarManage.setrightButtonThree(true);
		// The retry tap runs all of getWebview again, so the clients and the JavaScript bridge are
		// re-registered before the reload.
		eeorimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWebview();
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			coinUrl = bundle.getString("coinUrls");
			getWebview();
		}
	}

	private void getWebview() {

		explainChaodou.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The title is refreshed both here and from onReceivedTitle, so changeTitle can
				// run twice for one page.
				changeTitle(view.getTitle());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// openOtherHostOutside compares each link with coinUrl. A true result stops the
				// WebView from loading that link itself.
				return openOtherHostOutside(coinUrl, url);
			}

		});
		explainChaodou.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				changeTitle(title);
			}
		});
		explainChaodou.getSettings().setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= 21) {
			// Mixed content is blocked only on API 21 and up, where this setting exists.
			explainChaodou.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// The bridge is registered before loadUrl, so scripts on the first page can already reach
		// it.
		explainChaodou.addJavascriptInterface(new AndroidJsCallback(this), "androidJsCallback");
		explainChaodou.loadUrl(getWebViewUrlExt(coinUrl));
	}

	private void changeTitle(String title) {
		// The close button shows only while the WebView has history to go back to.
		if (explainChaodou.canGoBack()) {
			topBarManage.showCloseButton(true);
		} else {
			topBarManage.showCloseButton(false);
		}
		if (!CommonFunctionUtils.isEmpty(title)) {
			// A title longer than 15 characters is cut to 12 characters plus "...". For example, a
			// 20-character title becomes 15 characters, while titles of 13 to 15 characters stay
			// whole.
			if (title.length() > 15) {
				title = title.substring(0, 12) + "...";
			}
			topBarManage.initTopBarTitle(title);
		} else {
			topBarManage.initTopBarTitle("等级说明");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (explainChaodou.canGoBack()) {
				explainChaodou.goBack();
			} else {
				finish();
				overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
			}
			// The back key is always consumed: it either steps back in the page history or
			// finishes the activity with the slide animation.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
