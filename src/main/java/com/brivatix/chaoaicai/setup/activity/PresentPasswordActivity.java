/*
 * Lets the user set or reset a six-digit withdrawal password, sending the MD5 hash of the digits
 * to the server. onCreate reads a stored flag, and a value of "1" puts the screen in reset mode,
 * so the confirm button calls changePassword with the stored messageToken; otherwise it calls
 * presentPassword. Each request goes through HttpUtil with a Handler whose message code decides
 * the outcome: 1 carries the JSON reply, and -1 and 0 report a lost network and a timeout. After a
 * first-time set, and on the back button, the shared static ConstantData.PRESENT_TIANTION picks
 * the next screen, either by popping back to MainTabActivity and opening a follow-up screen or by
 * loading loan details through tranDiscover.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.home.asset.RechargeActivity;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.adapter.SignOutDialog;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.custome.passwordview.MyEditText;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BaseResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;

import de.greenrobot.event.EventBus;

import org.xutils.http.RequestParams;

/**
 * 设置提现密码
 *
 */
public class PresentPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button leftBtn;
    /**
     * Token read from preferences in onCreate, null if none was saved; only the reset request
     * sends it.
     */
    private String messageToken;
    /**
     * Latest digits reported by the password view's completion listener; it stays null until the
     * listener first fires, and the empty checks in both submit methods catch that case.
     */
    private String number;
    private CustomProgressButton presentpasswordBt;
    /**
     * 标题
     */
    private TextView initTopTitle;
    /**
     * Digit entry view whose completion listener fills number.
     */
    private MyEditText mEdtNum;

    private Button rightThreeBtn;

    /**
     * Stored flag read in onCreate with an empty default, so equals never runs on null; "1"
     * selects reset mode for both the title and the confirm button.
     */
    private String withdrawalPassword;

    private SignOutDialog signOutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentpassword_activity);
        withdrawalPassword = SharePrefUtil.getString(this, getResources().getString(R.string.share_withdrawalPassword), "");
        messageToken = SharePrefUtil.getString(this, getResources().getString(R.string.share_messageToken), null);
        initview();
        // toggleSoftInput flips the keyboard's current visibility instead of forcing it shown, so
        // the result depends on the keyboard's state when this runs.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (withdrawalPassword.equals("1")) {
            initTopTitle.setText("重置提现密码");
        } else {
            initTopTitle.setText("设置提现密码");
        }


    }

    /**
     * 初始化
     */
    private void initview() {
        initTopTitle = (TextView) findViewById(R.id.tvTopTitle);

        leftBtn = (Button) findViewById(R.id.btnTopLeft);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        presentpasswordBt = (CustomProgressButton) findViewById(R.id.presentpassword_bt);
        //密码设置的view
        mEdtNum = (MyEditText) findViewById(R.id.mEdt_num);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // STATE_VISIBLE asks for the keyboard when the window gains focus, and ADJUST_RESIZE
        // resizes the window content to make room for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEdtNum.setSecurityEditCompleListener(new MyEditText.SecurityEditCompleListener() {
            @Override
            public void onNumCompleted(String num) {
                number = num;
                // Only a length of exactly 6 toggles the keyboard; shorter updates just store the
                // digits.
                if (number.length() == 6) {
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        //确认提现密码
        presentpasswordBt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the instrumentation agent before handling it.
                VdsAgent.onClick(this, v);
                // The mode is fixed in onCreate, so a reset-mode screen always calls
                // changePassword from here.
                if (withdrawalPassword.equals("1")) {
                    changePassword();
                } else {
                    presentPassword();
                }
            }
        });

        //输入密码框点击弹出软键盘
        mEdtNum.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

    //重置提现密码

    private void changePassword() {
        // Only null or empty input stops the request; the length itself is not checked here, so
        // whatever number holds is hashed and sent.
        if (StringUtils.isEmpty(number)) {
            showToast("请输入6位提现密码!");
        } else {
            // The loading state is turned back off on every outcome except a PRESENTCONFIRM
            // success, where the activity finishes instead.
            presentpasswordBt.setIsLoading(true);
            RequestParams params = new RequestParams(ConstantURL.URL_CHANGE_PRESENT_PASSWORD);
            params.addQueryStringParameter("messageToken", messageToken);
            // The server receives the MD5 hash of the digits, not the digits themselves, together
            // with the token from preferences.
            params.addQueryStringParameter("password", MD5Util.getMD5String(number));
            // The Handler is built without a Looper inside a click callback, so its messages are
            // handled on the UI thread that created it.
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Code 1 means a reply body arrived in msg.obj as JSON; success is signalled
                    // only by a successFlag of exactly "Y".
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        BaseResp info = JsonUtil.toBean(objReturn, BaseResp.class);
                        if (!"Y".equals(info.getSuccessFlag())) {
                            showToast(info.getErrorMsg());
                            presentpasswordBt.setIsLoading(false);
                        } else if ("Y".equals(info.getSuccessFlag())) {
                            // After a PRESENTCONFIRM entry the screen simply closes, and the flag
                            // is overwritten with a single space so no later check matches it;
                            // every other entry pops back to MainTabActivity.
                            if ("PRESENTCONFIRM".equals(ConstantData.PRESENT_TIANTION)) {
                                PresentPasswordActivity.this.finish();
                                ConstantData.PRESENT_TIANTION = " ";
                            } else {
                                ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                                presentpasswordBt.setIsLoading(false);
                            }
                            showToast("修改提现密码成功!");
                        }

                    } else {
                        // Codes -1 and 0 get their own toasts; any other code only clears the
                        // loading state.
                        presentpasswordBt.setIsLoading(false);
                        if (-1 == msg.what) {
                            showToastNet("似乎与网络断开连接!");
                        } else if (msg.what == 0) {
                            showToastNet("请求超时!");
                        }
                    }
                    // Both refresh events are posted after every response here, whether it
                    // succeeded, failed or never arrived.
                    EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                    EventBus.getDefault().post("REFRESH_MY_ACTION");
                }
            };
            HttpUtil.getInstance().sendLoginUUID(this, params, handlersms);
        }
    }

    /**
     * Sets a first withdrawal password with the same hashing and response codes as changePassword
     * but without the token; on success it records the new state and routes on PRESENT_TIANTION.
     */
    private void presentPassword() {
        if (StringUtils.isEmpty(number)) {
            showToast("请输入6位提现密码!");
        } else {
            presentpasswordBt.setIsLoading(true);
            RequestParams params = new RequestParams(ConstantURL.URL_PRESENT_PASSWORD);
            params.addQueryStringParameter("password", MD5Util.getMD5String(number));
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        BaseResp info = JsonUtil.toBean(objReturn, BaseResp.class);
                        if (!"Y".equals(info.getSuccessFlag())) {
                            showToast(info.getErrorMsg());
                            presentpasswordBt.setIsLoading(false);
                        } else if ("Y".equals(info.getSuccessFlag())) {
                            // Saves "1" under the login_withdrawalPasswords key to record that a
                            // password now exists.
                            SharePrefUtil.saveString(PresentPasswordActivity.this, getResources().getString(R.string.login_withdrawalPasswords), "1");

                            showToast("设置提现密码成功!");
                            presentpasswordBt.setIsLoading(false);
                            // The chain is checked top to bottom and the first match wins; for
                            // example "PRESENT" pops to MainTabActivity and opens
                            // RechargeActivity, while "BANKCARDDAY" calls tranDiscover, which
                            // navigates only after its own request returns.
                            if ("WithdrawalCash".equals(ConstantData.PRESENT_TIANTION)) {
                                ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                                openActivity(WithdrawalCashActivity.class);
                            } else if ("BANKCARD".equals(ConstantData.PRESENT_TIANTION)) {
                                tranDiscover();
                            } else if ("PRESENT".equals(ConstantData.PRESENT_TIANTION)) {
                                ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                                openActivity(RechargeActivity.class);
                            } else if ("BANKCARDZC".equals(ConstantData.PRESENT_TIANTION)) {
                                ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                            } else if ("BANKCARDDAY".equals(ConstantData.PRESENT_TIANTION)) {
                                tranDiscover();
                            } else if ("BANKCARDDAYWITH".equals(ConstantData.PRESENT_TIANTION) || "BANKCARDWITH".equals(ConstantData.PRESENT_TIANTION)) {
                                ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                                openActivity(WithdrawalCashActivity.class);
                            } else if ("BINDPHONE".equals(ConstantData.PRESENT_TIANTION) || "BANKCARDWITH".equals(ConstantData.PRESENT_TIANTION)) {
                                ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                                openActivity(BindingModeActivity.class);
                            } else {
                                // Unlisted values, null included, since equals on a literal
                                // returns false for null, just close this screen with a slide
                                // animation; overridePendingTransition has to follow finish to
                                // apply to it.
                                PresentPasswordActivity.this.finish();
                                overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);

                            }

                        }
                        // In this method the refresh events go out only when a reply arrived,
                        // whatever its flag; network failures post nothing.
                        EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                        EventBus.getDefault().post("REFRESH_MY_ACTION");
                    } else {
                        presentpasswordBt.setIsLoading(false);
                        if (-1 == msg.what) {
                            showToastNet("似乎与网络断开连接!");
                        } else if (msg.what == 0) {
                            showToastNet("请求超时!");
                        }
                    }
                }
            };
            HttpUtil.getInstance().sendLoginUUID(this, params, handlersms);
        }
    }

    //根据标的查询标的信息
    private void tranDiscover() {
        // Loan id and type come from preferences with empty defaults, so the query may carry empty
        // values when nothing was saved.
        String loanId = SharePrefUtil.getString(this, "loanId", "");
        String loanType = SharePrefUtil.getString(this, "loanType", "");

        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYINFO);
        params.addQueryStringParameter("loanId", loanId);
        params.addQueryStringParameter("loanType", loanType);
        Handler loanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On a successful query the loan fields are copied into a Bundle that is passed to
                // MainInvestActivity.
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    LoanInfoResp checkedLoan = JsonUtil.toBean(objReturn, LoanInfoResp.class);
                    if ("Y".equals(checkedLoan.getSuccessFlag())) {
                        LoanInfoData tempData = checkedLoan.getLoanInfoData();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", tempData.getTitle());
                        bundle.putString("type", tempData.getIsDayLoan());
                        bundle.putString("loanId", tempData.getLoanId());
                        bundle.putString("loanType", tempData.getLoanType());
                        bundle.putString("loanStatus", tempData.getLoanStatus());
                        bundle.putString("amount", tempData.getTotalAmount());
                        bundle.putString("deadLine", tempData.getDeadline());
                        bundle.putString("unit", tempData.getTimeUnit());
                        bundle.putString("earnings", tempData.getEarnings());
                        bundle.putString("repayMethod", tempData.getRepayMethod());

                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        if ("BANKCARD".equals(ConstantData.PRESENT_TIANTION)) {
                            openActivity(MainInvestActivity.class, bundle);
                        } else {
                            openActivity(MainInvestActivity.class, bundle);
                        }
                    } else {
                        // A rejected query shows the server's error text and still pops back to
                        // MainTabActivity.
                        showToast(checkedLoan.getErrorMsg());
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    }
                } else {
                    // Network errors only show a toast, and no navigation happens in this branch.
                    if (-1 == msg.what) {
                        showToastNet("似乎与网络断开连接!");
                    } else if (msg.what == 0) {
                        showToastNet("请求超时!");
                    }
                }
            }

        };
        // Unlike the two password requests, this one goes through sendLogin.
        HttpUtil.getInstance().sendLogin(this, params, loanHandler);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the top-left back button is handled; it routes on PRESENT_TIANTION much like a
        // successful first-time set does.
        switch (v.getId()) {
            case R.id.btnTopLeft:
                // PRESENT_TIANTION must not be null here, since a switch on a null String throws
                // NullPointerException; unlike the success chain, the default case pops to
                // MainTabActivity instead of finishing.
                switch (ConstantData.PRESENT_TIANTION) {
                    case "WithdrawalCash":
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(WithdrawalCashActivity.class);
                        break;
                    case "BANKCARD":
                        tranDiscover();
                        break;
                    case "PRESENT":
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(RechargeActivity.class);
                        break;
                    case "BANKCARDZC":
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        break;
                    case "BANKCARDDAY":
                        tranDiscover();
                        break;
                    // Both withdrawal-return values lead to WithdrawalCashActivity, the same as on
                    // the success path.
                    case "BANKCARDDAYWITH":
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(WithdrawalCashActivity.class);
                        break;
                    case "BANKCARDWITH":
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(WithdrawalCashActivity.class);
                        break;
                    case "BINDPHONE":
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(BindingModeActivity.class);
                        break;
                    default:
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);

                        break;
                }
                break;
        }
    }
}
