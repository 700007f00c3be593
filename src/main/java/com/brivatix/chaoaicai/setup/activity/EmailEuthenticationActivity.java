/*
 * Binds an email address to the account. The address is checked locally, first for emptiness and
 * then for format, and only a valid one is sent as the "email" query parameter. The Handler reads
 * msg.what: 1 carries the JSON reply, while -1 and 0 show network and timeout messages. A reply
 * flagged "Y" opens SendSuccessActivity; any other flag shows the server's error text. The button
 * goes into its loading state before the send, and every Handler branch takes it out again.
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
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.emailauthentication_activity)
public class EmailEuthenticationActivity extends BaseActivity {
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    @ViewInject(R.id.sms_et)
    private EditText emailText;
    @ViewInject(R.id.emailauthentication_tv)
    private CustomProgressButton emailauthenticationTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("邮箱认证");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }
    }

    @Event(R.id.emailauthentication_tv)
    private void onClick(View v) {
        bandEmail();
    }

    private void bandEmail() {
        // The text is not trimmed, so an entry of only spaces passes the empty check and is
        // rejected by checkEmail instead.
        String getEmailText =emailText.getText().toString();
        if(getEmailText.equals("")){
            showToast("邮箱地址不能为空，请输入邮箱地址!");
        }else if(!ValidateUtils.checkEmail(getEmailText)){
            showToast("邮箱格式不正确，请重新输入邮箱地址!");
        }else {
            // Set before the request; each branch of handleMessage resets it, so the button never
            // stays stuck while a reply is being handled.
            emailauthenticationTv.setIsLoading(true);
            RequestParams params=new RequestParams(ConstantURL.URL_BAND_EMAIL);
            params.addQueryStringParameter("email",getEmailText);
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        BaseResp info=JsonUtil.toBean(objReturn,BaseResp.class);
                        // The server's errorMsg is shown as is; the else-if below covers exactly
                        // the remaining "Y" case.
                        if(!"Y".equals(info.getSuccessFlag())){
                            showToast(info.getErrorMsg());
                            emailauthenticationTv.setIsLoading(false);
                        }else if("Y".equals(info.getSuccessFlag())) {
                            openActivity(SendSuccessActivity.class);
                            emailauthenticationTv.setIsLoading(false);
                        }
                    } else {
                        emailauthenticationTv.setIsLoading(false);
                        if (-1 == msg.what) {
                            showToastNet("似乎与网络断开连接!");
                        } else if (msg.what == 0) {
                            showToastNet("请求超时!");
                        }
                    }
                }
            };
            // Sent through sendLoginUUID rather than the sendLogin call used on the real-name
            // screen.
            HttpUtil.getInstance().sendLoginUUID(this, params, handlersms);
        }
    }
}
