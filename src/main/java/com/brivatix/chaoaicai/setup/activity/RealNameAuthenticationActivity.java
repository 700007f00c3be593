/*
 * Collects a user's name and ID-card number, checks them locally, and posts them with the stored
 * login token and user id to the real-name endpoint through RequestTaskManager. onCreate reads the
 * saved phone number and bank number from SharePrefUtil; a saved phone number fills the phone
 * field and locks it. On a non-empty success response the callback saves "1" under the real-name
 * flag key, picks the next screen from the string in ConstantData.PRESENT_TIANTION, and posts two
 * refresh events on EventBus. For "BANKCARDDAY", tranDiscover first fetches loan details and opens
 * the investment screen with them.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DoubleClickUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.UUID;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.realnameauthentication_activity)
public class RealNameAuthenticationActivity extends BaseActivity {

    @ViewInject(R.id.topBar)
    private View topBar;
    /**
     * Created only when the topBar view was found; it stays null otherwise.
     */
    private TopBarManage topBarManage;

    @ViewInject(R.id.bt_personbutton)
    private Button personButton;

    @ViewInject(R.id.btnTopLeft)
    Button btnTopLeft;

    @ViewInject(R.id.img_close)
    ImageView imgClose;

    @ViewInject(R.id.tvTopTitle)
    TextView tvTopTitle;

    @ViewInject(R.id.et_personname)
    private EditText personName;

    @ViewInject(R.id.et_personidcard)
    private EditText personIdCard;

    @ViewInject(R.id.et_personphone)
    private EditText personPhone;

    @ViewInject(R.id.realponeno_tv)
    private TextView realPhone;

    /**
     * Saved bank card number read in onCreate; it is an empty string when nothing was saved.
     */
    private String bankNumber;
    /**
     * Saved phone number; a non-empty value makes the phone field read-only.
     */
    private String phoneNo;
    /**
     * Carries the real-name POST; it is created once per activity in onCreate.
     */
    private RequestTaskManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Guards against a layout without a top bar, which would otherwise throw when TopBarManage
        // is built.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("实名认证");
            topBarManage.setLeftButtonH5();
        }
        manager = new RequestTaskManager();
        // Both lookups resolve their preference keys from string resources and default to "" when
        // the key is missing.
        bankNumber = SharePrefUtil.getString(RealNameAuthenticationActivity.this, getResources().getString(R.string.share_bankNo), "");
        phoneNo = SharePrefUtil.getString(RealNameAuthenticationActivity.this, getResources().getString(R.string.share_phoneNo), "");
        // With a saved number, the field is prefilled, disabled and the realPhone label is shown;
        // without one, the field stays editable and the label keeps its layout visibility.
        if (StringUtils.isNotEmpty(phoneNo)){
            personPhone.setText(phoneNo);
            personPhone.setEnabled(false);
            realPhone.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.bt_personbutton)
    private void onclick(View view) {
        // A tap that DoubleClickUtil reports as too fast after the previous one is dropped, so
        // rapid taps do not send the same submission twice.
        if (!DoubleClickUtil.isFastDoubleClick()) {
            // 提交实名认证信息
            reNameAuthentication();
        }
    }

    /**
     * The checks run in order: empty name, then empty ID, then ID format, and only the first
     * failure shows a toast. Both values are trimmed first, so a name of "   " becomes "" and is
     * rejected. The phone field is not read or sent.
     */
    private void reNameAuthentication() {
        // 姓名
        String personNames = personName.getText().toString().trim();
        // 身份证
        String idCard = personIdCard.getText().toString().trim();
        if (StringUtils.isEmpty(personNames)) {
            showToast("请输入您的姓名!");
        } else if (TextUtils.isEmpty(idCard.toLowerCase())) {
            showToast("请输入身份证号码!");
        } else if (!ValidateUtils.checkIdCard(idCard.toLowerCase())) {
            showToast("请输入正确的身份证号码!");
        } else {
            // The request body holds exactly five keys. The token and user id come from
            // preferences and default to "" when absent.
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("idNo", idCard); // 身份证号码
            values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
            values.put("realName", personNames); // 用户姓名
            // A new random UUID is generated on every submission, so each attempt carries a
            // distinct serial number.
            values.put("serialNo", UUID.randomUUID().toString()); // 流水号
            values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
            // Posts under the tag "realname"; the anonymous RequestHandler receives either
            // onSuccess or onFailure.
            manager.requestDataByPost(this, ConstantData.GET_ASSETS_REALNAME, "realname",
                    values, new RequestHandler() {

                        @Override
                        public void onSuccess(Object result, String value) {

                            super.onSuccess(result, value);
                            // An empty result does nothing at all: no toast, no flag and no
                            // navigation.
                            if (!CommonFunctionUtils.isEmpty(result)) {
                                BaseResp baseResp = JSON.parseObject(result.toString(), BaseResp.class);
                                // The success toast and the first flag write happen only when the
                                // response parses to a non-null BaseResp.
                                if (baseResp != null) {
                                    showToast("实名认证成功！");
                                    // 设置实名认证成功标识
                                    SharePrefUtil.saveString(RealNameAuthenticationActivity.this, RealNameAuthenticationActivity.this.getResources().getString(R.string.share_realNameAuthentications), "1");

                                }
                                // Routing keys on PRESENT_TIANTION. "PRESENT", "BANKCARD",
                                // "WithdrawalCash", "REALNAME" and "BANGKA" open
                                // NameAuthentication and close this screen. "BANKCARDSHOYYI" and
                                // "BANKCARDZC" return to the main tabs. Any value not listed just
                                // finishes this screen with a slide animation.
                                if ("PRESENT".equals(ConstantData.PRESENT_TIANTION)) {
                                    openActivity(NameAuthentication.class);
                                    finish();
                                } else if ("BANKCARD".equals(ConstantData.PRESENT_TIANTION)) {
                                    openActivity(NameAuthentication.class);
                                    finish();
                                } else if ("BANKCARDSHOYYI".equals(ConstantData.PRESENT_TIANTION) || "BANKCARDZC".equals(ConstantData.PRESENT_TIANTION)) {
                                    // Returns the activity stack to MainTabActivity through
                                    // ActivityTack instead of calling finish() directly.
                                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                                } else if ("WithdrawalCash".equals(ConstantData.PRESENT_TIANTION)) {
                                    openActivity(NameAuthentication.class);
                                    finish();
                                } else if ("BANKCARDDAY".equals(ConstantData.PRESENT_TIANTION)) {
                                    // The loan query runs asynchronously, so this screen stays
                                    // open until the query's handler pops the stack.
                                    tranDiscover();
                                } else if ("BANKCARDDAYWITH".equals(ConstantData.PRESENT_TIANTION) || "BANKCARDWITH".equals(ConstantData.PRESENT_TIANTION)) {
                                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                                    // Opened after the pop, so the withdrawal screen sits directly
                                    // above the main tabs.
                                    openActivity(WithdrawalCashActivity.class);
                                } else if ("REALNAME".equals(ConstantData.PRESENT_TIANTION)) {
                                    openActivity(NameAuthentication.class);
                                    finish();
                                } else if ("BANGKA".equals(ConstantData.PRESENT_TIANTION)) {
                                    openActivity(NameAuthentication.class);
                                    finish();
                                } else {
                                    finish();
                                    overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                                }
                                // Both refresh events are posted after whichever route ran, so
                                // listeners refresh their asset and profile data.
                                EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                                EventBus.getDefault().post("REFRESH_MY_ACTION");
                                // Written again here, so the flag is also set when parsing
                                // returned null.
                                SharePrefUtil.saveString(RealNameAuthenticationActivity.this, RealNameAuthenticationActivity.this.getResources().getString(R.string.share_realNameAuthentications), "1");
                            }
                        }

                        @Override
                        public void onFailure(Object result, String tag, String errorCode) {
                            super.onFailure(result, tag, errorCode);
                            // Only the error code "API-CHAOAICAI-0005" takes the special path; any
                            // other code shows the server's message as a toast.
                            if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                                showToast(result.toString());
                            } else {
                                // Set before the call so the message is in place when
                                // checkErrorCode(1003) runs.
                                ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                                checkErrorCode(1003);
                            }
                        }

                    });
        }
    }

    // 查询标的信息后跳转到投资页面
    private void tranDiscover() {

        // Both values are read from preferences under literal keys and default to "" when missing.
        String loanId = SharePrefUtil.getString(RealNameAuthenticationActivity.this, "loanId", "");
        String loanType = SharePrefUtil.getString(RealNameAuthenticationActivity.this, "loanType", "");

        // Both values are sent as query-string parameters on the loan info URL.
        RequestParams rp = new RequestParams(ConstantURL.URL_LOAN_QUERYINFO);
        rp.addQueryStringParameter("loanId", loanId);
        rp.addQueryStringParameter("loanType", loanType);

        // The response comes back as a Message. what == 1 carries the JSON string in obj, -1 shows
        // a disconnected toast, 0 shows a timeout toast, and any other value is ignored.
        Handler handler = new Handler() {

            @SuppressWarnings({ "rawtypes", "unused" })
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {

                    String objReturn = (String) msg.obj;
                    LoanInfoResp checkedLoan = JsonUtil.toBean(objReturn, LoanInfoResp.class);

                    // A successFlag other than "Y" ends the handler without any message to the
                    // user.
                    if ("Y".equals(checkedLoan.getSuccessFlag())) {
                        LoanInfoData tempData = checkedLoan.getLoanInfoData();

                        // Copies ten loan fields into the Bundle under the keys that
                        // MainInvestActivity is opened with.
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

                        // The stack is popped to the main tabs before the investment screen opens,
                        // so pressing back from it returns to the tabs.
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);

                        if ("BANKCARD".equals(ConstantData.PRESENT_TIANTION)) {
                            openActivity(MainInvestActivity.class, bundle);
                        } else {
                            openActivity(MainInvestActivity.class, bundle);
                        }
                    }

                } else if (-1 == msg.what) {
                    showToastNet("似乎与网络断开连接!");
                } else if (msg.what == 0) {
                    showToastNet("请求超时!");
                }
            }
        };
        // Sends the request through HttpUtil, which reports the outcome back through the handler
        // above.
        HttpUtil.getInstance().sendLogin(RealNameAuthenticationActivity.this, rp, handler);
    }

}
