/*
 * Shared helpers for activities and fragments. One turns API result codes into user feedback and
 * the other reads the channel name from manifest meta-data. checkErrorCode casts its context to
 * BaseActivity, so it must be built with one.
 */
package com.brivatix.chaoaicai.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evderio.chaoaicai.constant.LogUtils;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.login.LoginActivity;

/**
 * Activity与Fragment的方法去重
 * 
 */
public class CommonBaseMethod {
	public Context mContext;
	/**
	 * Process-wide flag. Once the abnormal-login code has opened the login screen, later
	 * occurrences of that code are ignored while the flag stays true.
	 */
	public static boolean IS_SHOW_ABNORMAL_LOGIN = false; // 是否已经弹出异常登陆

	public CommonBaseMethod(Context context) {
		this.mContext = context;
	}

	/**
	 * 提示网络错误代码
	 * 
	 * @param resultCode
	 */
	public void checkErrorCode(int resultCode) {
		// Timeout and failure codes show a toast, the abnormal-login code opens LoginActivity with
		// a flag and message, and any other code does nothing.
		if (ApiReturnCode.API_RETURN_ERROR_TIMEOUT == resultCode) {
			((BaseActivity) mContext).showToastNet(ApiReturnCode.API_RETURN_ERROR_TIMEOUT_MSG);
		} else if (ApiReturnCode.API_RETURN_ERROR_FAILE == resultCode) {
			((BaseActivity) mContext).showToastNet(ApiReturnCode.API_RETURN_ERROR_FAILE_MSG);
		} else if (ApiReturnCode.API_RETURN_ERROR_D == resultCode
				&& !IS_SHOW_ABNORMAL_LOGIN) {
			IS_SHOW_ABNORMAL_LOGIN = true;
			Bundle extras = new Bundle();
			extras.putBoolean("abnormalLogin", true);
			extras.putString("abnormalLoginMsg",
					ApiReturnCode.API_RETURN_ERROR_D_MSG);
			((BaseActivity) mContext).openActivity(LoginActivity.class, extras);
		}
	}

	/**
	 * 获取当前应用的渠道名称
	 */
	public static String getChannelName(Context ctx) {
		if (ctx == null) {
			return null;
		}
		String channelName = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						// If metaData exists but has no UMENG_CHANNEL entry, String.valueOf turns
						// the null into the text "null". A null result means no context, no
						// metaData or an unknown package.
						channelName = String
								.valueOf(applicationInfo.metaData
										.get("UMENG_CHANNEL"));
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.logE(e.getLocalizedMessage());
		}
		return channelName;
	}

}
