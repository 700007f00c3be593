/*
 * Manages a gesture password. It reads the user id and phone number from shared preferences,
 * builds per-user keys from them, and uses the stored values to pick the images of two toggle
 * buttons. initView runs from onCreate and again from every onResume, so views, listeners and
 * cached preference values are read again each time the user returns from the set, cancel or
 * change screens this activity opens. onClick either opens those screens or writes preference
 * flags itself. The forget branch clears the stored gesture and login state and sends the user to
 * the login screen.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;

/**
 * 管理密码界面：
 * 设置/取消手势密码
 * 显示/隐藏手势轨迹
 * 修改手势密码
 * 忘记手势密码
 */
public class ManagePasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mShowPathButton;
	private ImageButton mTurnOnButton;
	private RelativeLayout mChangePassword;
	private RelativeLayout mForgetPassword;
	private String userId;
	private String phoneNo;
	private String display;
	private LinearLayout downLayout;
	private String gestureOn;
	private View topBar;
	private TopBarManage topBarManage;
	private String switchUser,gestureTrack,phoneNoGuetru;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_manage_password);
		initView();
	}

	private void initView() {
		mChangePassword = (RelativeLayout) findViewById(R.id.button_change_password);
		mChangePassword.setOnClickListener(this);

		mForgetPassword = (RelativeLayout) findViewById(R.id.button_forget_password);
		mForgetPassword.setOnClickListener(this);
		
		topBar = findViewById(R.id.topBar);
		
		// The forget row is hidden only when the static ConstantData.GESTURE_TURE holds exactly
		// this string.
		if("MANANGER".equals(ConstantData.GESTURE_TURE)){
			mForgetPassword.setVisibility(View.GONE);
		}
		
		downLayout = (LinearLayout) findViewById(R.id.down_layout);
		
		mTurnOnButton = (ImageButton) findViewById(R.id.switch_button_turn_on);
		mShowPathButton = (ImageButton) findViewById(R.id.switch_button_show_path);
		
        // Both lookups default to "", and later keys are built from them: phoneNo "138" gives the
        // key "138user", and userId "42" gives the key "42Track".
        userId = SharePrefUtil.getString(this, getResources().getString(R.string.share_userIds), "");
        phoneNo = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo), "");
       
        
        switchUser = phoneNo + "user"; // 过渡值
        gestureTrack = userId + "Track";
        
        // The value stored under phoneNo + "user" must equal phoneNo for the toggles to show
        // stored state. Otherwise both buttons keep their layout images, and taps on the show-path
        // toggle do nothing.
        phoneNoGuetru = SharePrefUtil.getString(this, switchUser, "");
        // "gestureOn" is one fixed key shared by all users, unlike the per-user keys above.
        gestureOn = SharePrefUtil.getString(this, "gestureOn", "");
        // Any non-empty value under the track key means the gesture path is shown.
        display = SharePrefUtil.getString(this, gestureTrack, "");
        
        if(phoneNoGuetru.equals(phoneNo)){
        	 if("Y".equals(gestureOn)){
        		 // shoushi_off is the image used for the enabled state throughout, and shoushi_bt
        		 // is used for disabled.
        		 mTurnOnButton.setImageResource(R.drawable.shoushi_off);
        	 }else {
				 mTurnOnButton.setImageResource(R.drawable.shoushi_bt);
			}
        	 
        	 if(StringUtils.isEmpty(display)){
        		 mShowPathButton.setImageResource(R.drawable.shoushi_bt);
	        	}else{
	        		mShowPathButton.setImageResource(R.drawable.shoushi_off);
	        	}
        }
       
       
        mTurnOnButton.setOnClickListener(this);
		mShowPathButton.setOnClickListener(this);
		
		// The lower options appear only when a gesture password is stored. INVISIBLE still keeps
		// their space in the layout.
		if(StringUtils.isNotEmpty(GesturePwdUtil.getGesturePwd(this))){
			downLayout.setVisibility(View.VISIBLE);
		}else{
			downLayout.setVisibility(View.INVISIBLE);
		}
		
		if(topBar!=null){
			 topBarManage = new TopBarManage(topBar, this);
			 topBarManage.initTopBarTitle("手势密码");
	         topBarManage.setLeftButton(true);
	         topBarManage.setrightButtonThree(true);
	     }
		
	}
    
	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after super.finish so it replaces the default close
		// transition.
		overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
       VdsAgent.onClick(this, v);
       switch (v.getId()){
           case R.id.switch_button_turn_on:
        	   // A gestureOn value that is empty or "N" opens the setting screen, and any other
        	   // value, such as "Y", opens the cancel screen. The image changes at once, before
        	   // the outcome is known, and onResume later resets it from the gesture that is
        	   // actually stored.
        	   if(phoneNoGuetru.equals(phoneNo)){
        		   if(StringUtils.isEmpty(gestureOn)||"N".equals(gestureOn)){
				    	openActivity(SettingGestruePasswordActivity.class);
				    	mTurnOnButton.setImageResource(R.drawable.shoushi_off);
        		   }else {
        			   openActivity(CancleGestruePasswordActivity.class);
				}
      		 }else {
      			// For a phone without a matching record, a tap always goes to setting a gesture,
      			// whatever gestureOn holds.
      			openActivity(SettingGestruePasswordActivity.class);
      			mTurnOnButton.setImageResource(R.drawable.shoushi_off);
      			// This flag is stored under the bare phone number as its key.
      			SharePrefUtil.saveBoolean(this,phoneNo,true);
      		 }
               break;
           case R.id.switch_button_show_path:
        	   if(phoneNoGuetru.equals(phoneNo)){
        		   // The value is read again here rather than taken from the cached display field.
        		   // The key userId + "Track" is the same string as gestureTrack.
        		   display = SharePrefUtil.getString(this, userId + "Track", "");
            	   if(StringUtils.isEmpty(display)){
            		   // Showing the path saves true under the phone number and stores the key's
            		   // own name as its value. Hiding the path saves false and "".
            		   SharePrefUtil.saveBoolean(this, phoneNo, true);
            		   SharePrefUtil.saveString(this, gestureTrack, gestureTrack);
            		   mShowPathButton.setImageResource(R.drawable.shoushi_off);
            	   }else {
					    SharePrefUtil.saveBoolean(this, phoneNo, false);
						SharePrefUtil.saveString(this, gestureTrack, "");
						mShowPathButton.setImageResource(R.drawable.shoushi_bt);
				   }
        	   }
               break;
           case R.id.button_change_password:
        	   openActivity(UpdateGestruePasswordActivity.class);
               break;
           case R.id.button_forget_password: 
        	   DialogUtils.getInstance(this).showDialog("温馨提示", "忘记手势密码，需重新登录？","确定",
        			   new View.OnClickListener() {
						  @Override
						  @Instrumented
						  public void onClick(View v) {
							   VdsAgent.onClick(this, v);
							   // Confirming runs these steps in order: remove the gesture, dismiss
							   // the dialog, write the "N" and true flags, pop this activity from
							   // the tracker, clear all preferences through LoginOut, set the
							   // static forgot flag, and open login.
							   GesturePwdUtil.delGesturePwd(ManagePasswordActivity.this);
							   DialogUtils.getInstance(ManagePasswordActivity.this).dismiss();
							   SharePrefUtil.saveString(ManagePasswordActivity.this, userId, "N");
							   SharePrefUtil.saveBoolean(ManagePasswordActivity.this, phoneNo, true);
							   SharePrefUtil.saveString(ManagePasswordActivity.this, "gestureOn", "N");
							   SharePrefUtil.saveString(ManagePasswordActivity.this, "isLogin", "N");
							   ActivityTack.getInstanse().popActivity(ManagePasswordActivity.this);
							   new LoginOut(ManagePasswordActivity.this).clearPreferencesAll();
							   ConstantData.FORGOT_GESTURE_TURE = "ture";
							   openActivity(LoginActivity.class);
						   }
					  }, "取消", new View.OnClickListener() {
						   @Override
						   @Instrumented
						   public void onClick(View v) {
							   VdsAgent.onClick(this, v);
							   DialogUtils.getInstance(ManagePasswordActivity.this).dismiss();
						   }
		   });
               break;
       }
    }
    
    

    @Override
	protected void onResume() {
    	// initView runs again here, which registers the listeners again and rebuilds the top bar.
    	// The turn-on image is then set from whether a gesture is stored, even when the
    	// phone-number check in initView failed.
    	initView();
		if(StringUtils.isNotEmpty(GesturePwdUtil.getGesturePwd(this))){
			mTurnOnButton.setImageResource(R.drawable.shoushi_off);
		}else{
			 mTurnOnButton.setImageResource(R.drawable.shoushi_bt);
		}
		super.onResume();
	}

	
}
