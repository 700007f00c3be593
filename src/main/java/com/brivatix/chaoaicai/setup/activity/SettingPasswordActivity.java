/*
 * Password settings menu with two entries. The login-password row opens ResetPasswordActivity. The
 * withdrawal-password row opens WithDrawalsActivity when the stored flag is "1" and
 * PresentPasswordActivity otherwise. The flag is read again in every onResume, so coming back
 * after setting a withdrawal password sends the next tap to the right screen.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.View;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.utils.SharePrefUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.setting_password_activity)
public class SettingPasswordActivity extends BaseActivity {

    /**
     * "1" means a withdrawal password has been set. It defaults to "0" when the preference is
     * missing and is loaded in onResume before any click can reach onClick.
     */
    private String withdrawalPassword;
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // topBar is filled in by the @ViewInject annotation. The null check skips the top-bar
        // setup when the layout has no such view.
        if (this.topBar != null) {
            this.topBarManage = new TopBarManage(this.topBar, this);
            this.topBarManage.initTopBarTitle("密码设置");
            this.topBarManage.setLeftButton(true);
        }

    }

    @Event({R.id.tv_setpassword, R.id.tv_present})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_setpassword:
                //登录密码
                openActivity(ResetPasswordActivity.class);
                break;
            case R.id.tv_present:
                //提现密码
                if(withdrawalPassword.equals("1"))//已经设置过
                    openActivity(WithDrawalsActivity.class);
                else
                    openActivity(PresentPasswordActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        withdrawalPassword = SharePrefUtil.getString(SettingPasswordActivity.this, getResources().getString(R.string.share_withdrawalPassword), "0");
    }
}
