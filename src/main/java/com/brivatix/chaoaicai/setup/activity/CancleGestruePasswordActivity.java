/*
 * Turns off the gesture password after the user redraws it correctly. GestureLockView reports each
 * drawn pattern to OnGestureFinish, which compares it with the stored one. A match deletes the
 * pattern, records the gesture as off and closes the screen. A mismatch uses up one of five tries,
 * and when none remain the account is logged out and the login screen opened. setOnDraw answers
 * the view from a boolean preference keyed by phone number.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;

// 手势密码取消
public class CancleGestruePasswordActivity extends BaseActivity implements GestureLockView.OnGestureFinishListener,GestureLockView.ShowGestureLockListener {
	private ImageView gestureBack;
	private TextView mGestrueStepTV;
	private GestureLockView mSettingView;
	private TextView getNumber;
 	private String phoneNo;
 	private String userId;
 	/**
 	 * Counts down from 5 on each wrong pattern. Only a new activity instance starts again at 5.
 	 */
 	private int errorTimes = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_setting_gestrue_password);
		
 		// Empty default when no number is saved. phoneNo is also used as the preference key for
 		// the draw flag.
 		phoneNo = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo), "");
		userId = SharePrefUtil.getString(this, getResources().getString(R.string.share_userIds), "");
		initView();
		mSettingView.setOnGestureFinishListener(this);
		mSettingView.setShowGestureLockListener(this);
	}
	private void initView() {
		mGestrueStepTV = (TextView) findViewById(R.id.setting_gestrue_tv1);
		mSettingView = (GestureLockView) findViewById(R.id.unlock_setting_password);
		gestureBack = (ImageView) findViewById(R.id.gestrue_back);
        //显示绑定手机号
		getNumber = (TextView) findViewById(R.id.setting_gestrue_no);
		getNumber.setText(ValidateUtils.fromatMobilePhoneNo(phoneNo));
		gestureBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public boolean OnGestureFinish(boolean success, String key) {
		String old = GesturePwdUtil.getGesturePwd(this); 
			 if (key.equals(old)) {
				 GesturePwdUtil.delGesturePwd(this);//密码清除
				 SharePrefUtil.saveString(this, "gestureOn", "N");
				 // Stores true under the phone number as key; setOnDraw reads this value back.
				 SharePrefUtil.saveBoolean(this,phoneNo , true);
				 success=true;
				 // When ConstantData.GESTURE_TURE is "UNMANANGER", MainTabActivity is opened and
				 // every activity above it is popped.
				 if("UNMANANGER".equals(ConstantData.GESTURE_TURE)){
					 openActivity(MainTabActivity.class);
					 ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
				 }
				 // GESTURE_LOGIN_OHTER is set to "ture" on every successful match.
				 ConstantData.GESTURE_LOGIN_OHTER ="ture";
				 finish();//关闭页面
			 }else{
    			// Example: the first miss leaves 4 and shows "还可以绘制4次". The fifth miss reaches 0
    			// and takes the logout branch.
    			errorTimes--;
    			if (errorTimes > 0) {
					mGestrueStepTV.setText("密码错误，还可以绘制" + errorTimes + "次");
					mGestrueStepTV.setTextColor(Color.RED);
		
				} else {
    				showToast("手势密码已失效，请重新登录!");
    				GesturePwdUtil.delGesturePwd(this);
    				//退出当前账户
    				new LoginOut(this).clearPreferencesAll();
    				//关闭MainTabActivity之上的activity
    				ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
    				openActivity(LoginActivity.class);
    				//关闭当前activity
    				finish();
				}
			 }
		// Returns true on a match; on a miss, the caller's success flag is returned unchanged.
		return success;
	}

	@Override
	public boolean setOnDraw(boolean status) {
		// Ignores the incoming status and answers with the stored per-phone flag, which is true
		// when nothing has been saved.
		status = SharePrefUtil.getBoolean(this,phoneNo , true);
		return status;
	}
}
