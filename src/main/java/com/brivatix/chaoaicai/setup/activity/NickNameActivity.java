/*
 * Lets the user set a new nickname, checks it, and sends it to the server. The text watcher
 * registered in onCreate reacts to each edit: it recolours the submit button's label and shows or
 * hides the clear control. A tap on submit runs the length and character checks in onClick, and
 * only a name that passes reaches loadDate. loadDate posts the trimmed name with the stored login
 * credentials. On success it broadcasts a refresh and closes the screen; on failure it shows the
 * server message, or takes the re-login path for one error code.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_nick_name)
public class NickNameActivity extends BaseActivity {
	@ViewInject(R.id.topBar)
	private View topBar;
	private TopBarManage topBarManage;
	@ViewInject(R.id.nick_name_et)
	private EditText nickNameEt;
	@ViewInject(R.id.deleteClikName)
	private TextView deleteNameTv;
	@ViewInject(R.id.nick_btn)
	private CustomProgressButton nickBtn;
	/**
	 * Latest full text of the field, rewritten by the watcher on every edit.
	 */
	private String getNickName;
	/**
	 * Created in onCreate and used by loadDate, so a submit only works after onCreate has run.
	 */
	private RequestTaskManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The watcher is added before the text is cleared, so clearing fires afterTextChanged once
		// with empty text. That run sets the initial empty-state label colour and hides the clear
		// control.
		nickNameEt.addTextChangedListener(text);
		nickNameEt.setText("");
		manager = new RequestTaskManager();
		/**
		 * init the top nav bar
		 */
		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, this);
			topBarManage.initTopBarTitle("昵称设置");
			topBarManage.setLeftButton(true);
			topBarManage.setrightButtonThree(true);

		}
	}




	private TextWatcher text = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			getNickName = nickNameEt.getText().toString();
			// Only the label colour changes here: one colour for non-empty text, the other for
			// empty. The button stays clickable either way, so onClick still has to check for
			// empty input.
			if (true == StringUtils.isNotEmpty(getNickName)) {
				nickBtn.getTextView().setTextColor(Color.parseColor("#ffffff"));
			} else {
				nickBtn.getTextView().setTextColor(Color.parseColor("#ffb2b4"));
			}

			if (StringUtils.isNotEmpty(getNickName)) {
				// The clear control needs both non-empty text and focus. The watcher runs only on
				// text edits, so a focus change alone leaves the control as it was.
				if (nickNameEt.hasFocus()) {
					deleteNameTv.setVisibility(View.VISIBLE);
				} else {
					deleteNameTv.setVisibility(View.GONE);
				}
			} else {
				deleteNameTv.setVisibility(View.GONE);
			}
		}
	};

	@Event(value = {R.id.deleteClikName, R.id.nick_btn})
	private void onClick(View v) {
		switch (v.getId()) {

			case R.id.deleteClikName:
				// Clearing the text fires the watcher, which hides this control and restores the
				// empty-state colour.
				nickNameEt.setText("");
				break;
			case R.id.nick_btn:

				// Empty input is ignored silently. A length outside 4–16 is counted on the
				// trimmed text and shows a toast. Otherwise checkNickName gets the trimmed text,
				// and only a passing name is sent.
				if ("".equals(nickNameEt.getText()) || nickNameEt.getText().length() == 0) {
					//请输入昵称
				} else if (nickNameEt.getText().toString().trim().length() < 4 || nickNameEt.getText().toString().trim().length() > 16) {
					//昵称长度必须在4-16字符之间
					ToastUtils.show(mContext, "昵称长度必须在4-16字符之间");
				} else {
					if (ValidateUtils.checkNickName(nickNameEt.getText().toString().trim())
							&& !("").equals(nickNameEt.getText())) {
						loadDate();
					} else {
						ToastUtils.show(mContext, "昵称必须由中文，英文或数字组成");
					}

				}

				break;
		}
	}

	private void loadDate() {

		// The text is sent trimmed.
		final String nickName = nickNameEt.getText().toString().trim();
		// The button shows its loading state for the duration of the request, and both callbacks
		// turn it off.
		nickBtn.setIsLoading(true);
		HashMap<String, Object> values = new HashMap<>();
		// The user id and login token come from shared preferences and fall back to empty strings
		// when nothing is stored.
		values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
		values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
		values.put("nickname", nickName);
		manager.requestDataByPost(this, "appSetUp/modifyNickname.app", "nickname", values, new RequestHandler() {
			@Override
			public void onSuccess(Object result, String value) {
				// Posted sticky, but no subscriber registers sticky, so only those registered now
				// get the refresh.
				EventBus.getDefault().postSticky("REFRESH_MY_ACTION");
				BaseResp resp = JSON.parseObject(result.toString(), BaseResp.class);
				nickBtn.setIsLoading(false);
				finish();
			}

			@Override
			public void onFailure(Object result, String tag, String errorCode) {
				// Error code "API-CHAOAICAI-0005" takes the re-login path. The server message is
				// stored in the shared static field before checkErrorCode(1003) runs; every other
				// code just shows the message as a toast.
				if (!"API-CHAOAICAI-0005".equals(errorCode)) {
					ToastUtils.show(mContext, result.toString());
				} else {
					//需重新登录
					ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
					checkErrorCode(1003);
				}
				nickBtn.setIsLoading(false);
			}

		});
	}
}
