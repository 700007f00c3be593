/*
 * Runs the real-name and bank-card verification flow inside the fl_content container. On creation
 * it registers with EventBus and posts the stored login token and user id to the status endpoint.
 * It then either closes itself or shows the real-name or bank-card fragment. The real-name
 * fragment posts the string "SHOW_BANKCARD_CERTIFICATION_FLAG" after a successful submission, and
 * onEvent turns that into a switch to the bank-card step. Registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.brivatix.chaoaicai.module.certification;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.module.certification.fragment.BankCardCertificationFragment;
import com.brivatix.chaoaicai.module.certification.fragment.RealNameCertificationFragment;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;

/**
 * @Title: CertificationMainActivity
 * @Description: 认证主页面
 */
@ContentView(R.layout.activity_certification_main) // BIND_VIEW
public class CertificationMainActivity extends BaseActivity {
	/**
	 * Created in onCreate before checkCertificationStatus runs, because the status request is sent
	 * through it straight away.
	 */
	private RequestTaskManager manager;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any fragment is shown, so the string the real-name fragment posts is
		// always delivered to onEvent.
		EventBus.getDefault().register(this);
		manager = new RequestTaskManager();
		checkCertificationStatus();
	}

	/** 1、查询用户认证状态 */
	private void checkCertificationStatus() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		// An empty string is sent for the token or user id when preferences hold no value for that
		// key.
		values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
		values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
		manager.requestDataByPost(mContext, ConstantData.CHECK_INFO, "checkCertificationStatus", values, new RequestHandler() {

			@Override
			public void onSuccess(Object result, String tag) {
				if (!CommonFunctionUtils.isEmpty(result)) {
					JSONObject object = JSON.parseObject(result.toString());
					if (object != null) {
						String nameCheck = object.getString("idCardCheck");
						String cardCheck = object.getString("bankCardCheck");
						// Both flags "Y" closes the activity. idCardCheck "N" shows the real-name
						// step. Any other combination shows the bank-card step, for example
						// idCardCheck "Y" with bankCardCheck "N", or a missing idCardCheck.
						if ("Y".equals(nameCheck) && "Y".equals(cardCheck)) {// 实名认证跟银行卡认证全部完成之后
							finish();
						} else if ("N".equals(nameCheck)) {// 实名认证进到实名认证引导页
							showFragmentByTag("SHOW_REALNAME_CERTIFICATION_FLAG", false);
						} else {
							// false is stored as the fragment's "canSkip" argument.
							showFragmentByTag("SHOW_BANKCARD_CERTIFICATION_FLAG", false);
						}
					}
				}

			}

			// On failure nothing is shown, so the container keeps whatever the layout holds.
			@Override
			public void onFailure(Object result, String tag, String apiCode) {
			}

		});
	}

	/**
	 * 使用fragmentManager来替换点位
	 * 
	 * @param fragmentTag
	 * @param from 是否显示跳过按钮
	 */
	public void showFragmentByTag(String fragmentTag, boolean from) {
		// A tag that matches neither branch leaves fragment null, and the current content is not
		// replaced.
		Fragment fragment = null;

		if ("SHOW_REALNAME_CERTIFICATION_FLAG".equals(fragmentTag))
			fragment = new RealNameCertificationFragment();
		else if ("SHOW_BANKCARD_CERTIFICATION_FLAG".equals(fragmentTag)) {
			fragment = new BankCardCertificationFragment();
			Bundle bundle = new Bundle();
			// Only the bank-card fragment receives the skip flag, under the key "canSkip".
			bundle.putBoolean("canSkip", from);
			fragment.setArguments(bundle);
		}

		if (null != fragment)
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitNowAllowingStateLoss();
	}

	/**
	 * EventBus finds this method by its name, onEvent. Because the parameter is Object, every
	 * posted event arrives here, so the event is filtered by string value.
	 */
	public void onEvent(Object object) {
		if ("SHOW_BANKCARD_CERTIFICATION_FLAG".equals(object))
			showFragmentByTag("SHOW_BANKCARD_CERTIFICATION_FLAG", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching the destroyed activity and drops the bus's
		// reference to it.
		EventBus.getDefault().unregister(this);
	}
}
