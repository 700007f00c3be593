/*
 * Sends a global broadcast whose action is the given name, with no extras or permission.
 */
package com.brivatix.chaoaicai.base;

import android.content.Context;
import android.content.Intent;

/**
 * 发送广播方法
 * 
 * @ClassName: BroadCastUtils
 */
public class BroadCastUtils {
	public static void sendBroadCast(Context context,String broadCastName){
		Intent intent = new Intent(broadCastName);
		context.sendBroadcast(intent);
	}
}
