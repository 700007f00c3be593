/*
 * A settings screen whose layout and views are injected by xUtils annotations, with all clicks
 * routed through one @Event method. It shows a sound toggle based on the stored login_playSound
 * value and flips that value through a server request. It also offers entries to the password
 * screens and a logout confirmation.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BaseResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.mysafesetting_activity)
public class MySafeSettingActivity extends BaseActivity {
	@ViewInject(R.id.topBar)
	private View topBar;
	@ViewInject(R.id.tv_login)
	TextView tvLogin;
	@ViewInject(R.id.tv_password)
	TextView tvPassword;
	@ViewInject(R.id.tv_safesetting)
	TextView tvSafeSetting;
	@ViewInject(R.id.voice_sw)
	ImageButton voiceButton;
	private TopBarManage topBarManage;
	private String playSound;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// playSound is cached once here. If it is empty, the toggle keeps its layout image and
		// taps on it do nothing.
		playSound = SharePrefUtil.getString(this, getResources().getString(R.string.login_playSound), "");
		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, this);
			topBarManage.initTopBarTitle("设置");
			topBarManage.setLeftButton(true);
		}
		
		if(StringUtils.isNotEmpty(playSound)){
			// "1" means sound is on and is shown with shoushi_off. Any other non-empty value is
			// shown as off.
			if("1".equals(playSound)){
	        	voiceButton.setImageResource(R.drawable.shoushi_off);
			}else{
				voiceButton.setImageResource(R.drawable.shoushi_bt);
			}
		}
	}
	
	@Event({R.id.tv_password,R.id.tv_safesetting,R.id.tv_login,R.id.voice_sw})
	private void onClick(View v){
		switch(v.getId()){
			case R.id.tv_password:
				openActivity(SettingPasswordActivity.class);
				break;
			case R.id.tv_safesetting:
				openActivity(ManagePasswordActivity.class);		
				break;
			case R.id.voice_sw:
				if(StringUtils.isNotEmpty(playSound)){
					// The value is read again before the request so the status sent is its
					// inverse: a stored "1" sends "0", and anything else sends "1".
					playSound = SharePrefUtil.getString(this, getResources().getString(R.string.login_playSound), "");
					RequestParams params = new RequestParams(ConstantURL.URL_SWITCHSOUND);
					if("1".equals(playSound)){
						params.addQueryStringParameter("status", "0");
					}else{
						params.addQueryStringParameter("status", "1");
					}					
					// Created during a click, so it is bound to the main thread's looper. Only
					// messages with what equal to 1 are handled, and their obj is parsed as a JSON
					// string. On success flag "Y", the image and the stored value are flipped
					// based on the playSound read at request time.
					Handler handlersms = new Handler() {
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);							
							if (1 == msg.what) {									
									String objReturn = (String) msg.obj;
								    BaseResp baseResp = JsonUtil.toBean(objReturn, BaseResp.class);	
								    String successFlag = baseResp.getSuccessFlag();
								    if("Y".equals(successFlag)){
								    	if("1".equals(playSound)){
								        	voiceButton.setImageResource(R.drawable.shoushi_bt);
						        			SharePrefUtil.saveString(MySafeSettingActivity.this,getResources().getString(R.string.login_playSound), "0");
								    	}else{
						        			voiceButton.setImageResource(R.drawable.shoushi_off);
						        			SharePrefUtil.saveString(MySafeSettingActivity.this,getResources().getString(R.string.login_playSound), "1");
								    	}
								    }else{
								    	showToast("消息设置失败!");
								    }
							}
						}
					};
					// HttpUtil sends the request, and its result comes back to the handler above.
					HttpUtil.getInstance().sendLogin(this, params, handlersms);
					}
				break;
			case R.id.tv_login:			
				DialogUtils.getInstance(this).showDialog("温馨提示", "确定退出？", "确定", new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// 退出系统
						MySafeSettingActivity.this.finish();
						new LoginOut(MySafeSettingActivity.this).clearPreferences();
						DialogUtils.getInstance(MySafeSettingActivity.this).dismiss();
					}
				}, "取消", new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						DialogUtils.getInstance(MySafeSettingActivity.this).dismiss();
					}
				});
				break;
				
		}
	}	
}
