/*
 * Shows an explanation web page, whose address comes from the intent extra "coinUrls", in a
 * WebView with JavaScript, zoom controls and the "androidJsCallback" bridge. The extra
 * "chaodouExplain" picks the top bar title. initView sets the default title and reads the extras,
 * then getWebview installs a client that sends each link through openOtherHostOutside against
 * coinUrl and loads the page. Unlike the level page, the title stays fixed and the back key is not
 * overridden.
 */
package com.brivatix.chaoaicai.phasetwo.chaodou;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;

/**
 * 超豆说明
 */
public class ChaodouExplainActivity extends BaseActivity {
	private LinearLayout eeorimage;
	private String chaodouExplain;
	private View topBar;
	private TopBarManage topBarManage;
	private WebView explainChaodou;
	private String coinUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaodouexplain_activity);
		this.initView();

	}

	/**
	 * The retry tap and the intent path both end in getWebview. Without extras, coinUrl stays null
	 * even on a retry.
	 */
	private void initView() {
		topBar = findViewById(R.id.explain_topbar);
		topBarManage = new TopBarManage(topBar, this);
		topBarManage.initTopBarTitle("超豆说明");
		topBarManage.setLeftButton(true);
		topBarManage.setrightButtonThree(true);
		explainChaodou = (WebView) findViewById(R.id.explain_load);
		eeorimage = (LinearLayout) findViewById(R.id.explain_eeorimage);
		eeorimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWebview();
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			coinUrl = bundle.getString("coinUrls");
			chaodouExplain = bundle.getString("chaodouExplain");
			// "ChaodouExplain" and "ChaodouDui" each swap in their own title. Any other value, or
			// a missing one, keeps the default set in initView.
			if (chaodouExplain != null) {
				if ("ChaodouExplain".equals(chaodouExplain)) {
					topBarManage.initTopBarTitle("卡券说明");
				} else if ("ChaodouDui".equals(chaodouExplain)) {
					topBarManage.initTopBarTitle("超豆兑换");
				}
			}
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A true result from openOtherHostOutside keeps the WebView from loading the link
				// itself.
				return openOtherHostOutside(coinUrl, url);
			}

		});
		explainChaodou.getSettings().setBuiltInZoomControls(true);
		explainChaodou.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 21) {
			explainChaodou.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Here the bridge is added after loadUrl is issued, unlike the level page, which adds it
		// first.
		explainChaodou.loadUrl(getWebViewUrlExt(coinUrl));
		explainChaodou.addJavascriptInterface(new AndroidJsCallback(this), "androidJsCallback");
	}

}
