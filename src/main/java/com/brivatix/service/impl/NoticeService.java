/*
 * Fetches the top notice in the background. startNoticeService records the context and starts this
 * IntentService with GET_NOTICE_ACTION. onHandleIntent runs on the service's worker thread and
 * acts only for that action. It requests the notice, stores it as JSON through SharePrefUtil under
 * SAVE_TOP_NOTICE, and then posts a sticky REFRESH_NOTICE_ACTION event.
 */
package com.brivatix.service.impl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.TopNoticeResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class NoticeService extends IntentService {

	private static RequestTaskManager manager;
	private static Context mContext;
	
	public NoticeService() {
		super("NoticeService");
	}
	
	/**
	 * 获取置顶公告信息接口调用
	 */
	public static void startNoticeService(Context context){
		// The static context is set before the service starts because getTopNotice uses it rather
		// than the service's own context.
		mContext = context;
		Intent intent = new Intent(context,NoticeService.class);
		intent.setAction("GET_NOTICE_ACTION");
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if("GET_NOTICE_ACTION".equals(action)){
			getTopNotice();
		}
	}

	/**
	 * 获取置顶公告信息
	 */
	private void getTopNotice(){
		if(manager == null){
			manager = new RequestTaskManager();
		}
		HashMap<String,Object> values = new HashMap<String, Object>();
		Object object = manager.requestDataByPos(mContext, ConstantData.GET_TOP_NOTICE, "getTopNotice", values);
		// These two result strings are treated like a null result, so nothing is saved or posted.
		if("1027".equals(object) || "1025".equals(object)){
			object = null;
		}
		try {
			if(object != null){
				TopNoticeResp topNoticeResp = JSON.parseObject(object.toString(),TopNoticeResp.class);
				String topNoticeJson = JSON.toJSONString(topNoticeResp);
				SharePrefUtil.saveString(mContext, "SAVE_TOP_NOTICE", topNoticeJson);
				// Posting through a main-looper Handler moves the event off the worker thread.
				// Because the event is sticky, it also reaches subscribers that register later.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						EventBus.getDefault().postSticky("REFRESH_NOTICE_ACTION");
					}
				});
			}
		} catch (Exception e) {
		}
		
	}
}
