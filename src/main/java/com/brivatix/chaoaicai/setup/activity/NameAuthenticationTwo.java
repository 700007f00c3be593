/*
 * Shows the bank card saved in shared preferences, asks the server for the user's depository
 * account, and submits a real-name verification with the card, name and ID number. onCreate loads
 * the card fields, initView displays them, and requstSms fetches the account. The reply to that
 * fetch fills infos and isRealName, and locks the name, ID and phone fields when the account
 * already exists. A click runs reNameAuthentication, which will not submit until infos is present
 * and then sends the form. succesReal handles the verification reply and routes onward by
 * ConstantData.PRESENT_TIANTION, sometimes through tranDiscover, which loads loan details and
 * opens the invest screen.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.asset.RechargeActivity;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;
import com.brivatix.model.RealNameResp;
import com.brivatix.model.ShowBankUserResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.nameauthenticationtwo_activity)
public class NameAuthenticationTwo extends BaseActivity {
    @ViewInject(R.id.topBar)
    private View topBar;
    /**
     * Built only when the injected top bar exists; it stays null otherwise.
     */
    private TopBarManage topBarManage;
    /**
     * 查询银行卡信息返回数据
     **/
    private ShowBankUserResp infos;
    /**
     * 手输人员姓名
     **/
    @ViewInject(R.id.names_et)
    private EditText personName;
    /**
     * 手输身份证号
     **/
    @ViewInject(R.id.person_et)
    private EditText persoId;
    /**
     * 立即认证
     **/
    @ViewInject(R.id.nameauthentication_bt)
    private CustomProgressButton nameauthenticationBt;
    /**
     * 银行名称
     **/
    @ViewInject(R.id.bankname_tv)
    private TextView banknameTv;
    /**
     * 银行卡号
     **/
    @ViewInject(R.id.bankno_tv)
    private TextView bankNo;
    /**
     * 银行图标
     **/
    @ViewInject(R.id.bankimage_iv)
    private ImageView bankImage;
    /**
     * "1" when the account query reports success and "0" when it does not; it is sent as the
     * isRealName parameter and picks the success message in succesReal.
     */
    private String isRealName;
    /**
     * 手机号
     **/
    private String phoneNo;
    /**
     * 确认手机号
     **/
    @ViewInject(R.id.phoneno_et)
    private EditText phoneNoTv;

    /**
     * 银行卡名称
     */
    private String bankName;
    /**
     * 银行卡号
     */
    private String bankNumber;
    /**
     * 银行卡类型
     */
    private String bankCode;


    /**
     * 手机号&实名提示
     */
    @ViewInject(R.id.realponeno_tv)
    private TextView realPoneNoTv;
    /**
     * 姓名提示
     */
    @ViewInject(R.id.realname_tv)
    private TextView realTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义顶部导航
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("实名认证");//实名验证
            topBarManage.setLeftButton("", true);
            topBarManage.setrightButtonThree(true);
        }

        // Each card value falls back to an empty string when nothing is stored, so initView can
        // skip empty values instead of handling null.
        bankNumber = SharePrefUtil.getString(this, getResources().getString(R.string.share_bankNo), "");
        bankName = SharePrefUtil.getString(this, getResources().getString(R.string.share_bankname), "");
        bankCode = SharePrefUtil.getString(this, getResources().getString(R.string.share_bankcode), "");
        phoneNo = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo), "");

        // The card fields must be read before initView, which only displays them; the account
        // query then runs asynchronously and may answer after the user starts typing.
        initView();// 初始化布局
        requstSms(); // 查询存管用户信息
    }

    /**
     * 初始化
     */
    private void initView() {
        // Empty values leave the layout's defaults in place; the card number is shown in the
        // format returned by ValidateUtils.fromatBankCards.
        if (StringUtils.isNotEmpty(bankNumber)) {
            bankNo.setText(ValidateUtils.fromatBankCards(bankNumber));
        }

        if (StringUtils.isNotEmpty(bankName)) {
            banknameTv.setText(bankName);
        }

        if (StringUtils.isNotEmpty(bankCode)) {
            // A code not matched by any case sets no image, so the layout's own image stays.
            switch (bankCode) {
                case "ABC": //农业银行
                    bankImage.setImageResource(R.drawable.abcc);
                    break;
                case "BOC": //中国银行
                    bankImage.setImageResource(R.drawable.bocc);
                    break;
                case "CCB": //建设银行
                    bankImage.setImageResource(R.drawable.ccbc);
                    break;
                case "CMB": //招商银行
                    bankImage.setImageResource(R.drawable.cmbcb);
                    break;
                case "SPDB": //浦发银行
                    bankImage.setImageResource(R.drawable.spdb);
                    break;
                case "CEB": //光大银行
                    bankImage.setImageResource(R.drawable.cebc);
                    break;
                case "PINGAN": //平安银行
                    bankImage.setImageResource(R.drawable.pinganc);
                    break;
                case "HXB": //华夏银行
                    bankImage.setImageResource(R.drawable.hxbc);
                    break;
                case "CIB": //兴业银行
                    bankImage.setImageResource(R.drawable.cibc);
                    break;
                case "CITIC": //中信银行
                    bankImage.setImageResource(R.drawable.citicc);
                    break;
                case "PSBC": //邮政储蓄
                    bankImage.setImageResource(R.drawable.psbc);
                    break;
                case "CMBC": //民生银行
                    bankImage.setImageResource(R.drawable.cmbcc);
                    break;
                case "GDB": //广发银行
                    bankImage.setImageResource(R.drawable.gdbc);
                    break;
                case "ICBC": //工商银行
                    bankImage.setImageResource(R.drawable.icbcc);
                    break;
            }
        }
    }

    /**
     * 查询存管用户信息
     */
    private void requstSms() {
        // The handler acts only on messages with what == 1, read as a reply whose obj is the JSON
        // string; any other result is dropped without a message, so infos stays as it was and the
        // next click queries again.
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    // infos is assigned before successIntent reads it, and a later successful
                    // query replaces it.
                    infos = JsonUtil.toBean(objReturn, ShowBankUserResp.class);
                    successIntent();
                }
            }

            /**
             * 有存管用户
             */
            private void successIntent() {
                // With a "Y" flag, each non-empty value is shown and its field disabled; the ID
                // field shows the formatted number, but reNameAuthentication sends
                // infos.getIdCardNo() itself, so the formatted text is never submitted.
                if ("Y".equals(infos.getSuccessFlag())) {
                    if (StringUtils.isNotEmpty(infos.getIdCardNo())) {
                        persoId.setText(ValidateUtils.fromatBankIdCards(infos.getIdCardNo()));
                        persoId.setEnabled(false);
                    }
                    if (StringUtils.isNotEmpty(infos.getRealName())) {
                        personName.setText(infos.getRealName());
                        personName.setEnabled(false);
                        realTv.setVisibility(View.VISIBLE);
                    }
                    if (StringUtils.isNotEmpty(phoneNo)) {
                        phoneNoTv.setText(phoneNo);
                        phoneNoTv.setEnabled(false);
                        realPoneNoTv.setVisibility(View.VISIBLE);
                    }
                    // isRealName is set in both branches, so once infos has been set it holds "1"
                    // or "0".
                    isRealName = "1";
                } else {
                    isRealName = "0";
                    // Shows the server's error message; the fields stay editable for manual entry.
                    showToast(infos.getErrorMsg());
                }
            }
        };
        // Sends the account query; the reply arrives later on the handler above.
        HttpUtil.getInstance().sendLogin(this, new RequestParams(ConstantURL.URL_ASSET_SHOUBANKUSER), handlersms);
    }

    /**
     * 点击事件
     */
    @Event(value = R.id.nameauthentication_bt)
    private void onClick(View view) {
        // Any exception thrown by reNameAuthentication is caught and discarded here, so it does
        // not propagate out of the click handler.
        try {
            reNameAuthentication();
        } catch (Exception e) {
        }
    }


    /**
     * 实名认证接口
     */
    private void reNameAuthentication() {
        // Blocks submission until the account query has answered, because isRealName and the
        // server-side ID both come from that reply; it also starts another query.
        if (infos == null) {
            showToast("正在获取存管信息，请稍后重试!");
            requstSms(); // 查询存管用户信息
            return;
        }
        String personNames = personName.getText().toString();
        String idCard = persoId.getText().toString();

        // Only emptiness of the name is checked; its content is sent as typed.
        if (StringUtils.isEmpty(personNames)) {
            showToast("请输入您的姓名!");
            return;
        }
        // The typed ID is checked only when the reply's ID is null or empty.
        if (TextUtils.isEmpty(infos.getIdCardNo())) {
            // The check runs on a lower-cased copy, so a final "X" is validated as "x"; the
            // original text, not the lower-cased copy, is what gets sent as idNo.
            if (TextUtils.isEmpty(idCard.toLowerCase())) {
                showToast("请输入身份证号码!");
                return;
            }
            if (!ValidateUtils.checkIdCard(idCard.toLowerCase())) {
                showToast("请输入正确的身份证号码!");
                return;
            }
        }
        // The loading state starts before the request is built and is cleared in every branch of
        // the reply handler below.
        nameauthenticationBt.setIsLoading(true);
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_VERFIED);
        params.addQueryStringParameter("bankCardNo", bankNumber);
        if (StringUtils.isNotEmpty(bankCode)) {
            params.addQueryStringParameter("bankCode", bankCode);
        } else {
            // An empty bank code is still sent, as an empty bankCode parameter.
            params.addQueryStringParameter("bankCode", "");
        }
        params.addQueryStringParameter("realName", personNames);
        // The server-side ID is used when present; the typed ID, validated above, is sent only
        // when the reply had none.
        if (StringUtils.isEmpty(infos.getIdCardNo())) {
            params.addQueryStringParameter("idNo", idCard);
        } else {
            params.addQueryStringParameter("idNo", infos.getIdCardNo());
        }
        params.addQueryStringParameter("isRealName", isRealName);
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    // This local infos shadows the field, so the account reply held in the field
                    // is left unchanged.
                    RealNameResp infos = JsonUtil.toBean(objReturn, RealNameResp.class);
                    succesReal(infos);
                    nameauthenticationBt.setIsLoading(false);
                } else {
                    nameauthenticationBt.setIsLoading(false);
                    // what == -1 is reported as a lost connection and 0 as a timeout; any other
                    // non-1 value only clears the loading state.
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


    /**
     * 投标发现-请求投标过程中的信息
     */
    private void tranDiscover() {
        // loanId and loanType come from shared preferences with empty defaults, so an unset value
        // is sent as an empty parameter.
        String loanId = "", loanType = "";
        loanId = SharePrefUtil.getString(this, "loanId", "");
        loanType = SharePrefUtil.getString(this, "loanType", "");
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYINFO);
        params.addQueryStringParameter("loanId", loanId);
        params.addQueryStringParameter("loanType", loanType);
        Handler loanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    LoanInfoResp checkedLoan = JsonUtil.toBean(objReturn, LoanInfoResp.class);
                    // A flag other than "Y" shows nothing, and the user stays on this screen.
                    if ("Y".equals(checkedLoan.getSuccessFlag())) {
                        LoanInfoData tempData = checkedLoan.getLoanInfoData();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", tempData.getTitle());//标题
                        bundle.putString("type", tempData.getIsDayLoan());//标类
                        bundle.putString("loanId", tempData.getLoanId());//标id
                        bundle.putString("loanType", tempData.getLoanType());//散户或机构
                        bundle.putString("loanStatus", tempData.getLoanStatus());// 1:正常满标 2:流标 3:正常还款中 4:提前还款完成 5:正常还款完成 6:历史正常还款完成 7:历史提前还款完成
                        bundle.putString("amount", tempData.getTotalAmount());//总金额
                        bundle.putString("deadLine", tempData.getDeadline());//期限
                        bundle.putString("unit", tempData.getTimeUnit());//期限单位
                        bundle.putString("earnings", tempData.getEarnings());//投资收益
                        bundle.putString("repayMethod", tempData.getRepayMethod());//还款方式
                        // Returns the stack to MainTabActivity before opening the invest screen;
                        // both branches of the check below open MainInvestActivity with the same
                        // bundle.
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
        HttpUtil.getInstance().sendLogin(this, params, loanHandler);
    }

    /**
     * On a "Y" flag it shows a message chosen by isRealName, records the verified flag, then
     * either opens PresentPasswordActivity when isSetWithdrawals is "0" or routes by
     * ConstantData.PRESENT_TIANTION.
     */
    protected void succesReal(RealNameResp infos) {
        if ("Y".equals(infos.getSuccessFlag())) {
            // "1" means the account already existed, so the message reports a bound card; "0"
            // reports a completed verification.
            if (isRealName.equals("1")) {
                showToast("银行卡绑定成功!");
            } else {
                showToast("实名认证成功!");
            }
            // Saved as "1" before any navigation, so the screens opened next read the user as
            // verified.
            SharePrefUtil.saveString(this, getResources().getString(R.string.login_realNameAuthentications), "1");// 已经认证
            if (infos.getIsSetWithdrawals().equals("0")) {
                // Opens the withdrawal password screen without popping the stack, so this activity
                // stays beneath it.
                openActivity(PresentPasswordActivity.class);
            } else {
                /**从我的账户-充值*/
                if ("PRESENT".equals(ConstantData.PRESENT_TIANTION)) {
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    openActivity(RechargeActivity.class);
                    /**从投标发现-进入*/
                } else if ("BANKCARD".equals(ConstantData.PRESENT_TIANTION)) {
                    tranDiscover();
                    /**从投标-进入*/
                } else if ("BANKCARDSHOYYI".equals(ConstantData.PRESENT_TIANTION) || "BANKCARDZC".equals(ConstantData.PRESENT_TIANTION)) {
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    /**直接进入账户-提现*/
                } else if ("WithdrawalCash".equals(ConstantData.PRESENT_TIANTION)) {
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    openActivity(WithdrawalCashActivity.class);
                    // Only this branch clears PRESENT_TIANTION; the other branches leave it set.
                    ConstantData.PRESENT_TIANTION = "";
                } else if ("BANKCARDDAY".equals(ConstantData.PRESENT_TIANTION)) {
                    tranDiscover(); // 日融风险详情
                } else if ("BANKCARDDAYWITH".equals(ConstantData.PRESENT_TIANTION) || "BANKCARDWITH".equals(ConstantData.PRESENT_TIANTION)) {
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    openActivity(WithdrawalCashActivity.class);
                } else {
                    // Any value not matched above, including an empty one, returns to
                    // MainTabActivity with a slide animation.
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                }
            }
        } else {
            if ("已绑定银行卡".equals(infos.getErrorMsg())) {
            }
            // Any reply without a "Y" flag shows the server's error message, whatever it says.
            showToast(infos.getErrorMsg());
        }
    }
}
