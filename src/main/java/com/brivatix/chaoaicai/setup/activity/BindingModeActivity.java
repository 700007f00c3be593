/*
 * Lets the user pick how to prove identity before changing the bound phone number: an SMS code on
 * the old phone, or the withdrawal password. The password route first checks a stored value, where
 * "0" means no password is set. In that case a dialog offers to set one; it marks
 * ConstantData.PRESENT_TIANTION with "BINDPHONE" before opening PresentPasswordActivity. onCreate
 * clears that mark on each creation.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.SharePrefUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 绑定手机号
@ContentView(R.layout.bindingmode_activity)
public class BindingModeActivity extends BaseActivity{
	@ViewInject(R.id.topBar)
    private View topBar;
	@ViewInject(R.id.sendsms_rl)
	private RelativeLayout sendsmsRl;
	@ViewInject(R.id.paymentpassword_rl)
	private RelativeLayout paymentpasswordRl;
	private TopBarManage topBarManage;
	private String withdrawalPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset to empty on each creation. It is set to "BINDPHONE" only when the user chooses to
		// set a password from the dialog below.
		ConstantData.PRESENT_TIANTION ="";
		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, BindingModeActivity.this);
			topBarManage.initTopBarTitle("更换绑定手机号");
			topBarManage.setLeftButton(true);
			topBarManage.setrightButtonThree(true);
		}
	}
	//验证码验证和提现密码验证
	@Event({R.id.sendsms_rl,R.id.paymentpassword_rl})
	private void onClick(View v){
		switch (v.getId()) {
		//老手机输入手机验证码
		case R.id.sendsms_rl:
			openActivity(OriginalPhoneActivity.class);
			break;
        //提现密码验证
		case R.id.paymentpassword_rl:
			// The default "0" is used when the key was never saved, so a never-saved value and a
			// saved "0" both count as no password set.
			withdrawalPassword = SharePrefUtil.getString(this, getResources().getString(R.string.share_withdrawalPassword), "0");
			if(withdrawalPassword.equals("0")){
				DialogUtils.getInstance(this).showDialog("温馨提示", "您尚未设置提现密码，是否立即设置？", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The mark is set before opening PresentPasswordActivity, so it is already
						// in place when that screen starts.
						ConstantData.PRESENT_TIANTION = "BINDPHONE";
						openActivity(PresentPasswordActivity.class);
						DialogUtils.getInstance(BindingModeActivity.this).dismiss();
					}
				}, "取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtils.getInstance(BindingModeActivity.this).dismiss();
					}
				});
			}else{
				// A password exists, so verification goes straight to SmsPasswordActivity.
				openActivity(SmsPasswordActivity.class);
			}
			break;
		default:
			break;
		}		
	}
}
