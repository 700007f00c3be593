/*
 * Collects a bank card number, either typed or read from an NFC card, together with the bank name,
 * and submits them to bind the card to the logged-in user. On creation the screen probes NFC
 * support and fetches the bank list in the background. The card field is regrouped into blocks of
 * four digits as the user types, and once it is long enough the bank is looked up from the number.
 * A bank can also be picked from a dialog. A successful bind chooses the next screen from the
 * withdrawal-password flag and the shared ConstantData.PRESENT_TIANTION value, then posts refresh
 * events on EventBus.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.asset.RechargeActivity;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.adapter.SelectBankDialog;
import com.brivatix.chaoaicai.widget.RoundRectTextView;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.nfc.NfcManager;
import com.brivatix.common.nfc.SPEC;
import com.brivatix.common.nfc.bean.Card;
import com.brivatix.common.nfc.reader.ReaderListener;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;
import com.brivatix.model.QueryBankByCardNoResp;
import com.brivatix.model.QueryBankListResp;
import com.brivatix.model.RealNameResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.nameauthentication_activity)
public class NameAuthentication extends BaseActivity implements SelectBankDialog.OnBankSelectListener,ReaderListener {

    @ViewInject(R.id.name_et)
    private TextView nameEt;
    @ViewInject(R.id.number_et)
    private EditText numberEt;
    @ViewInject(R.id.authenticationnext_bt)
    private TextView authenticationnextBt;
    @ViewInject(R.id.checkbank_et)
    private RoundRectTextView checkBank;

    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    /**
     * Bank list from the request sent in onCreate; stays null until that reply arrives, and the
     * bank picker dialog is only offered once it is set.
     */
    private QueryBankListResp infos;
    private RequestTaskManager manager;
    /**
     * Code of the chosen bank, sent with the bind request; overwritten by whichever comes last,
     * the card-number lookup or a dialog selection.
     */
    private String bankCode;

    @ViewInject(R.id.sendsms_tv)
    private ImageView nfcKa;
    @ViewInject(R.id.detele_cardno)
    private ImageView deteleCardNo;
    @ViewInject(R.id.nfc_image)
    private LinearLayout nfcImage;

    private NfcManager nfc;
    private NfcAdapter nfcAdapter;

    /**
     * Name of the calling screen read from the launch bundle; activeCloseActivity uses it to also
     * finish the withdrawal or recharge screen.
     */
    private String from;

    /**
     * Card number text; the watcher updates it on every edit and getDate reads it again before
     * submitting.
     */
    private String getNumberTex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before getDate can submit, since the bind request goes through this
        // manager.
        manager = new RequestTaskManager();
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if (bundle != null) {
            from = bundle.getString("from");
        }

        // The watcher is attached before the NFC check, because an NFC launch intent is read
        // inside checkNFCExist and the digits it writes should already be grouped by the watcher.
        numberEt.addTextChangedListener(text);
        // "-1" hides both NFC views, "0" shows the dimmed icon and warns that NFC is off, and "1"
        // shows the active icon.
        String nfcStatus = checkNFCExist();
        if ("0".equals(nfcStatus)) {
            nfcKa.setImageResource(R.drawable.ka_nfc_dark);
            showToast("未开启NFC!");
        } else if ("-1".equals(nfcStatus)) {
            nfcKa.setVisibility(View.GONE);
            nfcImage.setVisibility(View.GONE);
        } else if ("1".equals(nfcStatus)) {
            nfcKa.setImageResource(R.drawable.ka_nfc);
        }
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("银行卡");
            topBarManage.setLeftButtonH5();
            // The right-hand top bar button depends on the shared flow marker set by the screen
            // that opened this one.
            if ("REALNAME".equals(ConstantData.PRESENT_TIANTION)) {
                topBarManage.setRightButtonFive(true, getResources().getColor(R.color.discover_dark_gray));
            } else {
                topBarManage.setrightButtonThree(true);
            }

        }
        RequestParams params = new RequestParams(ConstantURL.URL_SERCH_BANK);
        // Only a reply with what == 1 is parsed; any other reply leaves infos null, so tapping the
        // bank name field then does nothing.
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    infos = JsonUtil.toBean(objReturn, QueryBankListResp.class);
                }
            }
        };
        HttpUtil.getInstance().send(this, params, handlersms);
    }

    /**
     * Asks the server which bank a card number belongs to; the afterTextChanged watcher calls it
     * with the digits after spaces are removed.
     */
    private void getBankName(String text) {
        RequestParams params = new RequestParams(ConstantURL.URL_CHENCK_BANKNAME);
        params.addQueryStringParameter("cardNo", text);
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    QueryBankByCardNoResp infos = JsonUtil.toBean(objReturn, QueryBankByCardNoResp.class);
                    successGetBankName(infos);
                } else if (-1 == msg.what) {
                }
            }
        };
        HttpUtil.getInstance().send(this, params, handlersms);
    }

    private void successGetBankName(QueryBankByCardNoResp infos) {
        // The bank name and code are only replaced when the reply's success flag is "Y"; otherwise
        // the current selection is kept.
        if ("Y".equals(infos.getSuccessFlag())) {
            nameEt.setText(infos.getBankName());
            bankCode = infos.getBankCode();
        }
    }

    /**
     * 检查手机NFC状态：已开启 返回 "1"
     * 未开启  返回 "0"
     * 不支持NFC  返回 "-1"
     */
    private String checkNFCExist() {
        // The NFC manager is always created, even when the device has no NFC adapter, because
        // onResume and onPause call it unconditionally.
        nfc = new NfcManager(this);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        String s;
        if (nfcAdapter == null) {
            s = "-1";
        } else if (!nfcAdapter.isEnabled()) {
            s = "0";
        } else {
            // When the activity itself was started by an NFC tech-discovered intent, that card is
            // read right away instead of waiting for a later onNewIntent.
            if ("android.nfc.action.TECH_DISCOVERED".equals(getIntent().getAction())) {
                onNewIntent(getIntent());
            }
            s = "1";
        }
        return s;
    }

    @Event({R.id.authenticationnext_bt, R.id.checkbank_et, R.id.name_et, R.id.detele_cardno})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.detele_cardno:
                // Clearing both fields also makes the watcher hide the delete icon, since the text
                // becomes empty.
                numberEt.setText("");
                nameEt.setText("");
                break;
            case R.id.name_et:
                // Opens the bank picker only after the bank list has loaded; the dialog reports
                // back through onBankSelect.
                if (infos != null && infos.getBankList() != null) {
                    SelectBankDialog dialog = SelectBankDialog.newInstance(this, infos.getBankList());
                    FragmentManager fragmentManager = getFragmentManager();
                    VdsAgent.showDialogFragment(dialog, fragmentManager, "");
                }
                break;
            case R.id.checkbank_et:
                openActivity(CheckBankActivity.class);
                break;
            case R.id.authenticationnext_bt:
                getDate();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the input in a fixed order (card number empty, bank name empty, card number invalid)
     * and shows only the first failing message. Whitespace is removed before validating and before
     * sending, so a grouped "6222 0200 1234 5678" goes out as "6222020012345678".
     */
    private void getDate() {
        getNumberTex = numberEt.getText().toString().trim();
        String bankName = nameEt.getText().toString();

        if (getNumberTex.isEmpty()) {
            showToast("请输入银行卡号!");
        } else if (bankName.isEmpty()) {
            showToast("请输入银行名字!");
        } else if(!ValidateUtils.checkBankCardNo(getNumberTex.replaceAll("\\s+",""))){
            showToast("银行卡号错误!");
        }else {
            HashMap<String, Object> values = new HashMap<>();
            values.put("bankCardNo", getNumberTex.replaceAll("\\s+","").trim());
            // May still be null if the user typed a bank name without picking one and the lookup
            // never succeeded.
            values.put("bankCode", bankCode);
            values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
            // A new random serial number is made for each submit attempt.
            values.put("serialNo", UUID.randomUUID().toString());
            values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
            manager.requestDataByPost(this, ConstantData.SEND_TEL_BANKBANDNEW, "bankBandNew", values, new RequestHandler() {
                @Override
                public void onSuccess(Object result, String value) {
                    super.onSuccess(result, value);
                    RealNameResp realNameResp=JSON.parseObject(result.toString(),RealNameResp.class);
                    showToast("银行卡绑定成功!");
                    // A withdrawal-password flag of "0" takes priority over the flow marker: the
                    // password setup screen opens and this one closes.
                    if ("0".equals(realNameResp.getIsSetWithdrawals())){
                     openActivity(PresentPasswordActivity.class);
                        finish();
                    }else if ("PRESENT".equals(ConstantData.PRESENT_TIANTION)) {
                        // Clears the activity stack back down to the main tab screen before
                        // opening the next screen on top of it.
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(RechargeActivity.class);
                    } else if ("BANKCARD".equals(ConstantData.PRESENT_TIANTION)) {
                        tranDiscover();
                    }else   if ("BANKCARDSHOYYI".equals(ConstantData.PRESENT_TIANTION)||"BANKCARDZC".equals(ConstantData.PRESENT_TIANTION)){
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                    }else if ("WithdrawalCash".equals(ConstantData.PRESENT_TIANTION)){
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(WithdrawalCashActivity.class);
                        // This branch and the final else reset the flow marker to an empty string;
                        // the other branches leave it unchanged.
                        ConstantData.PRESENT_TIANTION="";
                    }else if ("BANKCARDDAY".equals(ConstantData.PRESENT_TIANTION)){
                        tranDiscover();
                    }else if ("BANKCARDDAYWITH".equals(ConstantData.PRESENT_TIANTION)||"BANKCARDWITH".equals(ConstantData.PRESENT_TIANTION)){
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                        openActivity(WithdrawalCashActivity.class);
                    }
                    else {
                        ConstantData.PRESENT_TIANTION = "";
                        NameAuthentication.this.finish();
                        overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                    }
                    // Both refresh events are posted whichever branch ran above.
                    EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                    EventBus.getDefault().post("REFRESH_MY_ACTION");
                }

                @Override
                public void onFailure(Object result, String tag, String errorCode) {
                    super.onFailure(result, tag, errorCode);
                    // Any error code other than this one is shown as a toast; this code stores the
                    // message in the shared ApiReturnCode field and then hands over to
                    // checkErrorCode(1003).
                    if (!"API-CHAOAICAI-0005".equals(errorCode)){
                    showToast(result.toString());
                    }else {
                        ApiReturnCode.API_RETURN_ERROR_D_MSG=result.toString();
                        checkErrorCode(1003);
                    }
                }
            });
        }
    }

    @Override
    public void onBankSelect(String bankSX, String bank) {
        // Called by SelectBankDialog; the first argument becomes the bank code sent at submit, and
        // the second becomes the name shown.
        bankCode = bankSX;
        nameEt.setText(bank);
    }

    /**
     * Loads the loan whose id and type were saved in shared preferences, then pops back to the
     * main tab and opens the invest screen with the loan details in a bundle.
     */
    private void tranDiscover(){
        String loanId = SharePrefUtil.getString(this, "loanId", "");
        String loanType = SharePrefUtil.getString(this, "loanType", "");
        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYINFO);
        params.addQueryStringParameter("loanId", loanId);
        params.addQueryStringParameter("loanType", loanType);
        Handler  loanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what is 1 on success, -1 when the network is unreachable and 0 on timeout;
                // nothing is opened unless the success flag is "Y".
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
                    }
                } else if (-1 == msg.what) {
                    showToastNet("似乎与网络断开连接!");
                } else if (0 == msg.what) {
                    showToastNet("请求超时!");
                }
            }
        };
                HttpUtil.getInstance().sendLogin(this, params, loanHandler);
    }

    //输入框
    int beforeTextLength = 0;
    int onTextLength = 0;
    boolean isChanged = false;

    int location = 0;// 记录光标的位置
    private char[] tempChar;
    private StringBuffer buffer = new StringBuffer();
    /**
     * Number of spaces in the text before the edit, compared with the number inserted afterwards
     * to move the caret.
     */
    int konggeNumberB = 0;


    /**
     * Regroups the card number into blocks of four. Example: with "6222" shown, typing "0" gives
     * "62220"; afterTextChanged strips spaces, inserts one at index 4 to get "6222 0", counts one
     * new space against zero before, and moves the caret from 5 to 6.
     */
    private TextWatcher text = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                // The buffer is emptied before every edit so that onTextChanged appends only the
                // new text.
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The delete icon is visible only while the field has some text.
            getNumberTex=numberEt.getText().toString();
            if (StringUtils.isNotEmpty(getNumberTex)){
                deteleCardNo.setVisibility(View.VISIBLE);
            }else {
                deteleCardNo.setVisibility(View.INVISIBLE);
            }
            onTextLength = s.length();
            buffer.append(s.toString());
            // Formatting is skipped when the length did not change, when there are at most three
            // characters (no space is needed yet), or when isChanged is already set. That last
            // case is the nested call caused by setText in afterTextChanged, so the flag stops the
            // watcher from formatting its own output again.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (isChanged) {
                location = numberEt.getSelectionEnd();
                int index = 0;
                // Only advances when no character is removed, so a run of several spaces is fully
                // deleted.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // Positions 4, 9, 14 and 19 of the growing buffer sit just after each block of
                    // four digits and its space, so up to four spaces are added. A 19-digit number
                    // becomes 23 characters long.
                    if ((index == 4 || index == 9 || index == 14 || index == 19)) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // The caret moves right only when spaces were added; when spaces are removed it is
                // left where it was and then clamped below.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // Setting the text fires the watcher again; isChanged is still true here, so the
                // nested onTextChanged clears it and returns without formatting.
                numberEt.setText(str);
                Editable etable = numberEt.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
            // The length counts spaces, so 16 digits formatted as "XXXX XXXX XXXX XXXX" are
            // exactly 19 characters and start a bank lookup with the spaces removed.
            if (s.length() >= 19) {
                getBankName(s.toString().replaceAll("\\s+",""));
            }

        }
    };


    @Override
    public void onReadEvent(SPEC.EVENT event, Object... objs) {
        if (event == SPEC.EVENT.FINISHED) {
            Card card = objs != null && objs.length > 0 ? (Card) objs[0] : null;
            Pattern pattern = Pattern.compile("[^0-9]");
            if (card != null && StringUtils.isNotEmpty(card.toHtml())) {
                String cardHtmlString = card.toHtml();
                // Removes every non-digit character from the card text, for example "62 22-00"
                // becomes "622200"; writing it to the field then runs the grouping watcher and the
                // bank lookup.
                String cards = pattern.matcher(cardHtmlString).replaceAll("");
                numberEt.setText(cards);
            } else {
                // A missing card or empty card text clears both fields and shows the message that
                // only debit cards are supported.
                numberEt.setText("");
                nameEt.setText("");
                showToast("卡片读取异常，仅支持储蓄卡!");
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // Passes this activity as the listener, so the outcome arrives in onReadEvent.
        nfc.readCard(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: NFC handling is paused while the screen is not in the foreground.
        nfc.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfc.onResume();
    }

    private void activeCloseActivity() {
        // When the screen was opened from withdrawal or recharge, any still-running instance of
        // those screens is finished as well, so going back skips past them.
        if ("WithDrawalCashActivity".equals(from) || "RechargeActivity".equals(from)) {
            if (WithdrawalCashActivity.getInstant() != null && !WithdrawalCashActivity.getInstant().isFinishing()) {
                WithdrawalCashActivity.getInstant().finish();
            }
            if (RechargeActivity.getInstant() != null && !RechargeActivity.getInstant().isFinishing()) {
                RechargeActivity.getInstant().finish();
            }
        }
        finish();
        overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the close logic first, and the key event is then still passed on to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {// 返回键时关闭页面
            activeCloseActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
