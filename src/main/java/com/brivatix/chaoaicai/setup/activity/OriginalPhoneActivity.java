/*
 * Checks the currently bound phone number by SMS code before it can be changed. The number is read
 * once from shared preferences. Tapping send posts a phone-valid request, and a "Y" flag opens
 * VerificationCodeActiviry. A return with result code 18 starts a 60-second countdown on the send
 * button. An SMS receiver, registered in onCreate and removed in onDestroy, pulls a code from
 * incoming messages into the input. Confirming sends the six-digit code, and a "Y" reply stores
 * the message token and opens InputNumberActivity.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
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
import com.brivatix.model.BaseResp;
import com.brivatix.model.CheckSmsResp;

import java.util.HashMap;
import java.util.UUID;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 原手机号验证的页面
 */

@ContentView(R.layout.originalphone_activity)
public class OriginalPhoneActivity extends BaseActivity {
    @ViewInject(R.id.topBar)
    private View topBar;
    /**
     * Only created when the injected topBar view is non-null, so it stays null on layouts without
     * a top bar.
     */
    private TopBarManage topBarManage;

    @ViewInject(R.id.originalphone_tv)
    private CustomProgressButton originalphoneTv;
    @ViewInject(R.id.sendmsg_tv)
    private TextView sendmsgTv;
    @ViewInject(R.id.sms_et)
    private EditText smsEt;
    RequestTaskManager manager;
    /**
     * Empty string when the preference is missing; both the send and confirm requests use this
     * same value.
     */
    private String phoneNumber;

    /**
     * Countdown driven by msg.what, which holds the seconds left. Each message decrements it,
     * shows it and reschedules itself one second later. Starting from 60 the label shows 59 down
     * to 0; the message carrying 0 then restores the label and re-enables the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int s = msg.what;
            if (s > 0) {
                s = s - 1;
                sendmsgTv.setText(s + " ");
                sendmsgTv.setEnabled(false);
                sendEmptyMessageDelayed(s, 1000);
            } else {
                sendmsgTv.setText("获取验证码");
                sendmsgTv.setEnabled(true);
            }


        }


    };

    /**
     * Posts the extracted code to the main thread. The receiver stores it in strContent first, so
     * the input gets whatever value strContent holds when the message is handled.
     */
    private Handler handler;
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;
    private String strContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();

        phoneNumber = SharePrefUtil.getString(this, this.getResources().getString(R.string
                .share_phoneNo), "");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                smsEt.setText(strContent);
            }
        };

        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority so this receiver is ordered ahead of lower-priority receivers for the
        // same broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one raw PDU per message segment. Each segment is parsed
                // and checked on its own, and a code found in a later segment overwrites an
                // earlier one.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                SmsMessage sms = null;
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    Log.d("logo", "message received");
                    String from = sms.getOriginatingAddress();
                    // Segments with no originating address are ignored even if their body contains
                    // a code.
                    if (!TextUtils.isEmpty(from)) {
                        String code = ValidateUtils.checkSms(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            //按规则校验短信并取出正文中的验证码，填入输入框
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // Registered for the whole activity lifetime; the matching unregisterReceiver is in
        // onDestroy.
        this.registerReceiver(smsReceiver, filter2);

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
        // Drops pending countdown and fill messages so no delayed message touches views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(smsReceiver);
    }

    @Event({R.id.sendmsg_tv, R.id.originalphone_tv,})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendmsg_tv:
                phoneValid();
                break;
            case R.id.originalphone_tv:
                confimSms();
                break;
        }

    }

    /**
     * Asks the server to send an update-phone code to the stored number. Only a "Y" successFlag
     * moves on to the code screen; any failure is shown as a toast.
     */
    private void phoneValid() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("phoneNo", phoneNumber);
        values.put("smsType", "updatePhone_code");
        manager.requestDataByPost(this, true, ConstantData.PHONE_VALID, "phonevalid",
                values, new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String resultCode) {
                        super.onSuccess(result, resultCode);
                        BaseResp baseResp = JsonUtil.toBean(result.toString(), BaseResp.class);
                        if (baseResp.getSuccessFlag().equals("Y")) {
                            Intent intent = new Intent(OriginalPhoneActivity.this, VerificationCodeActiviry.class);
                            intent.putExtra("phone", phoneNumber);
                            intent.putExtra("trankey", "OriginalPhone");
                            // Request code 17 is not checked on return; onActivityResult reacts to
                            // the result code alone.
                            startActivityForResult(intent,17);
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        super.onFailure(errorMessage);
                        showToast(errorMessage.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning result, moving focus to the code input.
        smsEt.requestFocus();
        smsEt.setFocusable(true);
        smsEt.setFocusableInTouchMode(true);
        // Result code 18 starts the countdown at 60 seconds and clears the confirm button's
        // loading state.
        if (resultCode == 18){
            mHandler.sendEmptyMessage(60);
            originalphoneTv.setIsLoading(false);
        }

    }

    /**
     * 确认短信
     */
    private void confimSms() {
        String getSendSms = smsEt.getText().toString();
        // Only length matters: anything other than exactly six characters is rejected, and the
        // empty case is already covered by the second test.
        if (getSendSms.length() == 0 || getSendSms.length() != 6) {
            showToast("请填写6位验证码!");
        } else {
            originalphoneTv.setIsLoading(true);
            RequestParams params = new RequestParams(ConstantURL.URL_BIND_PPONE_SHOUJI);
            params.addQueryStringParameter("phoneNo", phoneNumber);
            params.addQueryStringParameter("verifyCode", getSendSms);
            params.addQueryStringParameter("smsType", "updatePhone_code");
            // A new random serial is made for each confirm attempt, so repeated taps send distinct
            // serial numbers.
            params.addQueryStringParameter("serialNo", UUID.randomUUID().toString());
            //创建一个Handler来接收返回值
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    //成功为1
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        //解析json成实体bean
                        CheckSmsResp infos = JsonUtil.toBean(objReturn, CheckSmsResp.class);
                        saveCheckmsg(infos);
                        originalphoneTv.setIsLoading(false);

                    } else {
                        originalphoneTv.setIsLoading(false);
                        //连接不上网络
                        if (-1 == msg.what) {
                            showToastNet("似乎与网络断开连接!");
                        } else if (msg.what == 0) {
                            showToastNet("请求超时!");
                        }
                    }
                }
            };
            HttpUtil.getInstance().send(OriginalPhoneActivity.this, params, handlersms);
        }
    }

    /**
     * 保存确认短信后的信息
     */
    private void saveCheckmsg(CheckSmsResp infos) {
        // The constant-first comparison tolerates a null flag. Any flag other than "Y" shows the
        // server's error message and stays on this screen.
        if ("Y".equals(infos.getSuccessFlag())) {
            SharePrefUtil.saveString(this, getResources().getString(R.string.login_messageTokens),
                    infos.getMessageToken());
            openActivity(InputNumberActivity.class);
        } else {
            showToast(infos.getErrorMsg());
        }

    }


}
