/*
 * Bottom dialog of share buttons that passes the chosen platform to ShareUtil and closes after a
 * successful share. The "from" argument picks which two of four layout rows are visible. The
 * dialog registers with EventBus in onCreate and then waits for the string "SHARE_SUCCESS" in
 * onEvent, which calls doAfterShareBack and dismisses. onDestroyView calls doAfterShareShow,
 * clears ShareUtil and unregisters. The listener must be set before the view is created, or
 * doBeforeShareShow will not fire.
 */
package com.brivatix.chaoaicai.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class CostomShare extends DialogFragment implements View.OnClickListener {
	/**
	 * Read from the "from" argument; "fromMore" shows smsShare and shareTent in place of shareSin
	 * and tentShare.
	 */
	private String from; // 来源
	private ImageButton weixin,weixinfriend,qq,qqZone,sinaWeibo,qqTent,messageShare,sinWeibotwo; //分享平台
	private LinearLayout shareSin;
	private LinearLayout tentShare;
	private LinearLayout smsShare;
	private LinearLayout shareTent;
	private Activity mActivity;

	/**
	 * 分享弹窗的回调监听器
	 */
	public interface CostomShareListener{
		/**
		 * Called from onCreateView once the buttons are wired, before the rows are chosen.
		 */
		public void doBeforeShareShow(); // 分享弹出窗口显示之前
		/**
		 * Called from onDestroyView, when the dialog's view is torn down.
		 */
		public void doAfterShareShow(); // 分享弹出窗口显示之后
		/**
		 * Called from onEvent when "SHARE_SUCCESS" arrives, just before dismissal.
		 */
		public void doAfterShareBack(); // 分享之后的动作
	}
	
	private CostomShareListener costomShareListener;



	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity() ;
		if (getArguments() != null) {
			from = getArguments().getString("from");
		}
		// Registration is what lets onEvent receive share results; onDestroyView undoes it.
		EventBus.getDefault().register(this);
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //注意从 getView替换成 getDialog
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Dialog的标题，需要在setContentView()之前
        // A colour of 0 is fully transparent, so only the layout's own backgrounds show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
        View view=inflater.inflate(R.layout.costom_share, null);
        weixin = (ImageButton) view.findViewById(R.id.wechat);
        weixinfriend= (ImageButton) view.findViewById(R.id.wechat_circle);
        qq = (ImageButton) view.findViewById(R.id.qqfriend);
        qqZone = (ImageButton) view.findViewById(R.id.qq_zone);
        sinaWeibo = (ImageButton) view.findViewById(R.id.sin_weibo);
        qqTent = (ImageButton) view.findViewById(R.id.qq_tent);
        messageShare = (ImageButton) view.findViewById(R.id.message_share);
        sinWeibotwo = (ImageButton) view.findViewById(R.id.sin_weibotwo);
        shareSin = (LinearLayout) view.findViewById(R.id.share_invitation_xin);
        tentShare = (LinearLayout) view.findViewById(R.id.tent_share);
        smsShare= (LinearLayout) view.findViewById(R.id.sms_share);
        shareTent = (LinearLayout) view.findViewById(R.id.share_invitation_tent);
        //设置点击事件
		weixin.setOnClickListener(this);
		weixinfriend.setOnClickListener(this);
		qq.setOnClickListener(this);
		qqZone.setOnClickListener(this);
		sinaWeibo.setOnClickListener(this);
		qqTent.setOnClickListener(this);
		messageShare.setOnClickListener(this);
		sinWeibotwo.setOnClickListener(this);
		if (costomShareListener != null) {
			costomShareListener.doBeforeShareShow();
		}
		// Any value other than "fromMore", including a missing argument, gives the default rows.
		if("fromMore".equals(from)){
			shareSin.setVisibility(View.GONE);
			tentShare.setVisibility(View.GONE);
			smsShare.setVisibility(View.VISIBLE);
			shareTent.setVisibility(View.VISIBLE);
		}else{
			shareSin.setVisibility(View.VISIBLE);
			tentShare.setVisibility(View.VISIBLE);
			smsShare.setVisibility(View.GONE);
			shareTent.setVisibility(View.GONE);
		}
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DensityUtil.dip2px(getActivity(), 260);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕大小
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
        try {
            WindowManager.LayoutParams params =
                    getDialog().getWindow().getAttributes();
            // Stretch the window to the full screen width and pin it to the bottom; any failure,
            // such as a missing dialog, is ignored.
            params.width = dm.widthPixels;
            //控制距离底部的 距离
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this,v);
		// Both Sina buttons map to the same platform; an unlisted id leaves plat null and nothing
		// is shared.
		SHARE_MEDIA plat = null ;
		switch (v.getId()) {
		case R.id.wechat:
			plat = SHARE_MEDIA.WEIXIN ;
			break;
		case R.id.wechat_circle:
			plat  = SHARE_MEDIA.WEIXIN_CIRCLE  ;
			break;
		case R.id.qqfriend: //分享qq好友
			plat  = SHARE_MEDIA.QQ;
			break;
		case R.id.qq_zone://分享qq空间
			plat  = SHARE_MEDIA.QZONE;
			break;
		case R.id.qq_tent://分享到腾讯微博
			plat  = SHARE_MEDIA.TENCENT;
			break;
		case R.id.sin_weibo://分享到新浪微博
		case R.id.sin_weibotwo:
			plat  = SHARE_MEDIA.SINA;
			break;
		case R.id.message_share: //分享到信息
			plat  = SHARE_MEDIA.SMS;
			break;
		
		}
		if (plat != null) {
			// Uses the activity captured in onCreate.
			ShareUtil.getInstance(mActivity).executeShare(plat);
		}
		
	}
	
	/**
	 * 处理分享
	 * @param obj
	 */
	public void onEvent(Object obj) {
		// Receives every Object posted to the default EventBus; only the exact string
		// "SHARE_SUCCESS" has an effect.
		if (obj instanceof String) {
			if ("SHARE_SUCCESS".equals(obj)) {
				
				if (costomShareListener != null) {
					costomShareListener.doAfterShareBack();
				}
				dismiss();
			}
		}
	}
	
	/**
	 * 设置监听器
	 */
	public void setCostomShareListener(CostomShareListener costomShareListener) {
		this.costomShareListener = costomShareListener;
	}
	

	@Override
	public void onDestroyView() {
		if (costomShareListener != null) {
			costomShareListener.doAfterShareShow();
		}
		// Releases the ShareUtil instance used by onClick along with the EventBus registration.
		ShareUtil.clearInstance();
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}


	


	
}
