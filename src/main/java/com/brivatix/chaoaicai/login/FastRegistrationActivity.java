/*
 * Runs one phone-and-SMS-code screen for three flows, chosen by the "trankey" value in the launch
 * bundle: "FastRegistration", "forgetpassword" and "smsverification". Tapping the send control
 * checks the number, posts it to the phone-valid endpoint and opens VerificationCodeActiviry for a
 * result; a result code of 18 starts a 60-second countdown on that control. An SMS receiver can
 * fill the code field from an incoming message. Submitting copies both fields into phoneStr and
 * verificationcode and validates them. The "smsverification" flow then sends a login request and
 * persists the returned account into shared preferences; the other flows send a check request
 * whose success opens ConfirmPasswordActivity.
 */
package com.brivatix.chaoaicai.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.GestureTipActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.InputMethodRelativeLayout;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.DoubleClickUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;
import com.brivatix.model.CheckSmsResp;
import com.brivatix.model.LoginResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机快速注册
 *
 * @ClassName: FastRegistrationActivity
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.fastregistration_activity)
public class FastRegistrationActivity extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner {

    /**
     * Holds the phone number despite its name: its trimmed text is validated and sent as the
     * phone, and its watcher caps it at 11 characters.
     */
    @ViewInject(R.id.password_et)
    private EditText passwordEt;

    /**
     * Clear control for the phone field; it is shown only while that field has focus and is
     * non-empty.
     */
    @ViewInject(R.id.tv_regAccount_detele)
    private TextView tv_regAccount_detele;

    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @ViewInject(R.id.verificationcode_et)
    private EditText verificationcodeEt;

    @ViewInject(R.id.fastregistration_btn)
    private Button fastregistrationBtn;

    @ViewInject(R.id.sendsms)
    private TextView sendsms;

    /**
     * Last verification code pulled from an SMS; onReceive writes it and the message to handler
     * copies it into the code field.
     */
    private String strContent;
    private Handler handler;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;

    private String phoneStr;
    private String verificationcode;
    /**
     * Flow selector read from the launch bundle; it is only assigned when that bundle exists, and
     * checkSms, phoneValid and saveLoginmsg all call equals on it.
     */
    private String trankey;

    RequestTaskManager manager;


    @ViewInject(R.id.ll_reg_main)
    InputMethodRelativeLayout ll_reg_main;
    /**
     * Set by the two text watchers; the submit button text turns white only when both flags are
     * true and is "#ffb2b4" otherwise, but the button stays clickable either way.
     */
    private boolean isPasswordEt = false;
    private boolean isVerificationcodeEt = false;

