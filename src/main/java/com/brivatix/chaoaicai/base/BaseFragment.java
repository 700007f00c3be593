/*
 * Base fragment that injects its views with xUtils and can show a top notice bar built from a
 * notice saved in shared preferences. refreshNoticeView parses the saved JSON and inflates the
 * ViewStub the first time it is needed. It then styles the bar by notice type and slides it in.
 * Clicking the bar slides it out, records the notice for the current user and opens its target.
 * The slide uses a Timer thread that steps the shared offset i, while a Handler applies i as the
 * bar's Y translation on the thread that built the fragment.
 */
package com.brivatix.chaoaicai.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.view.ViewHelper;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.constant.ConstantUtils;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.TopNoticeResp;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("InlinedApi")
@Instrumented
public class BaseFragment extends Fragment {
	/**
	 * Set when this class's onCreateView runs, so onViewCreated injects a second time only when a
	 * subclass built its view without calling super.
	 */
	private boolean injected = false;

	public Context context; // 上下文对象
	/**
	 * Placeholder for the notice bar; if the layout lacks vs_topNotice this stays null and
	 * refreshNoticeView never shows a bar.
	 */
	@ViewInject(R.id.vs_topNotice)
	ViewStub vsTopNotice;
	/**
	 * Inflated from vsTopNotice on first use and reused afterwards, since a ViewStub can be
	 * inflated only once.
	 */
	private TextView tvTopNotice;
	// 浮层通知,是否登录
	private String isLogin;
	
	/**
	 * Full slide distance in pixels, set by startAnimation and used by stopAnimation as the raised
	 * end position.
	 */
	private int translatePos = 0;
	/**
	 * Current Y offset of the bar in pixels; 0 means in place and -translatePos means fully
	 * raised. Timer threads write it and the handler reads it.
	 */
	private int i = 0;
	// 设置浮层显示动画的handler
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message code 0 is handled, and that is the only code the timers send.
			if(msg.what==0){
				ViewHelper.setTranslationY(tvTopNotice, i);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		injected = true;
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!injected) {
			x.view().inject(this, this.getView());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for the preference and resource helpers; it is null until onCreate runs.
		context = getActivity();
	}
	
	/**
     * 提示网络错误代码
     * @param resultCode
     */
    public void checkErrorCode(int resultCode){
    	try {
    		// Any exception is swallowed, including a failed cast to BaseActivity inside
    		// CommonBaseMethod, so reporting an error code cannot crash the fragment.
    		new CommonBaseMethod(getActivity()).checkErrorCode(resultCode);
		} catch (Exception e) {
		}
    }

	/**
	 * 获取当前应用的渠道名称
	 */
	public String getChannelName(Context context) {
		CommonBaseMethod commBase = new CommonBaseMethod(context);
		return commBase.getChannelName(context);
	}

