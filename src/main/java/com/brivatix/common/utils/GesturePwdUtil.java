/*
 * Stores, reads and removes a gesture password in SharePrefUtil under a key made of gestrue_pwd
 * plus the phone number saved under phoneNo, so each stored number has its own entry; phoneNo must
 * be saved before these calls for that separation to hold.
 */
package com.brivatix.common.utils;

import android.content.Context;

/**
 * 读取、存储和删除手势密码
 */
public class GesturePwdUtil {
	
	public static String getGesturePwd(Context context){
		String loginPhone = SharePrefUtil.getString(context, "phoneNo", "");
		String gesturePwd = SharePrefUtil.getString(context, "gestrue_pwd" + loginPhone, "");
		return gesturePwd;
	}
	
	public static void saveGesturePwd(Context context,String gesturePwd){
		String loginPhone = SharePrefUtil.getString(context, "phoneNo", "");
		SharePrefUtil.saveString(context, "gestrue_pwd" + loginPhone, gesturePwd);
	}
	
	public static void delGesturePwd(Context context){
		String loginPhone = SharePrefUtil.getString(context, "phoneNo", "");
		SharePrefUtil.removeKey(context, "gestrue_pwd" + loginPhone);
	}

}
