/*
 * Runs one form in a fixed order: onCreate fills trankey from the intent and userId and
 * messageToken from the preferences, and the confirm button leads through confirmPassword and
 * sendPassword to a Handler, which hands the parsed reply to successIntent. The three fields are
 * set once in onCreate and read by every later step, so they are in place before any click.
 * trankey alone decides the title, the smsType sent and where a success goes.
 */
package com.brivatix.chaoaicai.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.DoubleClickUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.InviterCom;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置/重置登录密码
 * <p>
 * Second step of registration and of a forgotten password. FastRegistrationActivity stores the
 * userId and messageToken of the checked sms code and passes trankey ("FastRegistration" or
 * "forgetpassword"). The password is typed twice, checked like on the other password screens and
 * sent MD5-hashed. A registration goes on to RegisterComplete with the inviter the server
 * suggests; a reset goes back to LoginActivity.
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.confirmpassword_activity)
public class ConfirmPasswordActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @ViewInject(R.id.newpassword_et)
    private EditText newpasswordEt;

    @ViewInject(R.id.comfirpassword_et)
    private EditText comfirpasswordEt;

    /**
     * Stays "" when no bundle or no trankey arrives; "" is anything but "forgetpassword", so such
     * a screen is handled as registration in the title, the smsType and the success branch.
     */
    private String trankey = "";
    private String userId;
    private String messageToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        // The bundle and its trankey may each be absent; either way the default is kept.
        if (bundle != null && bundle.getString("trankey") != null) {
            trankey = bundle.getString("trankey");
        }
        if ("forgetpassword".equals(trankey)) {
            titleTv.setText("重置登录密码");
        } else {
            titleTv.setText("设置登录密码");
        }
        // The preference keys are the same string resources that sendPassword uses as query
        // parameter names; a missing value reads as "" and is sent as such.
        userId = SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), "");
        messageToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_messageTokens), "");
    }

    /**
     * Same checks and messages as ResetPasswordActivity: both entries 6-16 characters mixing at
     * least two of digits, letters and symbols, and equal. A failed check clears both fields.
     */
    private void confirmPassword() {
        String passwordFirst = newpasswordEt.getText().toString();
        String passwordSecond = comfirpasswordEt.getText().toString();

        // Checks run in this order and stop at the first failure: empty first entry, empty second
        // entry, format of either, then equality. Only the format and mismatch failures clear the
        // fields; an empty entry leaves the other one as typed.
        if (passwordFirst.length() == 0) {
            showToast("请输入密码!");
        } else if (passwordSecond.length() == 0) {
            showToast("请确认密码!");
        } else if (!isValidPassword(passwordFirst) || !isValidPassword(passwordSecond)) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (!passwordFirst.equals(passwordSecond)) {
            showToast("两次输入不一致，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else {
            sendPassword(passwordFirst);
        }
    }

    private boolean isValidPassword(String password) {
        // Length is tested first, so a 5-character "abc12" fails without reaching ValidateUtils;
        // an entry of 6 to 16 characters passes only if all three ValidateUtils checks return
        // false.
        return password.length() >= 6 && password.length() <= 16
                && !ValidateUtils.checkPasswordOne(password)
                && !ValidateUtils.checkPasswordTwo(password)
                && !ValidateUtils.checkPasswordThree(password);
    }

    private void sendPassword(String password) {
        RequestParams params = new RequestParams(ConstantURL.URL_CONFIRM_PASSWORD);
        params.addQueryStringParameter(getResources().getString(R.string.login_userIds), userId);
        params.addQueryStringParameter(getResources().getString(R.string.login_messageTokens), messageToken);
        // Only the MD5Util hash of the password is sent, not the typed text.
        params.addQueryStringParameter(getResources().getString(R.string.login_passwords), MD5Util.getMD5String(password));
        // Same smsType as the code check of this flow.
        if ("forgetpassword".equals(trankey)) {
            params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_forgetPasswords));
        } else {
            params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_registers));
        }

        // Built without a Looper argument, so it binds to the calling thread, the main thread for
        // a click, and handleMessage may touch views and start activities.
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 carries the JSON body in obj; -1 and every other code only show a message
                // and leave the screen open for another try.
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    InviterCom info = JsonUtil.toBean(objReturn, InviterCom.class);
                    successIntent(info);
                } else if (-1 == msg.what) {
                    showToastNet(getString(R.string.request_exception));
                } else {
                    showToastNet(getString(R.string.request_fail));
                }
            }
        };
        HttpUtil.getInstance().send(ConfirmPasswordActivity.this, params, handlersms);
    }

    /**
     * When info is null neither branch runs, so nothing is shown.
     */
    private void successIntent(InviterCom info) {
        if (info != null && "Y".equals(info.getSuccessFlag())) {
            if ("forgetpassword".equals(trankey)) {
                showToast("密码重置成功，请登录!");
                openActivity(LoginActivity.class);
            } else {
                // RegisterComplete reads userId, trankey and the suggested inviter from the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("trankey", trankey);
                bundle.putSerializable("info", info);
                openActivity(RegisterComplete.class, bundle);
            }
            // Both success branches finish this screen, so it leaves the back stack.
            finish();
        } else if (info != null) {
            showToast(info.getErrorMsg());
        }
    }

    @Event(value = {R.id.title_top, R.id.confirmpassword_btn}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_top:
                // Like the code screen, back leads to LoginActivity.
                openActivity(LoginActivity.class);
                finish();
                // Called right after finish so the pair of animations applies to leaving this
                // screen.
                overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                break;
            case R.id.confirmpassword_btn:
                // confirmPassword runs only when DoubleClickUtil.isFastDoubleClick returns false;
                // a flagged tap does nothing.
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    confirmPassword();
                }
                break;
            default:
                break;
        }
    }
}
