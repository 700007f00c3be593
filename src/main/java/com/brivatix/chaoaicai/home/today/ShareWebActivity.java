/*
 * Shows either a web page in a WebView or a plain share text, with a title bar whose right button
 * opens a share dialog. onCreate first handles the global push flags in ConstantData. It then
 * reads the url, type and id extras and picks web or text mode. For type "0" it marks a Notice as
 * read in the local database, and for type "1" a NewsInfo. onResume sets up the WebView clients
 * and settings, adds login parameters to the URL through getWebViewUrlExt when a user id or token
 * is stored, and loads the page. The back button and the back key share one routing rule driven by
 * ConstantData.ISBACK and the push "from" value, and both reset ISBACK.
 */
package com.brivatix.chaoaicai.home.today;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.CostomShare;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.message.MainMessageActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.UnlockActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.about_share_activity) public class ShareWebActivity extends BaseActivity {

	@ViewInject(R.id.getaboutus) private WebView getaboutus;
	/**
	 * url comes from the intent; onResume copies it into getUrl, and that copy is what link
	 * handling compares against.
	 */
	private String url, type, id, getUrl;
	private String shareTitle, shareText;
	private CostomShare costomShare;

	@ViewInject(R.id.tvTopTitle) TextView tvTitle;
	@ViewInject(R.id.btnTopLeft) ImageButton btnTopLeft;// 回退按钮
	@ViewInject(R.id.btnTopRight) ImageButton btnTopRight;// 分享按钮 与回退键 堆叠
	@ViewInject(R.id.linText) LinearLayout linText;// 纯文本
	@ViewInject(R.id.shareText) TextView tvShareText;// 显示文本

	// 是否登录       持有ID
	private String userId, loginToken, isLogin, from;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//处理推送通知带来的返回键事件  FALSE 表示点击推送跳转
		if (ConstantData.FROM_PUSH) {
			Bundle pushBundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
			if (pushBundle != null) {
				from = pushBundle.getString("from");
			}
			// An ISBACK of "FALSE" marks an arrival from a push click, which may first require the
			// gesture unlock screen.
			if ("FALSE".equals(ConstantData.ISBACK)) {
				goToUnlockActivity();
			}
			ConstantData.FROM_PUSH = false;
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			type = bundle.getString("type");
			id = bundle.getString("id");
		}

		// Defaults for text mode; in web mode, types "0" and "1" use SHARETEXT as a fixed title,
		// and other types later take the page title.
		shareTitle = ConstantData.SHARETILTE;
		shareText = ConstantData.SHARETEXT;

		if (url != null) {
			if ("0".equals(type) || "1".equals(type)) {
				shareTitle = ConstantData.SHARETEXT;
				changeTitle(shareTitle);
				btnTopRight.setVisibility(View.VISIBLE);
			}
			getaboutus.setVisibility(View.VISIBLE);
			linText.setVisibility(View.GONE);
		} else { // 纯文本显示
			changeTitle(shareTitle);
			tvShareText.setText(shareText);
			getaboutus.setVisibility(View.GONE);
			linText.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the share button's space in the title bar, where it
			// is stacked with the back button.
			btnTopRight.setVisibility(View.INVISIBLE);
		}
		isLogin = SharePrefUtil.getString(this, "isLogin", "N");

		// Example: type "0" with id "42" saves a Notice with status "1" and innerMessageId "42" by
		// that id; other types leave the database untouched.
		if (!StringUtils.isEmpty(id)) {
			if ("0".equals(type)) {
				Notice tempNotice = new Notice();
				tempNotice.setStatus("1");
				tempNotice.setInnerMessageId(id);
				DBHelper.insertOrUpdateById(tempNotice, id);
			} else if ("1".equals(type)) {
				NewsInfo newsInfo = new NewsInfo();
				newsInfo.setStatus("1");
				newsInfo.setBrandId(id);
				DBHelper.insertOrUpdateById(newsInfo, id);
			}
		}

	}

	private void goToUnlockActivity() {
		// Both a login flag of "Y" (null default) and a stored gesture password are required;
		// otherwise preferences are cleared and the main tab is told to refresh.
		if ("Y".equals(
				SharePrefUtil.getString(mContext, "isLogin", null)) && StringUtils
				.isNotEmpty(GesturePwdUtil.getGesturePwd(mContext))) {
			Intent intent = new Intent();
			intent.setClass(mContext, UnlockActivity.class);
			intent.putExtra("from", "ShareWebActivity");
			startActivity(intent);
		} else {
			LoginOut mLoginOut = new LoginOut(mContext);
			mLoginOut.clearPreferences();
			EventBus.getDefault().post("REFRESH_MAIN_TAB_FRAGMENT");
		}
	}

	@Event({ R.id.btnTopLeft, R.id.btnTopRight }) private void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.btnTopLeft:
				if ("FALSE".equals(ConstantData.ISBACK)) {
					// A non-empty type is routed through MainMessageActivity.umPush; otherwise the
					// main tab is opened before finishing.
					if (type != null && StringUtils.isNotEmpty(type)) {
						MainMessageActivity.umPush(this, type);

					} else {
						startActivity(new Intent(this, MainTabActivity.class));
					}
					finish();
				} else {
					if ("push".equals(from)) {
						startActivity(new Intent(this, MainTabActivity.class));
					}
					finish();
				}
				// Resets ISBACK so later screens take the normal back path.
				ConstantData.ISBACK = "";
				break;
			case R.id.btnTopRight:
				if (!CommonFunctionUtils.isEmpty(url)) {
					// shareTitle is passed as both content and title, with share type "5" and
					// empty image and SMS text.
					setShareContent(mContext, url, shareTitle, shareTitle, "5", "", "");
					// The share dialog is created once with "from" set to "MessLoadHtml" and
					// reused on later taps.
					if (costomShare == null) {
						costomShare = new CostomShare();
						Bundle bundle = new Bundle();
						bundle.putString("from", "MessLoadHtml");
						costomShare.setArguments(bundle);
						costomShare.show(getFragmentManager(), "");
					} else {
						costomShare.show(getFragmentManager(), "");
					}
				} else {
					ToastUtils.show(mContext, "分享Url不能为空");
				}
				break;

		}
	}

	@Override protected void onResume() {
		super.onResume();

		if (CommonFunctionUtils.isEmpty(url)) {
			getUrl = url;
		} else {
			getUrl = url;
		}

		// 获取登录状态存放在preferences中
		isLogin = SharePrefUtil.getString(this, "isLogin", "N");
		// In text mode url is null, so the WebView is not configured or loaded.
		if (getUrl != null) {
			userId = SharePrefUtil
					.getString(this, getResources().getString(R.string.share_userIds), "");
			loginToken = SharePrefUtil
					.getString(this, getResources().getString(R.string.login_loginToken), "");
			// Clients are installed again on each resume, replacing the ones set before.
			getaboutus.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					currentUrl = url;
					// Types "0" and "1" keep their fixed title; other types show the page title
					// both when the page finishes and when the title arrives.
					if (!"0".equals(type) && !"1".equals(type)) {
						changeTitle(view.getTitle());
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returns the result of openOtherHostOutside for the original URL and the
					// requested one; true stops the WebView from loading the request itself.
					return openOtherHostOutside(getUrl, url);
				}

				@Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
						SslError error) {

					// 证书校验失败时不继续加载
					handler.cancel();
				}
			});
			WebChromeClient client = new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					if (!"0".equals(type) && !"1".equals(type)) {
						changeTitle(view.getTitle());
					}
				}
			};
			getaboutus.setWebChromeClient(client);

			getaboutus.getSettings().setJavaScriptEnabled(true);// 设置支持javascript
			getaboutus.getSettings().setBuiltInZoomControls(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// On Lollipop and later, http resources are blocked inside https pages.
				getaboutus.getSettings()
						.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}

			// The plain URL is used only when both values are empty; if either is present,
			// getWebViewUrlExt builds the URL.
			if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(loginToken)) {
				url = getUrl;
			} else {
				url = getWebViewUrlExt(getUrl);
			}

			getaboutus.loadUrl(url);
			// Page scripts reach AndroidJsCallback under the name androidJsCallback.
			getaboutus.addJavascriptInterface(new AndroidJsCallback(this), "androidJsCallback");

		}

	}

	private void changeTitle(String url) {
		if (!CommonFunctionUtils.isEmpty(url)) {
			// Example: a 20-character title becomes its first 12 characters plus "...", 15 in
			// total; titles of 15 characters or fewer are shown whole, and null or empty titles
			// leave the title bar unchanged.
			if (url.length() > 15) {
				url = url.substring(0, 12) + "...";
			}
			tvTitle.setText(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Follows the same routing as btnTopLeft; returning true consumes the key so the default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("FALSE".equals(ConstantData.ISBACK)) {
				if (type != null && StringUtils.isNotEmpty(type)) {
					MainMessageActivity.umPush(this, type);

				} else {
					startActivity(new Intent(this, MainTabActivity.class));
				}
				finish();
			} else {
				if ("push".equals(from)) {
					startActivity(new Intent(this, MainTabActivity.class));
				}
				finish();
			}
			ConstantData.ISBACK = "";
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setShareContent(Context mContext, String url, String content, String title,
			String shareType, String imgUrl, String msgMessage) {
		// Each value is stored under a fixed preference key, replacing the previous share's data.
		SharePrefUtil.saveString(mContext, "url", url);
		SharePrefUtil.saveString(mContext, "content", content);
		SharePrefUtil.saveString(mContext, "title", title);
		SharePrefUtil.saveString(mContext, "shareType", shareType);
		SharePrefUtil.saveString(mContext, "imgUrl", imgUrl);
		SharePrefUtil.saveString(mContext, "smsMsg", msgMessage);
	}

	/**
	 * Compares the top activity of the most recent task with className; returns false for a null
	 * context or an empty name.
	 */
	private boolean isForeground(Context context, String className) {
		boolean isForeground = false;

		if ((context == null) || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if ((runningTaskInfos != null) && (runningTaskInfos.size() > 0)) {
			ComponentName cpn = runningTaskInfos.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				isForeground = true;
			}
		}

		return isForeground;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to UMShareAPI so share flows started from this screen can
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
