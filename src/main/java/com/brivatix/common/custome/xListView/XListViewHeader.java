/*
 * Pull-to-refresh header whose inner container starts at zero height and is grown by the caller
 * through setVisiableHeight. The same call advances a circleProgressView from an open arc to a
 * check mark as the pull deepens. setState swaps the hint text between normal, ready and
 * refreshing. Entering refreshing re-reads the stored refresh time and stores a new one, so the
 * time label follows the previous refresh.
 */
package com.brivatix.common.custome.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.SharePrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XListViewHeader extends LinearLayout {
	/**
	 * State codes passed to setState. mState starts at STATE_NORMAL, so a first call with
	 * STATE_NORMAL changes nothing.
	 */
	public final static int STATE_NORMAL = 0;// 正常界面
	public final static int STATE_READY = 1;// 刷新界面
	public final static int STATE_REFRESHING = 2;// 正在刷新
	
	private LinearLayout mContainer;// 头部容器
	
	private TextView mHintTextView;// 提示文本
	private TextView mTiemTextView;// 时间
	
	// 刷新进度条
	private circleProgressView mProgressViewOne;
	
	private SimpleDateFormat formatter;// 时间格式化
	private String curDatestr;//当前展示刷新时间
	
	private int mState = STATE_NORMAL;
	private Context mContext;
	
	public XListViewHeader(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}
	
	/**
	 * @param context
	 * @param attrs
	 */
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}
	
	/**
	 * load xml
	 * @param context
	 */
	private void initView(Context context) {
		// 头部宽度填满父布局，初始高度为0
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		// The layout is inflated without a parent, so its root layout params are dropped and the
		// zero-height lp governs it once it is added.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.b_xlistview_header, null);
		addView(mContainer, lp);
		// 头部显示靠下
		setGravity(Gravity.BOTTOM);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mProgressViewOne = (circleProgressView) findViewById(R.id.xlistview_header_progressbarOne);
		mTiemTextView = (TextView) findViewById(R.id.xlistview_header_time);// 获得实例
		initHeaderTime();
	}
	
	/**
	 * 初始化header刷新时间
	 */
	private void initHeaderTime(){
		// A stored value above zero is shown, and now is stored either way, so the following
		// refresh displays this one's time. With nothing stored, the current time is shown.
		formatter = new SimpleDateFormat("今天  HH:mm");// HH:mm表示时间格式
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Long historyTime = SharePrefUtil.getLong(mContext,"refreshTime",0l);
		if(historyTime>0){
			curDate = new Date(historyTime);
		}
		SharePrefUtil.saveLong(mContext,"refreshTime",System.currentTimeMillis());// 存储刷新时间
		curDatestr = formatter.format(curDate);
		mTiemTextView.setText(curDatestr);
	}


	public void setState(int state) {
		// Repeating the current state returns early, so a second refreshing call does not re-read
		// or overwrite the stored refresh time.
		if (state == mState)
			return;
		
		switch (state) {
			case STATE_NORMAL:
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mHintTextView
							.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				initHeaderTime(); //刷新状态时更新header时间
				mHintTextView
						.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
		}
		
		// Any value is stored, including values outside the three cases, which leave the hint text
		// unchanged.
		mState = state;
	}
	
	public void setVisiableHeight(int height,boolean mEnablePullRefresh) {
		// Negative heights clamp to zero, collapsing the container.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
				.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
		// 超过40后按下拉高度推进进度（从80开始绘制对勾）
		if (mEnablePullRefresh && height>=40) {
			// Example: height 40 gives 80, height 58 gives 10 + 80 = 90, and height 76 gives 100.
			// The double result is truncated by the cast, and heights below 40 leave the progress
			// where it was.
			int progress = (int) ((height - 40) / 1.8) + 80;
			mProgressViewOne.setProgress(progress);
		}
	}
	
	public int getVisiableHeight() {
		// Reports the laid-out height, which can lag behind the height set through
		// setVisiableHeight until the next layout pass.
		return mContainer.getHeight();
	}
	
}
