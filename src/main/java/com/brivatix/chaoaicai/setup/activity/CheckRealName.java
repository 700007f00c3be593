/*
 * Shows the signed-in user's real-name verification details as locked, read-only fields. onCreate
 * reads the stored phone number and, only when the top bar view was injected, sends one request to
 * the bank-user endpoint. The Handler gets the outcome in msg.what: 1 carries the JSON reply, -1
 * means no network and 0 a timeout. On a "Y" reply, successIntent fills and disables each field
 * that has a value. Every branch of the Handler stops the progress indicator that requstSms starts
 * before sending.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.ShowBankUserResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.checkrealname_activity)
public class CheckRealName extends BaseActivity {
    @ViewInject(R.id.phonenos_et)
    private TextView phoneNoTv;
    @ViewInject(R.id.namess_et)
    private TextView personName;
    @ViewInject(R.id.personid_et)
    private TextView personIdCard;
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    /**
     * Parsed reply, set only by the Handler just before successIntent reads it.
     */
    private ShowBankUserResp infos;
    /**
     * Read from shared preferences with "" as the default, so a missing value leaves the phone
     * field untouched.
     */
    private String phoneNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored phone lookup and the request both sit inside this check, so without the top
        // bar view no data is loaded and the fields stay empty.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("实名认证");
            topBarManage.setLeftButton(true);
            phoneNo = SharePrefUtil.getString(CheckRealName.this, getResources().getString(R.string.share_phoneNo), "");
            requstSms();
        }
    }

    private void requstSms() {
        topBarManage.TopProgress(true);
        // Created on the UI thread in onCreate, so handleMessage runs there and may touch the
        // views directly.
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    infos = JsonUtil.toBean(objReturn, ShowBankUserResp.class);
                    successIntent();
                } else {
                    topBarManage.TopProgress(false);
                    if (-1 == msg.what) {
                        showToastNet("似乎与网络断开连接!");
                    } else if (msg.what == 0) {
                        showToastNet("请求超时!");
                    }
                }
            }

            private void successIntent() {
                // Any flag other than "Y" only stops the progress indicator and shows no message.
                if ("Y".equals(infos.getSuccessFlag())) {
                    if (StringUtils.isNotEmpty(infos.getIdCardNo())) {
                        // The ID number is shown through the formatter, and the field is disabled
                        // so it cannot be edited.
                        personIdCard.setText(ValidateUtils.fromatBankIdCards(infos.getIdCardNo()));
                        personIdCard.setEnabled(false);
                    }
                    if (StringUtils.isNotEmpty(infos.getRealName())) {
                        personName.setText(infos.getRealName());
                        personName.setEnabled(false);
                    }
                    if (StringUtils.isNotEmpty(phoneNo)) {
                        phoneNoTv.setText(ValidateUtils.fromatMobilePhoneNo(phoneNo));
                        phoneNoTv.setEnabled(false);
                    }
                    topBarManage.TopProgress(false);
                } else {
                    topBarManage.TopProgress(false);
                }
            }
        };

        // The request carries no parameters beyond the URL.
        HttpUtil.getInstance().sendLogin(this, new RequestParams(ConstantURL.URL_ASSET_SHOUBANKUSER), handlersms);
    }

}
