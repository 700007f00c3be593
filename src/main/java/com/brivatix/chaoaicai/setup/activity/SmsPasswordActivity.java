/*
 * Checks the user's withdrawal password as a step in changing the bound phone number. confimSms
 * accepts only exactly 6 characters, hashes them with MD5Util, and sends the hash to
 * URL_BIND_PPONE_PASSWORD. On a "Y" reply, saveCheckmsg stores the returned message token and
 * opens InputNumberActivity; otherwise it shows the server's error message. The button stays in
 * its loading state from sending until any reply reaches the handler.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.CheckSmsResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.smspassword_activity)
public class SmsPasswordActivity extends BaseActivity {

    @ViewInject(R.id.smspassword_et)
    private EditText smspasswordEt;

    @ViewInject(R.id.smspassword_bt)
    private CustomProgressButton smspasswordBt;

    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("更换绑定手机号");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }
    }

    @Event(R.id.smspassword_bt)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.smspassword_bt:
                confimSms();

                break;
        }
    }

    private void confimSms() {
        String getPresentPassword = smspasswordEt.getText().toString();
        // Empty input and input of the wrong length get the same toast. Only the length is
        // checked, not whether the characters are digits.
        if (getPresentPassword.length() != 0) {
            if (getPresentPassword.length() == 6) {
                smspasswordBt.setIsLoading(true);
                //设置请求的url
                RequestParams params = null;
                params = new RequestParams(ConstantURL.URL_BIND_PPONE_PASSWORD);

                // The password is never sent as typed, only as its MD5Util digest in a
                // query-string parameter.
                params.addQueryStringParameter("withdrawsPwd", MD5Util.getMD5String(getPresentPassword));

                Handler handlersms = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        super.handleMessage(msg);
                        // what == 1 carries the response JSON. -1 means the network was lost and 0
                        // means a timeout. Any other value only clears the loading state.
                        if (1 == msg.what) {
                            String objReturn = (String) msg.obj;
                            CheckSmsResp infos = JsonUtil.toBean(objReturn, CheckSmsResp.class);
                            saveCheckmsg(infos);
                            // Loading is cleared on both branches so the button works again
                            // whatever the reply was.
                            smspasswordBt.setIsLoading(false);
                        } else {
                            smspasswordBt.setIsLoading(false);
                            if (-1 == msg.what) {

                                showToastNet("似乎与网络断开连接!");
                            } else if (msg.what == 0) {

                                showToastNet("请求超时!");

                            }
                        }
                    }
                };
                HttpUtil.getInstance().sendLogin(this, params, handlersms);
            } else {
                showToast("请输入6位提现密码!");
            }
        } else {
            showToast("请输入6位提现密码!");
        }
    }

    private void saveCheckmsg(CheckSmsResp infos) {
        if ("Y".equals(infos.getSuccessFlag())) {
            // The token is stored under the login_messageTokens key before InputNumberActivity is
            // opened.
            SharePrefUtil.saveString(this, getResources().getString(R.string.login_messageTokens), infos.getMessageToken());
            openActivity(InputNumberActivity.class);
        } else {
            showToast(infos.getErrorMsg());
        }
    }
}
