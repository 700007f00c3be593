/*
 * Runs the password login screen. On creation it clears stored login preferences and prefills the
 * phone number saved by the last successful login. Focus listeners and one shared TextWatcher keep
 * the clear icons and the login button text colour in step with the two fields. Tapping login
 * checks the fields and sends them, with device data, through HttpUtil; the Handler passed along
 * receives the reply on the main thread and hands the parsed LoginResp to successIntent.
 * successIntent saves the session into SharedPreferences, picks the next screen from static
 * ConstantData flags, and clears each flag it uses.
 */
package com.brivatix.chaoaicai.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.CommonBaseMethod;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.GestureTipActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.InputMethodRelativeLayout;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.LoginResp;

import de.greenrobot.event.EventBus;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户登录界面
 */
@ContentView(R.layout.login_activity)
public class LoginActivity extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner {
    @ViewInject(R.id.forgetpassword_et)
    private TextView forgetpasswordEt;
    @ViewInject(R.id.loginaccount_et)
    private EditText longinaccountEt;
    /**
     * Bound to the view whose click runs the cancel branch in onClick.
     */
    @ViewInject(R.id.imageView_customer_phone_call)
    private ImageView delete;
    @ViewInject(R.id.login_btn)
    private CustomProgressButton loginBtn;
    @ViewInject(R.id.register_btn)
    private Button registerBtn;
    @ViewInject(R.id.loginassword_et)
    private EditText loginasswordEt;
    @ViewInject(R.id.deletenumber)
    private TextView deletenumber;
    @ViewInject(R.id.deletepw)
    private TextView deletepw;
    @ViewInject(R.id.eyeps)
    private TextView eyeps;
    @ViewInject(R.id.smsverification_tv)
    private TextView smsverificationTv;
    @ViewInject(R.id.ll_login_head)
    InputMethodRelativeLayout ll_login_head;
    /**
     * Tracks whether the password is shown as plain text: false means masked. Each eye tap
     * switches the transformation and then flips this flag.
     */
    private Boolean clickStutas = false;
    InputMethodManager inputMethodManager;
    /**
     * Rewritten by the TextWatcher on every change in either field. password is also rewritten by
     * the eye toggle.
     */
    private String account;
    private String from;
    private String password;
    /**
     * The number last saved under the key "phonebumber", which successIntent writes after a
     * successful login.
     */
    private String phoneNumber;
    // 账号异常
    private boolean isAbnormalLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clearPreferences runs on every creation, so earlier session data is dropped before the
        // user logs in again; successIntent writes it back on success.
        LoginOut lo = new LoginOut(LoginActivity.this);
        // 清除登陆后的preferences
        lo.clearPreferences();
        // 跳转来源
        from = getIntent().getStringExtra("from");
        // 上次保存的手机号
        phoneNumber = SharePrefUtil.getString(this, "phonebumber", "");
        // 添加监听
        longinaccountEt.addTextChangedListener(text);
        // Both fields share one watcher, which re-reads both texts on each change. Registering it
        // before the prefill below means that setText already updates the button colour and clear
        // icons.
        loginasswordEt.addTextChangedListener(text);
        // 软键盘管理对象
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 账户输入框焦点事件
        longinaccountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds text. Losing focus
                // hides it with GONE, while the watcher uses INVISIBLE.
                if (hasFocus) {
                    if (!longinaccountEt.getText().toString().equals("")) {
                        deletenumber.setVisibility(View.VISIBLE);
                    } else {
                        deletenumber.setVisibility(View.GONE);
                    }
                } else {
                    deletenumber.setVisibility(View.GONE);
                }
            }
        });
        // 密码输入框焦点事件
        loginasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!loginasswordEt.getText().toString().equals("")) {
                        deletepw.setVisibility(View.VISIBLE);
                    } else {
                        deletepw.setVisibility(View.GONE);
                    }
                } else {
                    deletepw.setVisibility(View.GONE);
                }
            }
        });
        // Prefills the account field with the saved number. The cursor is moved to its end, for
        // example to position 11 for an 11-digit number. onResume repeats this each time the
        // screen comes back.
        if (StringUtils.isNotEmpty(phoneNumber)) {
            longinaccountEt.setText(phoneNumber);
            longinaccountEt.setSelection(phoneNumber.length());
        }

    }

    /**
     * 登陆按钮点击响应事件
     */
    private void loginVerification() {
        // Reads both fields fresh rather than the watcher's copies, so the checks match what is on
        // screen at the moment of the tap.
        String loginAccount = longinaccountEt.getText().toString();
        String loginPassword = loginasswordEt.getText().toString();
        String getModel = Build.MODEL;
        String device_token = SharePrefUtil.getString(this, "deviceTokens", "");
        // The account is checked first, so with both fields empty only the phone/email prompt
        // appears and no request is sent.
        if (StringUtils.isEmpty(loginAccount)) {
            showToast("请输入手机号/邮箱!");
        } else if (StringUtils.isEmpty(loginPassword)) {
            showToast("请输入密码!");
        } else {
            Log.d("============", device_token);
            // Loading state is set here and cleared in every handler branch, success or failure.
            loginBtn.setIsLoading(true);
            inputMethodManager.hideSoftInputFromWindow(loginasswordEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String blackbox = FMAgent.onEvent(mContext);
            RequestParams params = new RequestParams(ConstantURL.URL_LOGIN_VERIFICATION);
            // Parameter names come from string resources. The password goes out as
            // MD5Util.getMD5String of the typed text, not the text itself.
            params.addQueryStringParameter(getResources().getString(R.string.login_userNames), loginAccount);
            params.addQueryStringParameter(getResources().getString(R.string.login_passwords),
                    MD5Util.getMD5String(loginPassword));
            params.addQueryStringParameter("token", device_token);
            // 手机型号
            params.addQueryStringParameter("phoneModel", getModel);
            // blackbox
            params.addQueryStringParameter("blackbox", blackbox);
            // 设备
            params.addQueryStringParameter("device", "android");
            // Built with the no-argument constructor on the click thread, so handleMessage runs on
            // the main thread and may touch views. what == 1 carries the reply JSON in obj; -1
            // shows the exception message, and any other value shows the failure message.
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        LoginResp infos = JsonUtil.toBean(objReturn, LoginResp.class);
                        // The parsed reply is handled before the button leaves its loading state.
                        successIntent(infos);
                        loginBtn.setIsLoading(false);
                    } else {
                        if (-1 == msg.what) {
                            showToastNet(getString(R.string.request_exception));
                        } else {
                            showToastNet(getString(R.string.request_fail));
                        }
                        loginBtn.setIsLoading(false);
                    }
                }
            };
            HttpUtil.getInstance().send(LoginActivity.this, params, handlersms);
        }
    }

    /**
     * 处理登录结果
     *
     * @param infos 登录返回数据
     */
    private void successIntent(LoginResp infos) {
        // 登陆成功
        if ("Y".equals(infos.getSuccessFlag())) {
            // 存储登录状态和userId
            SharePrefUtil.saveString(LoginActivity.this, "isLogin", "Y");
            // Login state is stored both as the string "Y" and as a boolean under a separate key.
            // The string form is read back below to decide whether to show the gesture tip.
            SharePrefUtil.saveBoolean(LoginActivity.this, "isLogin_boolean", true);
            SharePrefUtil.saveString(LoginActivity.this, getResources().getString(R.string.login_userIds),
                    infos.getUserId());
            GrowingIO.getInstance().setCS1("userId", infos.getUserId());
            // 存储电话号码
            SharePrefUtil.saveString(LoginActivity.this, getResources().getString(R.string.login_phoneNos),
                    infos.getPhoneNo());
            // The phone number is also saved under "phonebumber", the key that onCreate and
            // onResume read to prefill the account field next time.
            SharePrefUtil.saveString(LoginActivity.this, "phonebumber", infos.getPhoneNo());
            // 存储邮箱
            SharePrefUtil.saveString(LoginActivity.this, getResources().getString(R.string.login_emails),
                    infos.getEmail());
            // 实名认证情况
            SharePrefUtil.saveString(LoginActivity.this,
                    getResources().getString(R.string.login_realNameAuthentications),
                    infos.getRealNameAuthentication());
            // 是否存在支付密码
            SharePrefUtil.saveString(LoginActivity.this,
                    getResources().getString(R.string.login_withdrawalPasswords),
                    infos.getWithdrawalPassword());
            // 头像图标
            SharePrefUtil.saveString(LoginActivity.this, getResources().getString(R.string.login_imageUrls),
                    infos.getImageUrl());
            // 登陆token
            SharePrefUtil.saveString(LoginActivity.this, getResources().getString(R.string.login_loginToken),
                    infos.getLoginToken());
            // 未读消息数目
            SharePrefUtil.saveInt(LoginActivity.this, getResources().getString(R.string.login_unReadNum),
                    infos.getUnReadNum());
            // 是否播放声音
            SharePrefUtil.saveString(LoginActivity.this, getResources().getString(R.string.login_playSound),
                    infos.getPlaySound());
            // 未设置项数目
            SharePrefUtil.saveInt(LoginActivity.this, getResources().getString(R.string.login_unSetNum),
                    infos.getUnSetNum());
            // 设备token
            SharePrefUtil.saveString(LoginActivity.this, getResources().getString(R.string.login_deviceTokens),
                    infos.getDeviceTokens());
            SharePrefUtil.saveString(LoginActivity.this, "level", infos.getLevel());
            SharePrefUtil.saveString(LoginActivity.this, "levelDescUrl", infos.getLevelDescUrl());
            // 是否需要刷新首页
            ConstantData.RESH_TODAYFRAMENT = "TURE";
            // The next screen depends on static flags set elsewhere, checked in this order. The
            // first match wins and is reset to an empty string, so a later login does not take the
            // same route. The first and last branches finish this activity; the middle two open
            // MainTabActivity and leave this screen on the stack.
            if ("ture".equals(ConstantData.FORGOT_GESTURE_TURE)) {
                finish();
                openActivity(MainTabActivity.class);
                ConstantData.FORGOT_GESTURE_TURE = "";

            } else if ("ture".equals(ConstantData.GESTURE_LOGIN_OHTER)) {

                openActivity(MainTabActivity.class);
                ConstantData.GESTURE_LOGIN_OHTER = "";

            } else if ("true".equals(ConstantData.FROM_FAST_REGISTER)) {

                openActivity(MainTabActivity.class);
                // 清空参数
                ConstantData.FROM_FAST_REGISTER = "";

            } else {
                // 登录成功后调用方法(计时工具)
                TimerUtils.startTimer(getApplicationContext());

                // An abnormal login opens the main tab with the flag in a bundle. The gesture tip
                // below can still open on top of it, and finish runs in either case.
                if (isAbnormalLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("abnormalLogin", isAbnormalLogin);
                    openActivity(MainTabActivity.class, bundle);
                }

                // Reads back the "isLogin" value saved at the start of this method. The tip opens
                // only while "isShow" is still empty.
                if ("Y".equals(SharePrefUtil.getString(LoginActivity.this, "isLogin", "N"))) {
                    if (SharePrefUtil.getString(LoginActivity.this, "isShow", "").equals("")) {
                        // 提示设置手势密码
                        openActivity(GestureTipActivity.class);
                    }
                }
                finish();
                overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);// 添加过渡动画
            }
            // 清空密码
            loginasswordEt.setText("");
            // 通知刷新主界面
            EventBus.getDefault().post("REFRESH_MAIN_TAB_FRAGMENT");
        } else {
            // 登陆失败
            showToast(infos.getErrorMsg());
        }
    }

    /**
     * @param v 响应点击事件
     */
    @Event({ R.id.forgetpassword_et, R.id.register_btn, R.id.deletenumber, R.id.deletepw, R.id.login_btn, R.id.eyeps,
            R.id.smsverification_tv, R.id.imageView_customer_phone_call })
    private void onClick(View v) {
        // One bundle serves all cases. Only the three FastRegistrationActivity cases fill it, each
        // with its own "trankey" value, and each of them finishes this screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.smsverification_tv:
                // 验证码登录
                bundle.putString("trankey", "smsverification");
                openActivity(FastRegistrationActivity.class, bundle);
                finish();
                break;
            case R.id.forgetpassword_et:
                // 忘记密码
                bundle.putString("trankey", "forgetpassword");
                openActivity(FastRegistrationActivity.class, bundle);
                finish();
                break;
            case R.id.register_btn:
                // 注册
                bundle.putString("trankey", "FastRegistration");
                openActivity(FastRegistrationActivity.class, bundle);
                finish();
                break;
            case R.id.deletenumber:
                // 清空号码
                longinaccountEt.setText("");
                break;
            case R.id.deletepw:
                // 清空密码
                loginasswordEt.setText("");
                break;
            case R.id.login_btn:
                // 登录
                loginVerification();
                break;
            case R.id.eyeps:
                // 切换密码显示状态
                password = loginasswordEt.getText().toString();
                // With clickStutas false the password is masked, so this branch shows plain text
                // with the eye-on icon, and the flag then becomes true. The next tap masks it
                // again.
                if (!clickStutas) {
                    loginasswordEt.requestFocus();
                    eyeps.setBackgroundResource(R.drawable.login_eyeon);
                    loginasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置密码为可见的状态
                    loginasswordEt.setSelection(password.length());
                    // 输入框中光标永远在最后
                } else {
                    loginasswordEt.requestFocus();
                    eyeps.setBackgroundResource(R.drawable.login_eyyoff);
                    loginasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 设置密码为不可见的状态
                    loginasswordEt.setSelection(password.length());
                }
                clickStutas = clickStutas ? false : true;
                eyeps.postInvalidate();

                break;
            // Cancel follows the first two routing flags of successIntent: it clears the matching
            // flag, opens the main tab and finishes this screen.
            case R.id.imageView_customer_phone_call:
                // 取消
                if ("ture".equals(ConstantData.FORGOT_GESTURE_TURE)) {
                    openActivity(MainTabActivity.class);
                    ConstantData.FORGOT_GESTURE_TURE = "";
                    finish();
                } else if ("ture".equals(ConstantData.GESTURE_LOGIN_OHTER)) {
                    openActivity(MainTabActivity.class);
                    ConstantData.GESTURE_LOGIN_OHTER = "";
                    finish();
                } else {
                    // Otherwise the main tab is told to refresh, and ActivityTack pops back to
                    // MainTabActivity before this screen finishes.
                    EventBus.getDefault().post("REFRESH_MAIN_TAB_FRAGMENT");
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both fields, so it cannot tell which one changed; it re-reads both and recomputes
     * everything. The login text turns white only when both fields are non-empty. For example, a
     * filled account with an empty password gives #ffb2b4.
     */
    private TextWatcher text = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            account = longinaccountEt.getText().toString();
            password = loginasswordEt.getText().toString();
            if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                loginBtn.getTextView().setTextColor(Color.parseColor("#ffffff"));
            } else {
                loginBtn.getTextView().setTextColor(Color.parseColor("#ffb2b4"));
            }
            // A clear icon is visible only when its field is non-empty and focused; otherwise it
            // is INVISIBLE.
            if (StringUtils.isNotEmpty(account)) {
                if (longinaccountEt.hasFocus()) {
                    deletenumber.setVisibility(View.VISIBLE);
                } else {
                    deletenumber.setVisibility(View.INVISIBLE);
                }
            } else {
                deletenumber.setVisibility(View.INVISIBLE);
            }

            if (StringUtils.isNotEmpty(password)) {
                if (loginasswordEt.hasFocus()) {
                    deletepw.setVisibility(View.VISIBLE);
                } else {
                    deletepw.setVisibility(View.INVISIBLE);
                }

            } else {
                deletepw.setVisibility(View.INVISIBLE);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 判断跳转页面来源,获取参数
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if (bundle != null) {
            isAbnormalLogin = bundle.getBoolean("abnormalLogin");
        }

        // The dialog also needs the static CommonBaseMethod.IS_SHOW_ABNORMAL_LOGIN. Tapping its
        // button clears that flag, so later resumes skip the dialog while successIntent still sees
        // isAbnormalLogin.
        if (isAbnormalLogin && CommonBaseMethod.IS_SHOW_ABNORMAL_LOGIN) {
            final DialogUtils dialogUtils = DialogUtils.getInstance(this);
            dialogUtils.showAbnormalDialog("账户非本机登录提醒",
                    bundle != null ? bundle.getString("abnormalLoginMsg") : "", "知道了",
                    new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            CommonBaseMethod.IS_SHOW_ABNORMAL_LOGIN = false;
                            dialogUtils.dismiss();
                        }
                    });
        }

        // Resets the account field on each resume. When a saved number exists, it replaces
        // anything the user typed before leaving.
        phoneNumber = SharePrefUtil.getString(this, "phonebumber", "");
        if (StringUtils.isNotEmpty(phoneNumber)) {
            longinaccountEt.setText(phoneNumber);
            longinaccountEt.setSelection(phoneNumber.length());
        }
        // Registered here so that onSizeChange receives this layout's size changes.
        ll_login_head.setOnSizeChangedListenner(this);
    }

    @Override
    public void onSizeChange(boolean paramBoolean, int w, int h) {

        // When paramBoolean is true, the header is lifted by a negative top padding of dp2px(123),
        // whatever checkDeviceHasNavigationBar returns. When it is false, the padding goes back to
        // zero.
        if (paramBoolean) {
            if (!checkDeviceHasNavigationBar(LoginActivity.this)) {
                ll_login_head.setPadding(0, -dp2px(123), 0, 0);
            } else {
                ll_login_head.setPadding(0, -dp2px(123), 0, 0);
            }
        } else {
            ll_login_head.setPadding(0, 0, 0, 0);
        }
    }

    // 拦截返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so it never closes this screen. Only when the
        // launching intent's "from" extra is "UnlockActivity" does it also open MainTabActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("UnlockActivity".equals(from)) {
                openActivity(MainTabActivity.class);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