	/**
	 * 刷新通知栏
	 */
	public void refreshNoticeView() {
		// With no saved notice, a bar that is already shown is hidden.
		String noticeinfo = SharePrefUtil.getString(context, "SAVE_TOP_NOTICE", "");
		if (!CommonFunctionUtils.isEmpty(noticeinfo)) {
			final TopNoticeResp topNoticeResp = JSON.parseObject(noticeinfo, TopNoticeResp.class); //浮层通知
			// The bar is shown only when isLogin is "Y", the notice's isHide is "0", and isClicked
			// finds no record of this notice for the current user.
			isLogin = SharePrefUtil.getString(context, "isLogin", "N"); // 是否登陆
			// 1代表隐藏  0展示
			if ("Y".equals(isLogin) && topNoticeResp != null && "0".equals(topNoticeResp.getIsHide())
					&& !isClicked(topNoticeResp.getTid())) {
				if(vsTopNotice!=null){
					// The bar is inflated hidden so that the isShown check below treats it as new
					// and starts the slide-in.
					if(tvTopNotice==null){
						tvTopNotice = (TextView) vsTopNotice.inflate();
						tvTopNotice.setVisibility(View.GONE);
					}
					if (tvTopNotice != null) {
						tvTopNotice.setText(topNoticeResp.getContent());
						// 设置字体颜色等属性
						String type = topNoticeResp.getType();
						float alphaValue = 0.9f; // 设置透明度
						int backgroundColor;
						int leftImage;
						int textColor;
						int rightImage = R.drawable.ic_next;
						// Type "3" gets its own left icon and text colour; type "1" and all other
						// types share one text colour but use different left icons.
						if ("3".equals(type)) {
							backgroundColor = getResources().getColor(R.color.col_f7ebd5);
							leftImage = R.drawable.ic_urgency_notice;
							textColor = getResources().getColor(R.color.col_e83c48);
						}else {
							backgroundColor = getResources().getColor(R.color.col_f7ebd5);
							if ("1".equals(type)) {
								leftImage = R.drawable.ic_noraml_notice;
							}else {
								leftImage = R.drawable.ic_notice;
							}
							textColor = getResources().getColor(R.color.col_29);
						}
						tvTopNotice.setAlpha(alphaValue);
						tvTopNotice.setBackgroundColor(backgroundColor);
						Drawable leftDrawable = getResources().getDrawable (leftImage);
						// Bounds are set explicitly because setCompoundDrawables, unlike the
						// WithIntrinsicBounds variant, needs bounds before it can draw.
						int leftWidth = DensityUtil.dip2px(context,18);// 设置图片的大小
						if (leftDrawable != null) {
							leftDrawable.setBounds(0, 0, leftWidth, leftWidth);
						}
						Drawable rightDrawable = getResources().getDrawable (rightImage);
						int rightWidth = DensityUtil.dip2px(context,16);// 设置图片的大小
						int rightHeight =  DensityUtil.dip2px(context,16);// 设置图片的大小
						rightDrawable.setBounds(0, 0, rightWidth, rightHeight);
						tvTopNotice.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
						tvTopNotice.setTextColor(textColor);// 字体颜色
						tvTopNotice.setOnClickListener(new View.OnClickListener() {
							
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// Slide out and hide first, then record the click so isClicked
								// suppresses this notice for this user, then open the notice's URL
								// by its URL type.
								stopAnimation();		// 关闭动画
				        		tvTopNotice.setVisibility(View.GONE);// 隐藏浮层通知栏
				        		ConstantUtils constantUtils = new ConstantUtils(context);
				        		isLogin = SharePrefUtil.getString(context, "isLogin", "N"); // 是否登陆
				        		saveClickId(topNoticeResp.getTid()); // 保存当前id
				        		constantUtils.inIntentPage(isLogin, topNoticeResp.getUrlType(),topNoticeResp.getUrl());
							}
						});
						// The slide-in runs only on the change to visible, so repeated refreshes
						// while the bar is up do not restart it.
						if (!tvTopNotice.isShown()) {
							startAnimation();
							tvTopNotice.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {// 否则隐藏浮层信息
				if (tvTopNotice != null) {
					// The slide-out runs only if the bar is on screen; otherwise the bar is just
					// set to GONE.
					if (tvTopNotice.isShown()) {
						stopAnimation();
					}
					tvTopNotice.setVisibility(View.GONE);
				}
			}
		} else if (tvTopNotice != null) {
			if (tvTopNotice.isShown()) {
				stopAnimation();
			}
			tvTopNotice.setVisibility(View.GONE);
		}			
	}
	
	/**
	 * 保存当前浮层id
	 * @param id
	 */
	private void saveClickId(String id) {
		// The stored list holds at most ten keys; when it is full the oldest is dropped before
		// adding, so an eleventh click evicts the first. Duplicate keys are not checked.
		ArrayList<String> ids = (ArrayList<String>) SharePrefUtil.getObj(context, "clickedIds");
		if (ids != null) {
			if (ids.size() == 10) {
				ids.remove(0);
			}
		}else {
			ids = new ArrayList<String>();
		}
		String uid = SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds), "");
		// The key joins the saved user id with the notice id, so a notice one user clicked stays
		// visible for other users.
		String key = uid + "_" + id;
		ids.add(key);
		SharePrefUtil.saveObj(context, "clickedIds", ids);
	}

	/**
	 * 判断浮层信息是否被点击
	 * @param id
	 * @return
	 */
	private boolean isClicked(String id) {
		boolean isClicked = false;
		// Builds the same key as saveClickId; if no list is stored, nothing counts as clicked.
		String uid = SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds), "");
		String key = uid + "_" +id;
		ArrayList<String> ids = (ArrayList<String>) SharePrefUtil.getObj(context, "clickedIds");
		if (ids != null && ids.contains(key)) {
			isClicked = true;
		}
		return isClicked;
	}

	/**
	 * 启动浮层动画
	 */
	private void startAnimation() {
		// Example: if dip2px gives 60, i starts at -60 and rises by 10 every 100 ms. That sends
		// six updates (-50 through 0), and the next tick sees i at 0 and cancels the timer.
		translatePos = DensityUtil.dip2px(context, 30);
		i = -translatePos;	// 刚开始将通知栏Y方向上移30dp
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The clamp stops i from passing 0 when translatePos is not a multiple of 10.
				if(i < 0){
					i = i + 10;
					if(i > 0){
						i = 0;
					}
					// TimerTask runs off the UI thread, so the view is moved through the handler.
					handler.sendEmptyMessage(0);
				}else{
					timer.cancel();
				}
			}
		}, 0, 100);
	}
	
	/**
	 * 停止浮层动画,浮层上移
	 */
	private void stopAnimation() {
		// Starts from the resting position. With translatePos at 60 it sends -10 through -60 and
		// then cancels. If startAnimation never ran, translatePos is 0 and the first tick cancels.
		i = 0;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(i > -translatePos){
					i = i - 10;
					handler.sendEmptyMessage(0);
				}else{
					timer.cancel();
				}
			}
		}, 0, 100);
	}
	/**
	 * Each lifecycle override below calls the framework first and then reports the event to the
	 * GrowingIO agent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}



	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}




	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
	
}
