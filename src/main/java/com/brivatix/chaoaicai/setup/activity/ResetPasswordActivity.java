/*
 * Lets a logged-in user change the login password. The three fields are checked locally, then MD5
 * hashes of the old, new and confirm passwords are sent to the change-password URL. The
 * CustomProgressButton shows loading from submit until the response handler runs. On success the
 * stack returns to the main tabs, the login screen opens and stored preferences are cleared
 * through LoginOut. onCreate loads phoneNo and userId from preferences and sets up the top bar.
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
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BaseResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.resetpassword_activity)
public class ResetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.oldpassword_et)
    private EditText oldpasswordEt;

    @ViewInject(R.id.newpassword_et)
    private EditText newpasswordEt;

    @ViewInject(R.id.comfirpassword_et)
    private EditText comfirpasswordEt;

    @ViewInject(R.id.resetpassword_tv)
    private CustomProgressButton resetpasswordTv;

    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;

    /**
     * phoneNo and userId are filled in onCreate from preferences and default to "" when missing.
     */
    private String phoneNo;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        phoneNo = SharePrefUtil.getString(ResetPasswordActivity.this, getResources().getString(R.string.share_phoneNo), "");
        userId = SharePrefUtil.getString(ResetPasswordActivity.this, getResources().getString(R.string.share_userIds), "");

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("重置登录密码");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }
    }

    /**
     * Fields are read without trimming, so spaces count as characters. The checks run in a fixed
     * order: old, new and confirm must be non-empty, and the new password must differ from the old
     * one. Then the new password and the confirm password each pass the length check and the three
     * ValidateUtils checks, and finally the two must match. Only the first failure shows a toast.
     */
    private void changePassword() {

        String passwordFirst = newpasswordEt.getText().toString();
        String passwordSecond = comfirpasswordEt.getText().toString();
        String oldPassword = oldpasswordEt.getText().toString();

        if (oldPassword.length() == 0) {
            showToast("请输入原密码!");
        } else if (passwordFirst.length() == 0) {
            showToast("请输入新密码!");
        } else if (passwordSecond.length() == 0) {
            showToast("请确认新密码!");
        } else if (passwordFirst.equals(oldPassword)) {
            showToast("新密码和旧密码相同，请重新输入新密码!");
        } else if (passwordFirst.length() < 6 || passwordFirst.length() > 16) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (ValidateUtils.checkPasswordOne(passwordFirst)) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (ValidateUtils.checkPasswordTwo(passwordFirst)) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (ValidateUtils.checkPasswordThree(passwordFirst)) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (passwordSecond.length() < 6 || passwordSecond.length() > 16) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (ValidateUtils.checkPasswordOne(passwordSecond)) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (ValidateUtils.checkPasswordTwo(passwordSecond)) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (ValidateUtils.checkPasswordThree(passwordSecond)) {
            showToast("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else if (!passwordFirst.equals(passwordSecond)) {
            showToast("两次输入不一致，请重新输入!");
            newpasswordEt.setText("");
            comfirpasswordEt.setText("");
        } else {
            // Loading starts before the request, and each branch of the handler below turns it off
            // again.
            resetpasswordTv.setIsLoading(true);
            RequestParams rp = new RequestParams(ConstantURL.URL_CHANNGE_PASSWORD);
            // All three passwords are hashed with MD5Util before being added, so the plain text
            // never goes into the request parameters.
            rp.addQueryStringParameter("originPassword", MD5Util.getMD5String(oldPassword));
            rp.addQueryStringParameter("newPassword", MD5Util.getMD5String(passwordFirst));
            rp.addQueryStringParameter("verifyPassword", MD5Util.getMD5String(passwordSecond));

            // 修改密码的网络请求
            Handler handlersms = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (1 == msg.what) {

                        String objReturn = (String) msg.obj;
                        BaseResp info = JsonUtil.toBean(objReturn, BaseResp.class);
                        // A successFlag other than "Y" shows the server's errorMsg and re-enables
                        // the button so the user can retry.
                        if (!"Y".equals(info.getSuccessFlag())) {
                            showToast(info.getErrorMsg());
                            resetpasswordTv.setIsLoading(false);
                        } else if ("Y".equals(info.getSuccessFlag())) {
                            showToast("修改成功!");
                            // On success the stack is popped to the main tabs, the login screen
                            // opens, stored preferences are cleared, and this screen finishes.
                            ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                            openActivity(LoginActivity.class);
                            LoginOut clear = new LoginOut(ResetPasswordActivity.this);
                            clear.clearPreferences();
                            finish();
                            resetpasswordTv.setIsLoading(false);
                        }

                    } else {
                        // Any what other than 1 ends loading. Only -1 and 0 show a network
                        // message.
                        resetpasswordTv.setIsLoading(false);
                        if (-1 == msg.what) {
                            showToastNet("似乎与网络断开连接!");
                        } else if (msg.what == 0) {
                            showToastNet("请求超时!");
                        }
                    }
                }
            };
            // Sends the request through HttpUtil.sendLoginUUID; the outcome comes back through
            // handlersms.
            HttpUtil.getInstance().sendLoginUUID(ResetPasswordActivity.this, rp, handlersms);

        }
    }
    /**
     * Each tap runs changePassword directly, which repeats the whole validation chain.
     */
    @Event(R.id.resetpassword_tv)
    private void onClick(View view) {
        changePassword();
    }

}
