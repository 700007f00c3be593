/*
 * Collects a name and ID-card number, validates them, and posts them with the login token and user
 * id to the real-name endpoint. onViewCreated reads the stored phone, creates the request manager
 * and, if a phone exists, fills and locks the phone field. A button click runs checkText, which
 * also saves the trimmed name and idCard that commitCertificationInfo sends, so a submit always
 * follows a passing check. On success the fragment posts "SHOW_BANKCARD_CERTIFICATION_FLAG" over
 * EventBus for the host activity to switch steps.
 */
package com.brivatix.chaoaicai.module.certification.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Title: RealNameCertificationFragment
 * @Description: 实名认证Fragment
 */
@ContentView(R.layout.fragment_real_name_certification) // BIND_VIEW
public class RealNameCertificationFragment extends BaseFragment {
	/**
	 * Created in onViewCreated; a submit depends on it, because the button is only clickable once
	 * the view exists.
	 */
	private RequestTaskManager manager;
	private String phone;
	@ViewInject(R.id.et_personname)
	EditText etPersonName;
	@ViewInject(R.id.et_personidcard)
	EditText etPersonIdCard;
	@ViewInject(R.id.et_personphone)
	EditText etPersonPhone;
	@ViewInject(R.id.tv_bind_flag)
	TextView tvBindFlag;
	/**
	 * Filled only by checkText and read by commitCertificationInfo.
	 */
	private String name;
	private String idCard;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getExtras();
		manager = new RequestTaskManager();
		initView();
	}

	private void getExtras() {
		// Defaults to an empty string, which initView treats as "no phone bound".
		phone = SharePrefUtil.getString(context,getResources().getString(R.string.share_phoneNo), "");
	}

	private void initView() {
		// With a stored phone, the field shows that number, cannot be edited, and shows the bound
		// flag. Otherwise it keeps its layout defaults.
		if(!CommonFunctionUtils.isEmpty(phone)){
			etPersonPhone.setText(phone);
			etPersonPhone.setEnabled(false);
			tvBindFlag.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the first error message in this order: empty name, empty ID number, invalid ID
	 * number. It returns null when all pass. For example, a name of "  " trims to "" and yields
	 * "请输入您的姓名！". Lowercasing means an ID ending in "X" is checked as "x".
	 */
	private String checkText() {
		idCard = etPersonIdCard.getText().toString().trim();
		name = etPersonName.getText().toString().trim();

		if (CommonFunctionUtils.isEmpty(name))
			return "请输入您的姓名！";
		if (CommonFunctionUtils.isEmpty(idCard))
			return "请输入身份证号码！";

		if (!ValidateUtils.checkIdCard(idCard.toLowerCase()))
			return "请输入正确的身份证号码!";
		return null;

	}

	/** 2、提交实名认证信息 */
	private void commitCertificationInfo() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("idNo", idCard);
		values.put("loginToken", SharePrefUtil.getString(context, getResources().getString(R.string.login_loginToken), ""));
		values.put("realName", name);
		// A fresh random serial is generated on every submit, so a retry never reuses the previous
		// one.
		values.put("serialNo", UUID.randomUUID().toString());
		values.put("userId", SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds), ""));

		manager.requestDataByPost(context, ConstantData.GET_ASSETS_REALNAME,"commitCertificationInfo", values, new RequestHandler() {

			@Override
			public void onSuccess(Object result, String tag) {
				if (!CommonFunctionUtils.isEmpty(result)) {
					ToastUtils.show(context, "实名认证成功！");
					// The host activity's onEvent receives this string and swaps to the bank-card
					// fragment.
					EventBus.getDefault().post("SHOW_BANKCARD_CERTIFICATION_FLAG");
				}
			}

			@Override
			public void onFailure(Object result, String tag, String apiCode) {
				// For the code "API-CHAOAICAI-0005", the server message is stored in the static
				// ApiReturnCode.API_RETURN_ERROR_D_MSG and handed to checkErrorCode(1003). Any
				// other code just shows the message as a toast.
				if (!"API-CHAOAICAI-0005".equals(apiCode)) {
					ToastUtils.show(context, result.toString());	
				}else{
					ApiReturnCode.API_RETURN_ERROR_D_MSG =result.toString();
					checkErrorCode(1003);
				}
			}
		});
	}

	/**
	 * xUtils binds this private method as the click listener for btn_personbutton.
	 */
	@Event(value = { R.id.btn_personbutton }, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_personbutton:
			String errorMsg = checkText();
			// A null or empty result from checkText means the input passed, so the request is
			// sent.
			if (CommonFunctionUtils.isEmpty(errorMsg))
				commitCertificationInfo();
			else
				ToastUtils.show(context, errorMsg);
			break;
		}
	}

}
