/*
 * Records a new gesture password from two drawings. The first drawing of at least four points is
 * handed to the GestureLockView through setKey and shown on the lock indicator. The second drawing
 * is accepted only when the view reports success, after which the key is saved with GesturePwdUtil
 * and ManagePasswordActivity opens. count tracks the current step, and the reset link returns it
 * to the first step.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.custome.LockIndicator;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;

/**
 * 设置手势密码类
 *
 */
public class NewSettingGestruePasswordActivity extends BaseActivity implements GestureLockView.OnGestureFinishListener, GestureLockView.ShowGestureLockListener {

	private GestureLockView mSettingView;
	private TextView mGestrueStepTV;
	/**
	 * 1 while waiting for the first drawing, 2 while waiting for the confirming one.
	 */
	private int count = 1;

	private ImageView gestureBack;

	private long lastTime = 0;
	private TextView mGestrueStepNo;
	//重置密码
	TextView tv_reset;
	TextView tv_gestrue_stip;
	LockIndicator lock_indicator;

	private String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_setting_gestrue_password);
		initView();
		mGestrueStepTV.setText("请绘制手势密码");
		mSettingView.setOnGestureFinishListener(this);
		mSettingView.setShowGestureLockListener(this);

		phoneNo = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo), "");// 手机号

		if (StringUtils.isNotEmpty(phoneNo)) {
			// The stored phone number is shown through ValidateUtils.replacePhoneNo; with none
			// stored, the label keeps its layout text.
			mGestrueStepNo.setText(ValidateUtils.replacePhoneNo(phoneNo));
		}
	}

	private void initView() {
		mGestrueStepTV = (TextView) findViewById(R.id.setting_gestrue_tv1);
		mSettingView = (GestureLockView) findViewById(R.id.unlock_setting_password);
		gestureBack = (ImageView) findViewById(R.id.gestrue_back);
		mGestrueStepNo = (TextView) findViewById(R.id.setting_gestrue_no);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_gestrue_stip = (TextView) findViewById(R.id.tv_gestrue_stip);
		lock_indicator = (LockIndicator) findViewById(R.id.lock_indicator);
		count = 1;
		gestureBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		tv_gestrue_stip.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		tv_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Returns to the first step; the next drawing goes through setKey again, replacing
				// the earlier key.
				count = 1;
				mGestrueStepTV.setText("请绘制解锁图案");
				lock_indicator.setPath("");
			}
		});
	}

	@Override
	public boolean OnGestureFinish(boolean success, String key) {
		// Too-short drawings are rejected before any step logic, so count does not change.
		if (key.length() < 4) {
			showToast("至少连接4个点，请重新输入");
			return false;
		}
		// When isClosing() returns true the drawing is ignored and count stays unchanged.
		if (isClosing()) {
			return false;
		}
		// For example, a first drawing whose key has five characters is stored, count becomes 2
		// and true is returned; the next drawing is then judged by success.
		if (count == 1) {
			mSettingView.setKey(key);
			mGestrueStepTV.setText("请再次绘制手势密码");
			count++;
			lock_indicator.setPath(key);
			return true;
		} else if (count == 2) {
			if (success) {
				// 提示用户手势密码成功了
				showToast("手势密码修改成功!");
				// Opens ManagePasswordActivity, saves the key, then finishes; this branch then
				// falls through to return success, which is true here.
				openActivity(ManagePasswordActivity.class);
				GesturePwdUtil.saveGesturePwd(this, key);
				NewSettingGestruePasswordActivity.this.finish();
			} else {
				mGestrueStepTV.setText("两次输入不一致，请重新输入!");
				mGestrueStepTV.setTextColor(Color.RED);
				// A mismatch goes back to the first step, so the user must draw both patterns
				// again.
				count = 1;
				return false;
			}
		}
		return success;
	}

	@Override
	public boolean setOnDraw(boolean status) {
		// Reads a boolean stored under the phone number as its key, defaulting to true when
		// nothing is stored.
		return SharePrefUtil.getBoolean(this, phoneNo, true);
	}
}
