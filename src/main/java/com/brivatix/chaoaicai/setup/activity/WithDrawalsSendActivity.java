/*
 * Second step of resetting the withdrawal password: confirms ownership of the saved phone number
 * by SMS code. The send button opens the code-request screen for a result, and a result code of 18
 * starts a 60-second countdown on mHandler. A receiver for incoming SMS picks a code out of the
 * message body and fills it into the input through a second handler. Confirming sends the 6-digit
 * code to the server. On success it saves the returned user id and message token and opens the
 * password screen.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.login.VerificationCodeActiviry;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.CheckSmsResp;

import java.util.UUID;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.withdrawalsms_activity)
public class WithDrawalsSendActivity extends BaseActivity {

    private TopBarManage topBarManage;
    @ViewInject(R.id.topBar)
    private View topBar;
    @ViewInject(R.id.send_et)
    private TextView sendsms;
    @ViewInject(R.id.sms_et)
    private EditText smsEt;
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;
    private String phoneNumber;
    /**
     * The last code pulled from an SMS. The receiver writes it and handler copies it into the
     * input.
     */
    private String strContent;
    private Handler handler;


    /**
     * Countdown loop in which msg.what carries the seconds left, and the button stays disabled
     * while it runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i > 0) {
                i--;
                sendsms.setText(i + " ");
                sendsms.setEnabled(false);
                // Starting from 60: 59 is shown and 59 is posted a second later, and so on. When 1
                // arrives, "0 " is shown and 0 is posted, which restores the label and enables the
                // button.
                sendEmptyMessageDelayed(i, 1000);
            } else {
                sendsms.setText("获取验证码");
                sendsms.setEnabled(true);
            }
        }
    };
    @ViewInject(R.id.originalphone_tv)
    private CustomProgressButton originalphoneTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if no phone number was saved. It is sent as is both to the code screen and
        // in the check request.
        phoneNumber = SharePrefUtil.getString(this, getResources().getString(R.string.share_phoneNo),
                null);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message number is ignored; the latest extracted code is written into the
                // input.
                smsEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        // 监听收到短信的Action
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 设置优先级
        filter2.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each element of the pdus extra is one raw PDU byte array, decoded separately.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信内容
                    String message = sms.getMessageBody();
                    // 发送方号码
                    String from = sms.getOriginatingAddress();
                    // Messages with an empty sender are skipped. A body is used only if
                    // ValidateUtils.checkSms returns a non-empty code.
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
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        this.registerReceiver(smsReceiver, filter2);

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("重置提现密码");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending messages ends the countdown so it does not touch sendsms after destroy.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(smsReceiver);
    }


    @Event(value = {R.id.send_et, R.id.originalphone_tv})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_et:
                Intent intent = new Intent(this, VerificationCodeActiviry.class);
                intent.putExtra("phone", phoneNumber);
                intent.putExtra("trankey", "WithDrawalsSend");
                // Request code 17. Only the result code is checked in onActivityResult, not this
                // value.
                startActivityForResult(intent, 17);
                break;
            case R.id.originalphone_tv:
                confimSms();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Focus moves to the code input on every return, even when no code was sent.
        smsEt.requestFocus();
        smsEt.setFocusable(true);
        smsEt.setFocusableInTouchMode(true);
        // 验证码已发送，开始60秒倒计时
        if (resultCode == 18) {
            mHandler.sendEmptyMessage(60);
        }
    }


    private void confimSms() {
        String getSendSms = smsEt.getText().toString();
        // An empty code and a wrong-length code get the same hint. Only exactly 6 characters
        // reaches the server.
        if (getSendSms.length() == 0) {
            this.showToast("请输入6位验证码!");
            return;
        }
        if (getSendSms.length() != 6) {
            this.showToast("请输入6位验证码!");
        } else {
            // The loading state is cleared in every branch of the response handler below.
            originalphoneTv.setIsLoading(true);
            RequestParams params = new RequestParams(ConstantURL.URL_CHECK_VERIFICATION);
            params.addQueryStringParameter("phoneNo", phoneNumber);
            params.addQueryStringParameter("smsType", "withdraw_code");
            params.addQueryStringParameter("verifyCode", getSendSms);
            // A new random UUID is sent as the serial number with each check.
            params.addQueryStringParameter("serialNo", UUID.randomUUID() + "");
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 1 carries the JSON response; -1 means no network and 0 a timeout. Any other
                    // value only stops loading.
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        CheckSmsResp infos = JsonUtil.toBean(objReturn, CheckSmsResp.class);
                        saveCheckmsg(infos);
                        originalphoneTv.setIsLoading(false);
                    } else {
                        originalphoneTv.setIsLoading(false);
                        if (-1 == msg.what) {
                            showToastNet("似乎与网络断开连接!");
                        } else if (msg.what == 0) {
                            showToastNet("请求超时!");
                        }
                    }
                }


            };
            HttpUtil.getInstance().send(this, params, handlersms);

        }

    }

    private void saveCheckmsg(CheckSmsResp infos) {
        if ("Y".equals(infos.getSuccessFlag())) {
            // finish() does not return, so with the flag set the screen closes but the values
            // below are still saved and the next screen still opens.
            if ("PRESENTCONFIRM".equals(ConstantData.PRESENT_TIANTION)) {
                finish();
            }
            // The user id and message token from the response replace the stored ones before the
            // password screen opens.
            SharePrefUtil.saveString(this, getResources().getString(R.string.login_userIds),
                    infos.getUserId());
            SharePrefUtil.saveString(this, getResources().getString(R.string.login_messageTokens),
                    infos.getMessageToken());
            openActivity(PresentPasswordActivity.class);
        } else {
            // On any flag other than "Y", the server's error message is shown and the user stays
            // here.
            showToast(infos.getErrorMsg());
        }

    }


}
