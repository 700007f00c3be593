/*
 * Logout helper bound to a Context that edits shared preferences through SharePrefUtil.
 * clearPreferences marks the user logged out and removes the login and profile keys. It then
 * notifies listeners over EventBus, stops the shared timer and clears an analytics variable.
 * clearPreferencesAll clears the login keys plus two per-account keys, but skips the profile keys,
 * the events and the timer stop. A separate flag records whether double-click exit is on.
 */
package com.brivatix.common.http;

import android.content.Context;

import com.growingio.android.sdk.collection.GrowingIO;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.common.utils.SharePrefUtil;

import de.greenrobot.event.EventBus;

public class LoginOut {
	private Context mContext;

	public LoginOut(Context mContext) {
		this.mContext = mContext;
	}
	
	 public void clearPreferences(){
		// Both forms of the login flag are written, so readers of either one see logged out.
		SharePrefUtil.saveString(mContext,"isLogin","N");
		SharePrefUtil.saveBoolean(mContext,"isLogin_boolean",false);
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_userIds));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_phoneNos));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_emails));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_realNameAuthentications));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_withdrawalPasswords));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_imageUrls));
		SharePrefUtil.removeKey(mContext, "s_userName");
		SharePrefUtil.removeKey(mContext, "s_phoneNo");
		SharePrefUtil.removeKey(mContext, "s_email");
		SharePrefUtil.removeKey(mContext, "s_headUrl");
		SharePrefUtil.removeKey(mContext, "s_sex");
		SharePrefUtil.removeKey(mContext, "s_birthday");
		// The events are posted only after every removal call above.
		EventBus.getDefault().post("REFRESH_MAIN_TAB_FRAGMENT");

		// 停止计时器
		TimerUtils.stopTimer();
	    EventBus.getDefault().post("REFRESH_NOTICE_ACTION");
		//设置CS1变量
		GrowingIO.getInstance().setCS1("userd",null);
	}
	 
	public void clearPreferencesAll(){
		
		/*
		 * 注销时也清除切换账号和账号的轨迹
		 */
		String userId = SharePrefUtil.getString(mContext, mContext.getResources().getString(R.string.share_userIds), "");
		String phoneNo = SharePrefUtil.getString(mContext, mContext.getResources().getString(R.string.share_phoneNo), "");

		// These values are read before the login keys are cleared, and the share_ keys themselves
		// are kept. With a userId of 42, the removed key is 42Track. Empty values yield the keys
		// user and Track.
		String switchUser = phoneNo+"user";//切换usr
		String gestureTrack =  userId+"Track";//guretrack
		
		
		SharePrefUtil.saveString(mContext,"isLogin","N");
		SharePrefUtil.saveBoolean(mContext,"isLogin_boolean",false);
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_userIds));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_phoneNos));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_emails));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_realNameAuthentications));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_withdrawalPasswords));
		SharePrefUtil.removeKey(mContext, mContext.getResources().getString(R.string.login_imageUrls));
		SharePrefUtil.removeKey(mContext, switchUser);
		SharePrefUtil.removeKey(mContext, gestureTrack);
		
	}
	
	public void doubleClickExit(boolean dce){
		SharePrefUtil.saveBoolean(mContext,"doubleClickExit",dce);
	}
	
	public boolean getDoubleClickExit(){
		// Returns false when the flag was never set.
		return SharePrefUtil.getBoolean(mContext,"doubleClickExit",false);
	}
}
