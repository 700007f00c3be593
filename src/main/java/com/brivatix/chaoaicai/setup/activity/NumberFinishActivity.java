/*
 * Completes a change of the bound phone number. It reads the new number and message token from
 * shared preferences, and the user enters the SMS code or has it filled in automatically. An SMS
 * receiver registered in onCreate and unregistered in onDestroy pulls a code from incoming
 * messages and passes it to the UI through handler. The resend control opens the verification
 * screen for a result, and result code 18 starts a countdown on mHandler that re-posts itself each
 * second. confimSms submits the number, code and token; on success it clears the login preferences
 * and returns the stack to the main tab.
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
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.numberfinish_activity)
public class NumberFinishActivity extends BaseActivity {
    /**
     * Read once in onCreate. It is empty when nothing was saved, and it is sent unchecked as
     * newPhoneNo.
     */
    private String newPhoneNumber;
    @ViewInject(R.id.sms_et)
    private EditText smsEt;
    @ViewInject(R.id.send_et)
    private TextView sendEt;
    @ViewInject(R.id.nubmerfinish_tv)
    private CustomProgressButton numberfinishTv;
    private String messageToken;
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    /**
     * Written by the SMS receiver and read by handler, which copies it into the code field.
     */
    private String strContent;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPhoneNumber = SharePrefUtil.getString(this, getResources().getString(R.string.share_newPhoneNumber), "");
        messageToken = SharePrefUtil.getString(this, getResources().getString(R.string.share_messageToken), "");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                smsEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest int priority ranks this receiver first among ordered receivers of the SMS
        // broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Each entry in "pdus" is one raw PDU and is parsed on its own. When several PDUs
                // yield a code, strContent keeps the last one, but a message is still sent for
                // each.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    String from = sms.getOriginatingAddress();

                    // Messages with an empty sender are skipped. A message only counts when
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
        registerReceiver(smsReceiver, filter2);
        /**
         * init the top nav bar
         */
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("更换绑定手机号");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops the resend countdown, so it no longer touches sendEt
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(smsReceiver);

    }

    //重新发送短信的点击
    @Event(value = {R.id.send_et, R.id.nubmerfinish_tv})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_et:
                Intent intent = new Intent(NumberFinishActivity.this, VerificationCodeActiviry.class);
                intent.putExtra("phone", newPhoneNumber);
                intent.putExtra("trankey", "SmsPassword");
                // Request code 17 is passed here, but onActivityResult tests only the result code,
                // not the request code.
                startActivityForResult(intent, 17);
                break;
            case R.id.nubmerfinish_tv:
                confimSms();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        smsEt.requestFocus();
        smsEt.setFocusable(true);
        smsEt.setFocusableInTouchMode(true);

        // Result code 18 from the verification screen starts the countdown with 60 in msg.what.
        if (resultCode == 18) {
            mHandler.sendEmptyMessage(60);
        }
    }

    /**
     * msg.what carries the seconds left. Starting from 60, the label shows "59 ", then "58 ", one
     * step per second, down to "0 ". The message posted with 0 then takes the else branch, which
     * restores "重新获取" and re-enables the control, about 60 seconds after the start.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i > 0) {
                i--;
                sendEt.setText(i + " ");
                sendEt.setEnabled(false);
                this.sendEmptyMessageDelayed(i, 1000);
            } else {
                sendEt.setText("重新获取");
                sendEt.setEnabled(true);
            }
        }
    };

    //验证短信的结果
    private void confimSms() {
        String getSendSms = smsEt.getText().toString();
        // Empty and wrong-length input get the same toast. Exactly six characters of any kind go
        // on to the request.
        if (getSendSms.length() == 0) {
            showToast("请填写6位验证码!");
        } else if (getSendSms.length() != 6) {
            showToast("请填写6位验证码!");
        } else {
            numberfinishTv.setIsLoading(true);
            // The new number, the entered code and the stored message token are sent as query
            // parameters.
            RequestParams params = new RequestParams(ConstantURL.URL_BIND_PPONE_CHANGE);
            params.addQueryStringParameter("newPhoneNo", newPhoneNumber);
            params.addQueryStringParameter("verifyCode", getSendSms);
            params.addQueryStringParameter("messageToken", messageToken);
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // As handled here, what 1 means a response whose JSON string is in obj, -1 a
                    // lost connection and 0 a timeout. Any other value only clears the loading
                    // state.
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        BaseResp info = JsonUtil.toBean(objReturn, BaseResp.class);
                        // The change counts only when successFlag is "Y"; otherwise the server's
                        // errorMsg is shown.
                        if (!"Y".equals(info.getSuccessFlag())) {
                            showToast(info.getErrorMsg());
                        } else {
                            // The "intentLogin" marker is saved before LoginOut clears the login
                            // preferences. The stack is then popped down to MainTabActivity, and
                            // the new number is stored under "phonebumber".
                            SharePrefUtil.saveString(NumberFinishActivity.this, "intentLogin", "intentLogin");
                            LoginOut loginOut = new LoginOut(NumberFinishActivity.this);
                            loginOut.clearPreferences();

                            //清除历史响应的activity
                            ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                            SharePrefUtil.saveString(NumberFinishActivity.this, "phonebumber", newPhoneNumber);
                            showToast("更换成功!");
                        }
                        numberfinishTv.setIsLoading(false);
                    } else {
                        numberfinishTv.setIsLoading(false);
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

}
