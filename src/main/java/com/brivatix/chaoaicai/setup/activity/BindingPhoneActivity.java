/*
 * Shows the currently bound phone number, formatted by ValidateUtils, and opens
 * BindingModeActivity when the change row is tapped. The number is read from preferences in
 * onCreate and again in onResume, so a number changed in a later screen shows up on return.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 绑定手机
@ContentView(R.layout.bindingphone_activity)
public class BindingPhoneActivity extends BaseActivity{
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    //显示绑定手机号
    @ViewInject(R.id.phoneno_tv)
    private TextView phonenoTv; 
    @ViewInject(R.id.replacementphone_tv)
    private RelativeLayout replacementphoneTv; 
	private String phoneNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取手机号
        phoneNo = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo), " ");
        String phoneno = ValidateUtils.fromatMobilePhoneNo(phoneNo);
        phonenoTv.setText(phoneno);
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, BindingPhoneActivity.this);
            topBarManage.initTopBarTitle("更换绑定手机号");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }
    }
    // 更换绑定手机
    @Event({ R.id.replacementphone_tv })
    private void onClicks(View v) {
    	// Starts the screen for choosing a verification method. The number shown here is refreshed
    	// by onResume after the user returns.
    	openActivity(BindingModeActivity.class);
    }   
	@Override
	protected void onResume() {
		super.onResume();
		// 获取手机号
		phoneNo = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo), " ");
		String phoneno = ValidateUtils.fromatMobilePhoneNo(phoneNo);
		phonenoTv.setText(phoneno);
	}
}
