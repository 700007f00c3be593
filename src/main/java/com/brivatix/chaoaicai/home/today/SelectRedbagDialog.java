/*
 * Shows a promotional image in a fixed-size dialog that scales in, opens the reminder's target
 * page when tapped, and shrinks away when its close button is pressed. A static instance, fragment
 * manager and bitmap are shared across calls: showRedDialog replaces any visible dialog and stores
 * all three, and dissRedDialog and dismissDialog clear the instance. Tapping the image or closing
 * the dialog goes through getLoginIn. When the user is logged in, getLoginIn reports the reminder
 * as closed to the server; otherwise it saves the reminder's picId in preferences. While the
 * dialog is open, pressing back twice within 2 seconds ends the process.
 */
package com.brivatix.chaoaicai.home.today;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.constant.LogUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.common.constant.ConstantUtils;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BaseResp;
import com.brivatix.model.roundimage.RoundedImageView;
import com.brivatix.model.todaymodel.IndexReminder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SelectRedbagDialog extends DialogFragment {

	/**
	 * Only one dialog is tracked at a time; showRedDialog replaces it, and dismissDialog sets it
	 * back to null.
	 */
	private static SelectRedbagDialog mSelectRedbagDialog = null;
	/**
	 * Set by each showRedDialog call; both click handlers dismiss through it, so it belongs to the
	 * most recent show.
	 */
	private static FragmentManager mFragmentMananger = null;

	private RoundedImageView activityRed;
	private ImageButton missRed;
	private static final String BANK = "SelectRedbagDialog.bank";
	private BaseActivity mBaseActivity;
	private IndexReminder mIndexReminder;

	/**
	 * Kept static because the arguments Bundle carries only the IndexReminder; every new view uses
	 * the bitmap from the last showRedDialog call, and recycledBitmap clears it.
	 */
	private static Bitmap redImage;

	private RequestTaskManager manager;
	private Context mContext;

	private String isLogin; // 是否登录

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always count as a first press.
	 */
	private long timetwo;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) @Override public void onCreate(
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects the BANK argument that showRedDialog puts in the Bundle.
		mIndexReminder = (IndexReminder) getArguments().getSerializable(BANK);
		mContext = getActivity();
		manager = new RequestTaskManager();

	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The title feature must be removed before the dialog content is set, which happens after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);// 在dialog外点击不可以取消dialog
		mBaseActivity = (BaseActivity) getActivity();
		// With both cancel paths off, back presses reach only the key listener set below.
		getDialog().setCancelable(false); //点返回键不会自动关闭dialog
		View view = inflater.inflate(R.layout.dialog_select_redbag, null);

		isLogin = SharePrefUtil.getString(mContext, "isLogin", "N");

		activityRed = (RoundedImageView) view.findViewById(R.id.activityRed);
		missRed = (ImageButton) view.findViewById(R.id.missRed);

		// Grows from zero to full size around the view's centre over 1 s; animationEst below
		// shrinks it back to zero in 0.5 s when closing.
		final ScaleAnimation animation =
				new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画持续时间
		animation.setDuration(1000);
		final ScaleAnimation animationEst =
				new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画持续时间
		animationEst.setDuration(500);

		// With no bitmap, the view keeps its layout default and plays no entry animation.
		if (redImage != null) {
			activityRed.setImageBitmap(redImage);
			activityRed.setAnimation(animation);
		}

		activityRed.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				LogUtils.logI(mIndexReminder.getTarget() + "mIndexReminder.getUrlType()");
				// A null or empty target only logs, and the dialog stays open.
				if (mIndexReminder.getTarget() != null
						&& !"".equals(mIndexReminder.getTarget())) {
                    ConstantUtils constantUtils = new ConstantUtils(getActivity());
                    constantUtils.inIntentPage(isLogin, mIndexReminder.getUrlType(), mIndexReminder.getTarget(), true);
                    getLoginIn();
					dismissDialog(mFragmentMananger, true);
				} else {
					LogUtils.logI(mIndexReminder.getTarget() + "mIndexReminder.getTarget()");
				}

			}
		});

		missRed.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				activityRed.startAnimation(animationEst);

				// Dismissal runs 200 ms after the 500 ms shrink starts, so the dialog is removed
				// partway through the animation.
				missRed.postDelayed(new Runnable() {

					@Override public void run() {

						dismissDialog(mFragmentMananger, true);
						getLoginIn(); // 关闭弹框 把当前活动发送给服务器 表示已关闭

					}
				}, 200);

			}
		});

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

					// Example: a press at 10 000 ms with timetwo 0 gives a gap over 2000, so it
					// records the time and shows the toast; a second press at 11 500 ms gives
					// 1500, which takes the exit branch.
					if (System.currentTimeMillis() - timetwo > 2000) {
						timetwo = System.currentTimeMillis();// 记录第一次点击的时间

						Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();

					} else {
						// The exit path stops the timer, runs the logout helper, recycles the
						// shared bitmap, tells the analytics library the process is ending, and
						// then ends the JVM.
						TimerUtils.stopTimer();

						//取消登录
						LoginOut mLoginOut = new LoginOut(getActivity());
						mLoginOut.doubleClickExit(true);
						recycledBitmap();
						MobclickAgent.onKillProcess(mContext);
						System.exit(0);// 关闭程序
					}
					// Only back key-down events are consumed; key-up events and other keys return
					// false.
					flag = true;

				}
				return flag;

			}
		});

		return view;
	}

	@Override public void onStart() {
		super.onStart();
		// 300 × 500 dp is converted to pixels and applied after super.onStart, when the dialog
		// window is shown.
		int width = DensityUtil.dip2px(mContext, 300);
		int height = DensityUtil.dip2px(mContext, 500);
		getDialog().getWindow().setLayout(width, height);
	}

	public static void showRedDialog(FragmentManager fm, IndexReminder indexReminder, Bitmap bitmap) {
		mFragmentMananger = fm;
		// A previous dialog that is not visible is not removed here; only the static reference is
		// replaced.
		if (mSelectRedbagDialog != null && mSelectRedbagDialog.isVisible()) {
			mSelectRedbagDialog.dismissDialog(fm, true);
		}
		mSelectRedbagDialog = new SelectRedbagDialog();
		redImage = bitmap;
		Bundle args = new Bundle();
		args.putSerializable(BANK, indexReminder);
		mSelectRedbagDialog.setArguments(args);
		FragmentTransaction transaction = fm.beginTransaction();
		// The fragment is added with an empty tag; commitAllowingStateLoss lets the commit go
		// through even after the activity state is saved.
		transaction.add(mSelectRedbagDialog, "");
		transaction.commitAllowingStateLoss();
	}

	public static void dissRedDialog(FragmentManager fm) {
		if (mSelectRedbagDialog != null && mSelectRedbagDialog.isVisible()) {
			mSelectRedbagDialog.dismissDialog(fm, true);
		}
	}

	/**
	 * With isCommit false, the removal is built but not committed here; the static reference is
	 * cleared in either case.
	 */
	public void dismissDialog(FragmentManager mFragmentManager, boolean isCommit) {
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		mTransaction.remove(this);
		if (isCommit) {
			mTransaction.commitAllowingStateLoss();
		}
		mSelectRedbagDialog = null;
	}

	/**
	 * Holds the parsed reply to the last close report.
	 */
	private BaseResp baseResp;

	/**
	 * 关闭弹框 把当前活动发送给服务器 表示已关闭
	 */
	private void setReturnValue() {
		// userId and loginToken come from preferences under keys taken from string resources and
		// default to ""; reminderId is the reminder's picId.
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("userId", SharePrefUtil
				.getString(mContext, mContext.getResources().getString(R.string.login_userIds),
						""));
		values.put("loginToken", SharePrefUtil
				.getString(mContext, mContext.getResources().getString(R.string.login_loginToken),
						""));
		values.put("reminderId", mIndexReminder.getPicId());
		// The post is asynchronous; on failure only the super handler runs, so no retry is made
		// here.
		manager.requestDataByPost(mContext, false, "todayApi/closeIndexReminder.app",
				"closeIndexReminder", values, new RequestHandler() {
					@Override public void onSuccess(Object t, String method) {
						super.onSuccess(t, method);
						baseResp = JSON.parseObject(t.toString(), BaseResp.class);
					}

					@Override
					public void onFailure(Object t, String strMsg, String errorNo) {
						super.onFailure(t, strMsg, errorNo);
					}
				});
	}

	private void getLoginIn() {
		// Reread because login state may have changed since onCreateView, for example through the
		// target page the tap handler has just opened.
		isLogin = SharePrefUtil.getString(mContext, "isLogin", "N");
		if ("Y".equals(isLogin)) {  // 登录状态才把 reminderId 传给服务器 不然不传
			setReturnValue();
		} else {
			// When logged out, the picId is saved under "reminderId" instead, and each call
			// overwrites the previous value.
			SharePrefUtil.saveString(mContext, "reminderId", mIndexReminder.getPicId());
		}

	}

	/***
	 * 释放图片
	 */
	private void recycledBitmap() {
		if (redImage != null && !redImage.isRecycled()) {
			redImage.recycle();
			// The field is cleared after recycling so later dialogs do not receive a recycled
			// bitmap.
			redImage = null;
			System.gc();
		}
	}

}
