/*
 * Builds one shared sharing helper that reads the share payload (url, title, content, shareType,
 * imgUrl, smsMsg) from SharePrefUtil when it is first created, then sends it either as an SMS
 * intent or through a Umeng ShareAction. Later getInstance calls only swap the context, so new
 * preference values are picked up only after clearInstance. Share results come back through
 * mUmShareListener. For shareType "3" the listener first reports the share to the server through
 * setDate; for other types it posts the close and success EventBus strings directly.
 */
package com.brivatix.chaoaicai.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BaseResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class ShareUtil {
	private String content;
	private String shareType;
	private String title;
	private String url;
	private Context context;
	private String imageUrl;
	private UMImage umImage;
	private  String smsMsg;
	/**
	 * Holds the last Activity passed in as its context, so toasts and intents go through that
	 * Activity.
	 */
	private static ShareUtil instance;

	private ShareUtil(Activity context) {
		this.context = context;
		//从缓存中获取分享的内容,分享的链接等
		url = SharePrefUtil.getString(context, "url", "");
		title = SharePrefUtil.getString(context, "title", "");
		content = SharePrefUtil.getString(context, "content", "");
		shareType = SharePrefUtil.getString(context, "shareType", "");
		imageUrl = SharePrefUtil.getString(context, "imgUrl", "");
		smsMsg = SharePrefUtil.getString(context, "smsMsg", "");

		//只对分享进行红包单独处理
		if(shareType.equals("3")){
			umImage = new UMImage(context,R.drawable.yaoyiyao_share);
		}else{
			if (!CommonFunctionUtils.isEmpty(imageUrl)) {
				umImage = new UMImage(context, imageUrl);//网络图片
			} else {
				umImage = new UMImage(context, R.drawable.logos );//本地图片
			}
		}

	}

	/**
	 * Only the first call reads preferences. Later calls keep the cached payload and replace the
	 * context only when the new Activity is not finishing.
	 */
	public static ShareUtil getInstance(Activity context) {
		if (instance == null) {
			synchronized (ShareUtil.class) {
				if (instance == null) {
					instance = new ShareUtil(context);
				}
			}
		} else {
			WeakReference<Activity> weakReference = new WeakReference<>(context);
			if (weakReference.get() != null && !weakReference.get().isFinishing()) {
				instance.context = weakReference.get();
			}

		}
		return instance;
	}

	/**
	 * 清空obj
	 */
	public static void clearInstance() {
		instance = null;
	}


	/**
	 * 执行分享的方式
	 *
	 * @param platForm
	 */
	public void executeShare(final SHARE_MEDIA platForm) {
		// An empty content blocks every platform, SMS included. The else branch casts context to
		// BaseActivity, so the context must be one.
		if (content != null && !"".equals(content)) {
			if(platForm == SHARE_MEDIA.SMS){
				Uri smsToUri = Uri.parse("smsto:");

				Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);

				// The SMS body comes from smsMsg, not from content.
				intent.putExtra("sms_body", smsMsg);

				intent.setType("vnd.android-dir/mms-sms");

				context.startActivity(intent);


			}else{
				String text = "";

				//新浪、腾讯分享的文字需要加上链接，其他平台不加。
				if (platForm == SHARE_MEDIA.SINA || platForm == SHARE_MEDIA.TENCENT) {
					text = content+url;
				}else{
					text = content ;
				}

				// The cast requires the current context to be an Activity.
				new ShareAction((Activity) context).setPlatform(platForm)
						.withTitle(title)//QQ 分享时---会变为标题
						.withText(text)//QQ 分享时---会变为内容
						.withTargetUrl(url)
						.withMedia(this.umImage)
						.setCallback(mUmShareListener)
						.share();
			}

		} else {
			((BaseActivity) context).showToast("没有获取分享内容!");
		}
	}


	/**
	 * The callbacks read context and shareType when they fire, so they use whatever getInstance
	 * last stored.
	 */
	private UMShareListener mUmShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			ToastUtils.show(context, "分享成功");
			if("3".equals(shareType)){//摇一摇红包的分享成功回调,用于关闭分享成功的dialog
				setDate(share_media.toString(),shareType);
			}else{
				EventBus.getDefault().post("CLOSE_SHARE_ACTIVITY");
				EventBus.getDefault().post("SHARE_SUCCESS");
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			if (throwable != null) {
				// Matches the SDK's exact localized error text; any other message gets the generic
				// failure toast.
				if ("错误码：2008 错误信息：没有安装应用".equals(throwable.getLocalizedMessage())) {
					ToastUtils.show(context, "分享失败，未安装微信");
				} else {
					ToastUtils.show(context, "分享失败");
				}
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			ToastUtils.show(context, "分享取消");

		}
	};
	
	/**
	 * Reports the channel name and share type to the server. The close and success events are
	 * posted only when the response flag is "Y". Failures are ignored, so the share screen stays
	 * open.
	 */
	private void setDate(String channel, String shareType){
		((BaseActivity) context).getAppService().shared(channel, shareType, new CoreCallbackListener<ApiResponse<BaseResp>>() {
			@Override
			public void onSuccess(ApiResponse<BaseResp> data) {
				if("Y".equals(data.getObj().getSuccessFlag())){
					EventBus.getDefault().post("CLOSE_SHARE_ACTIVITY");
					EventBus.getDefault().post("SHARE_SUCCESS");
				}
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
			}
		});
	}

}