    /**
     * Countdown driver whose message "what" carries the seconds left. For example, a message of 60
     * shows "59 ", disables the control and re-posts 59 a second later. This continues until a
     * message of 1 shows "0 " and posts 0. One second after that, the 0 branch restores "重新获取" and
     * re-enables it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int times = msg.what;
            if (times > 0) {
                times--;
                sendsms.setText(times + " ");
                sendsms.setEnabled(false);
                sendEmptyMessageDelayed(times, 1000);
            } else {
                sendsms.setText("重新获取");
                sendsms.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();
        // Copies strContent into the code field whenever the receiver posts a message; the message
        // "what" value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                verificationcodeEt.setText(strContent);
            }
        };

        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest possible filter priority, so this receiver is placed first among receivers of
        // the ordered SMS broadcast.
        filter2.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Each entry in the "pdus" extra is one raw message part. A code is taken only
                // from parts whose sender address is non-empty and whose body yields a non-empty
                // result from ValidateUtils.checkSms. When several parts match, the last one wins.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    // 发送方号码
                    String from = sms.getOriginatingAddress();
                    // 解析短信内容，过滤出验证码
                    if (!TextUtils.isEmpty(from)) {
                        String code = ValidateUtils.checkSms(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy; the receiver stays active for the whole
        // lifetime of the activity.
        registerReceiver(smsReceiver, filter2);

        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        // With no bundle, trankey stays null and the default title and button text remain; an
        // unrecognised key also leaves them unchanged.
        if (bundle != null) {
            trankey = bundle.getString("trankey");
            if (trankey.equals("FastRegistration")) {
                titleTv.setText("手机快速注册");
            } else if (trankey.equals("forgetpassword")) {
                titleTv.setText("忘记密码");
            } else if (trankey.equals("smsverification")) {
                titleTv.setText("短信登录");
                fastregistrationBtn.setText("登录");
            }
        }
        ll_reg_main.setOnSizeChangedListenner(this);
        onFouseAndBlur(passwordEt);
        // Tracks whether the code field is non-empty and recolours the submit button together with
        // the phone watcher, using the shared flags.
        verificationcodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    isVerificationcodeEt = true;
                    if (isPasswordEt) {
                        fastregistrationBtn.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        fastregistrationBtn.setTextColor(Color.parseColor("#ffb2b4"));
                    }
                } else {
                    isVerificationcodeEt = false;
                    fastregistrationBtn.setTextColor(Color.parseColor("#ffb2b4"));
                }
            }
        });

    }

    /**
     * Adds focus and text listeners to the given field, but the visibility checks always read
     * passwordEt and always drive tv_regAccount_detele, so it only works as intended when called
     * with passwordEt.
     */
    private void onFouseAndBlur(EditText et) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (passwordEt.getText().toString().trim().equals("")) {
                        tv_regAccount_detele.setVisibility(View.GONE);
                    } else {
                        tv_regAccount_detele.setVisibility(View.VISIBLE);
                    }

                } else {
                    tv_regAccount_detele.setVisibility(View.GONE);
                }
            }
        });

        // Keeps the clear control, isPasswordEt and the submit button colour in step with the
        // phone text, and enforces the 11-character cap.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    tv_regAccount_detele.setVisibility(View.GONE);
                    isPasswordEt = false;
                    fastregistrationBtn.setTextColor(Color.parseColor("#ffb2b4"));
                } else {
                    tv_regAccount_detele.setVisibility(View.VISIBLE);
                    // Cap handling: a 12-character paste is cut back to its first 11 characters.
                    // The setText call re-enters this watcher with the 11-character text, which
                    // passes the check, and the cursor is then moved to the end.
                    if (s.toString().length() > 11) {
                        showToast("超过位数限制！");
                        passwordEt.setText(s.toString().substring(0, 11));
                        passwordEt.setSelection(passwordEt.getText().toString().length());

                    }
                    isPasswordEt = true;
                    if (isVerificationcodeEt) {
                        fastregistrationBtn.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        fastregistrationBtn.setTextColor(Color.parseColor("#ffb2b4"));
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
    }

    /**
     * Copies the raw, untrimmed field text into phoneStr and verificationcode, and stores the
     * number under "phoneNumber" before any validation. It must run before registerVerification,
     * which reads these fields.
     */
    private void getnumber() {
        phoneStr = passwordEt.getText().toString();
        verificationcode = verificationcodeEt.getText().toString();
        SharePrefUtil.saveString(FastRegistrationActivity.this, "phoneNumber", phoneStr);
    }

    /**
     * Checks run in order and stop at the first failure: an empty number, a number rejected by
     * ValidateUtils.checkPhoneNo, then any code whose length is not exactly 6. For example,
     * "12345" fails with the 6-digit prompt, and only a valid number with a 6-character code
     * reaches checkSms.
     */
    private void registerVerification() {
        if (phoneStr.length() == 0) {
            showToast("手机号不能为空，请输入手机号!");
        } else if (!ValidateUtils.checkPhoneNo(phoneStr)) {
            showToast("手机号码格式错误!");
        } else if (verificationcode.length() == 0 || verificationcode.length() != 6) {
            showToast("请输入6位验证码!");
        } else {
            checkSms();
        }
    }

    /**
     * Sends the number, the code, the stored "deviceTokens" value (empty if never saved) and
     * Build.MODEL as query parameters, with parameter names read from string resources. The
     * endpoint, the response type and the follow-up method depend on trankey.
     */
    private void checkSms() {
        String getModel;
        getModel = android.os.Build.MODEL;
        String device_token = SharePrefUtil.getString(FastRegistrationActivity.this, "deviceTokens", "");
        // In this branch trankey is "smsverification", so of the three checks below only the last
        // adds smsType.
        if (trankey.equals("smsverification")) {
            RequestParams params = new RequestParams(ConstantURL.URL_LOGINMSG_VERIFICATION);
            params.addQueryStringParameter(getResources().getString(R.string.login_phoneNos), phoneStr);
            //判断入口
            if (trankey.equals("FastRegistration")) {
                params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_registers));
            } else if (trankey.equals("forgetpassword")) {
                params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_forgetPasswords));
            } else if (trankey.equals("smsverification")) {
                params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_smss));
            }
            params.addQueryStringParameter(getResources().getString(R.string.login_verifyCodes), verificationcode);
            params.addQueryStringParameter("token", device_token);
            params.addQueryStringParameter("phoneModel", getModel);

            // HttpUtil reports back through message "what": 1 carries the JSON string in obj, -1
            // means a request exception, and anything else is a failed request.
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        LoginResp infoLogin = JsonUtil.toBean(objReturn, LoginResp.class);
                        saveLoginmsg(infoLogin);
                    } else if (-1 == msg.what) {
                        showToastNet(getString(R.string.request_exception));
                    } else {
                        showToastNet(getString(R.string.request_fail));
                    }
                }
            };
            HttpUtil.getInstance().send(FastRegistrationActivity.this, params, handlersms);

        } else {
            // Registration and password-reset check; here the smsType comes from the
            // FastRegistration or forgetpassword case.
            RequestParams params = new RequestParams(ConstantURL.URL_CHECK_VERIFICATION);
            params.addQueryStringParameter(getResources().getString(R.string.login_phoneNos), phoneStr);
            //判断入口
            if (trankey.equals("FastRegistration")) {
                params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_registers));
            } else if (trankey.equals("forgetpassword")) {
                params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_forgetPasswords));
            } else if (trankey.equals("smsverification")) {
                params.addQueryStringParameter(getResources().getString(R.string.login_smsTypes), getResources().getString(R.string.send_smss));
            }
            params.addQueryStringParameter(getResources().getString(R.string.login_verifyCodes), verificationcode);
            params.addQueryStringParameter("token", device_token);
            params.addQueryStringParameter("phoneModel", getModel);

            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        CheckSmsResp infos = JsonUtil.toBean(objReturn, CheckSmsResp.class);
                        saveCheckmsg(infos);
                    } else if (-1 == msg.what) {
                        showToastNet(getString(R.string.request_exception));
                    } else {
                        showToastNet(getString(R.string.request_fail));
                    }
                }
            };
            HttpUtil.getInstance().send(FastRegistrationActivity.this, params, handlersms);
        }


    }

    /**
     * On successFlag "Y", saves the returned userId and messageToken plus the entered number under
     * "phonebumber". It then hands trankey on to ConfirmPasswordActivity and closes this screen.
     * Any other flag shows the server's error message and leaves the screen open.
     */
    private void saveCheckmsg(CheckSmsResp infos) {
        if ("Y".equals(infos.getSuccessFlag())) {
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_userIds), infos.getUserId());
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_messageTokens), infos.getMessageToken());
            SharePrefUtil.saveString(FastRegistrationActivity.this, "phonebumber", phoneStr);
            Bundle bundle = new Bundle();
            bundle.putString("trankey", trankey);
            openActivity(ConfirmPasswordActivity.class, bundle);
            finish();
        } else {
            showToast(infos.getErrorMsg());
        }

    }


    /**
     * On successFlag "Y", writes the whole login response into shared preferences and marks the
     * user as logged in. It raises ConstantData.RESH_TODAYFRAMENT, starts the timer and routes
     * onward; any other flag only shows the server's error message.
     */
    private void saveLoginmsg(LoginResp infos) {
        if ("Y".equals(infos.getSuccessFlag())) {
            SharePrefUtil.saveString(FastRegistrationActivity.this, "isLogin", "Y");
            SharePrefUtil.saveBoolean(this, "isLogin_boolean", true);
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_userIds), infos.getUserId());
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_phoneNos), infos.getPhoneNo());
            SharePrefUtil.saveString(this, "phonebumber", infos.getPhoneNo());
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_emails), infos.getEmail());
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_realNameAuthentications), infos.getRealNameAuthentication());
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_withdrawalPasswords), infos.getWithdrawalPassword());
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_imageUrls), infos.getImageUrl());
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_loginToken), infos.getLoginToken());
            SharePrefUtil.saveInt(FastRegistrationActivity.this, getResources().getString(R.string.login_unReadNum), infos.getUnReadNum());//未读消息数
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_playSound), infos.getPlaySound());
            SharePrefUtil.saveInt(FastRegistrationActivity.this, getResources().getString(R.string.login_unSetNum), infos.getUnSetNum());//是否设置消息推送开关

            //token
            SharePrefUtil.saveString(FastRegistrationActivity.this, getResources().getString(R.string.login_deviceTokens), infos.getDeviceTokens());

            SharePrefUtil.saveString(FastRegistrationActivity.this, "level", infos.getLevel());
            SharePrefUtil.saveString(FastRegistrationActivity.this, "levelDescUrl", infos.getLevelDescUrl());

            // Each success branch below finishes this activity and then posts
            // "REFRESH_MAIN_TAB_FRAGMENT" on the default EventBus.
            ConstantData.RESH_TODAYFRAMENT = "TURE";
            TimerUtils.startTimer(getApplicationContext());
            finish();
            // Routing order: FORGOT_GESTURE_TURE first, then GESTURE_LOGIN_OHTER, each compared
            // against the literal "ture". A matching flag opens MainTabActivity and is reset to an
            // empty string, so the same route is not taken on the next login.
            if ("ture".equals(ConstantData.FORGOT_GESTURE_TURE)) {
                finish();
                openActivity(MainTabActivity.class);
                ConstantData.FORGOT_GESTURE_TURE = "";
            } else if ("ture".equals(ConstantData.GESTURE_LOGIN_OHTER)) {
                openActivity(MainTabActivity.class);
                ConstantData.GESTURE_LOGIN_OHTER = "";
            } else {
                if (trankey.equals("smsverification")) {
                    // "isLogin" was saved as "Y" above, so this goes on to the "isShow" check, and
                    // GestureTipActivity opens only when "isShow" has never been stored.
                    if (!"Y".equals(SharePrefUtil.getString(this, "isLogin", "N"))) {

                    } else {
                        if (SharePrefUtil.getString(this, "isShow", "").equals("")) {

                            openActivity(GestureTipActivity.class);
                        }
                    }
                }

                finish();
            }
            EventBus.getDefault().post("REFRESH_MAIN_TAB_FRAGMENT");

        } else {
            showToast(infos.getErrorMsg());
        }
    }

    @Event(value = {R.id.title_top, R.id.sendsms, R.id.fastregistration_btn, R.id.tv_regAccount_detele}
            , type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_top:
                // Back navigation replaces this screen with LoginActivity and plays the left-in
                // and right-out slide animation.
                openActivity(LoginActivity.class);
                finish();
                overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                break;
            case R.id.sendsms:
                // The send path validates the trimmed number; submit uses untrimmed text through
                // getnumber, so surrounding spaces can pass here but fail there.
                if (passwordEt.getText().toString().trim().length() == 0) {
                    showToast("请填写手机号!");
                    return;
                }
                if (!ValidateUtils.checkPhoneNo(passwordEt.getText().toString().trim())) {
                    showToast("手机号格式错误，请重新输入!");
                    return;
                } else {
                    phoneValid();//获取手机验证码
                }

                break;
            case R.id.tv_regAccount_detele:
                // Clearing the text fires the phone watcher's empty branch, which hides this
                // control, resets isPasswordEt and greys the button.
                passwordEt.setText("");
                break;
            case R.id.fastregistration_btn:
                // Repeated taps inside the window of DoubleClickUtil.isFastDoubleClick are
                // dropped, so one tap sends only one check or login request.
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    getnumber();
                    registerVerification();
                }

                break;
        }
    }

    //验证手机是否存在
    private void phoneValid() {
        // The smsType value follows trankey: register_code, forgetPassword_code or sms_login. For
        // any other key, smsType is left out of the request.
        HashMap<String, Object> values = new HashMap<>();
        values.put("phoneNo", passwordEt.getText().toString().trim());
        if (trankey.equals("FastRegistration")) {
            values.put("smsType", "register_code");
        } else if (trankey.equals("forgetpassword")) {
            values.put("smsType", "forgetPassword_code");
        } else if (trankey.equals("smsverification")) {
            values.put("smsType", "sms_login");
        }
        // The request goes through RequestTaskManager under the request id "phonevalid". Only a
        // successFlag of "Y" opens the code activity; any other flag does nothing. A failure shows
        // the failure object's text as a toast.
        manager.requestDataByPost(this, true, ConstantData.PHONE_VALID, "phonevalid", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String reqID) {
                super.onSuccess(result, reqID);
                BaseResp baseResp = JsonUtil.toBean(result.toString(), BaseResp.class);
                if (baseResp.getSuccessFlag().equals("Y")) {
                    Intent intent = new Intent(FastRegistrationActivity.this, VerificationCodeActiviry.class);
                    intent.putExtra("phone", passwordEt.getText().toString().trim());
                    intent.putExtra("trankey", trankey);
                    // The request code 17 is not checked in onActivityResult, which reacts to the
                    // result code alone.
                    startActivityForResult(intent, 17);
                }
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                showToast(result.toString());
            }
        });

    }

    @Override
    public void onSizeChange(boolean paramBoolean, int w, int h) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        verificationcodeEt.requestFocus();
        verificationcodeEt.setFocusable(true);
        verificationcodeEt.setFocusableInTouchMode(true);

        if (resultCode == 18) {
            mHandler.sendEmptyMessage(60);
        }
    }
}
