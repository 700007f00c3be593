/*
 * About screen. It shows the installed version name, and its click handler routes each row to an
 * action: the introduction page, the app-market details page, the guide screen, an update check,
 * or the dialer with the number shown on screen. Pressing back starts MainTabActivity explicitly
 * instead of only popping this screen.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.LogUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.init.GuideActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 关于我们
@ContentView(R.layout.about_activity)
public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.topBar)
    private View topBar;
	@ViewInject(R.id.phone_number)
	private TextView phoneNumber;
	@ViewInject(R.id.about_introduction)
	private RelativeLayout aboutIntroduction;
	@ViewInject(R.id.about_gotalking)
	private RelativeLayout aboutGotalking;
	@ViewInject(R.id.about_update)
	private RelativeLayout aboutUpdate;
	@ViewInject(R.id.getsersion)
	private TextView getsersion;
    private TopBarManage topBarManage;
	
    private String isLogin;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the stored login flag, defaulting to "N" when it was never saved.
		isLogin = SharePrefUtil.getString(this, "isLogin", "N");
		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, AboutActivity.this);
			topBarManage.initTopBarTitle("关于我们");
			topBarManage.setLeftButton(true);
		}
		// getVersionName returns an empty string if the package lookup fails, so the label stays
		// blank in that case.
		getsersion.setText(getVersionName());
	}

	// 关于我们列表
	@Event({ R.id.about_gotalking, R.id.rl_welcome, R.id.about_introduction,
			R.id.about_update, R.id.phone_number })
	private void onClick(View v) {
		// One handler serves all five ids listed in the @Event annotation, and the view id picks
		// the branch. Only the last case has no break.
		switch (v.getId()) {
		case R.id.about_introduction:
			openActivity(AboutUsActivity.class);
			break;
		case R.id.about_gotalking:
			try {
				// The market: scheme asks an installed app store to open this package's details
				// page. If no app handles it, startActivity throws and the catch shows a toast
				// instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				showToast("无法评论！");
			}
			break;
		case R.id.rl_welcome:
			openActivity(GuideActivity.class);
			// Marks ConstantData.GOSPALSH with "TURE" right after starting the guide screen.
			ConstantData.GOSPALSH = "TURE";
			break;
		case R.id.about_update:
			isUpdateVersion(true);
			break;
		case R.id.phone_number:
			 String number = phoneNumber.getText().toString();  
			 // ACTION_DIAL with a tel: URI opens the dialer prefilled with the displayed text. For
			 // example, 12345 becomes tel:12345. The user still has to press call.
			 Intent intentNumber = new Intent("android.intent.action.DIAL");  
			 Uri data = Uri.parse("tel:" + number);  
			 intentNumber.setData(data);  
			 startActivity(intentNumber);  
		}
	}

	// 获取所在应用版本号
	private String getVersionName() {
		// 获取packagemanager的实例
		String version = "";
		PackageManager packageManager = AboutActivity.this.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			// Flag 0 asks for the basic PackageInfo, which already includes versionName.
			packInfo = packageManager.getPackageInfo(
					AboutActivity.this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.logE(e.getLocalizedMessage());
		}
		return version;
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
	public void onBackPressed() {
    	// super.onBackPressed finishes this screen; MainTabActivity is then started so that back
    	// lands on the main tabs.
    	super.onBackPressed();
    	//关闭这个页面，跳转到显示界面
		Intent intent = new Intent(AboutActivity.this,MainTabActivity.class);
		startActivity(intent);
		finish();
	}	
}
