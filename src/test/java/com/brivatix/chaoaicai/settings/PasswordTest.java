/*
 * Checks the log-in password and the withdrawal password, both reached from the Me tab's settings
 * through the screens a user would tap. The stub server serves as the record of what was saved.
 * Passwords are compared as MD5 hashes in the server's user entry. The log-in test ends by logging
 * in again with the new password, to prove the stored hash works. Refusals made on the device are
 * told apart from server refusals by counting calls to the change endpoint.
 */
package com.brivatix.chaoaicai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.setup.activity.PresentPasswordActivity;
import com.brivatix.chaoaicai.setup.activity.ResetPasswordActivity;
import com.brivatix.chaoaicai.setup.activity.SettingPasswordActivity;
import com.brivatix.chaoaicai.setup.activity.WithDrawalsActivity;
import com.brivatix.chaoaicai.setup.activity.WithDrawalsSendActivity;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The log-in password and the withdrawal password, from the Me tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends SettingsTestSupport {

    /**
     * Each test starts from here: the Me tab, then the top-right settings button, then the
     * passwords entry.
     */
    private SettingPasswordActivity openPasswords() {
        return follow(follow(openMeTab(), R.id.btnTopRight), R.id.tv_password);
    }

    @Test
    public void theLogInPasswordIsChangedThenTheUserLogsInWithTheNewOne() {
        ResetPasswordActivity reset = follow(openPasswords(), R.id.tv_setpassword);
        type(reset, R.id.oldpassword_et, USER_PASSWORD);
        type(reset, R.id.newpassword_et, "xyz67890");
        type(reset, R.id.comfirpassword_et, "xyz67890");
        click(reset, R.id.resetpassword_tv);

        // A successful change starts the log-in screen, which is opened here so that it can be
        // used.
        LoginActivity login = open(nextStarted(reset));
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // The local flag goes to "N", and the server drops user 1001's token, so the change ends
        // the session.
        assertEquals("N", SharePrefUtil.getString(app, "isLogin", ""));
        assertEquals(MD5Util.getMD5String("xyz67890"), user().getString("password"));
        assertFalse(server.state.tokens.containsValue("1001"));
        type(login, R.id.loginaccount_et, USER_PHONE);
        type(login, R.id.loginassword_et, "xyz67890");
        click(login, R.id.login_btn);
        waitFor(() -> "Y".equals(SharePrefUtil.getString(app, "isLogin", "")));
        // The tokens map goes from token to user id, so the newly saved loginToken must lead back
        // to 1001.
        assertEquals("1001", server.state.tokens.get(SharePrefUtil.getString(app, "loginToken", "")));
    }

    @Test
    public void aNewLogInPasswordMustFollowTheRulesAndTheOldOneMustBeRight() {
        ResetPasswordActivity reset = follow(openPasswords(), R.id.tv_setpassword);
        type(reset, R.id.oldpassword_et, USER_PASSWORD);
        // Eight digits are only one kind of character, so they break the two-kinds rule even
        // though the length fits.
        type(reset, R.id.newpassword_et, "12345678");
        type(reset, R.id.comfirpassword_et, "12345678");
        click(reset, R.id.resetpassword_tv);
        assertEquals("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.newpassword_et, "xyz67890");
        type(reset, R.id.comfirpassword_et, "xyz67891");
        click(reset, R.id.resetpassword_tv);
        assertEquals("两次输入不一致，请重新输入!", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request is sent, so the change endpoint was never
        // called.
        assertEquals(0, server.calls("appSetUp/changePassword.app"));

        // With valid new passwords the request does go out, and the server refuses the wrong old
        // one, leaving the original hash in place.
        type(reset, R.id.oldpassword_et, "wrong123");
        type(reset, R.id.newpassword_et, "xyz67890");
        type(reset, R.id.comfirpassword_et, "xyz67890");
        click(reset, R.id.resetpassword_tv);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5Util.getMD5String(USER_PASSWORD), user().getString("password"));
    }

    @Test
    public void theWithdrawalPasswordIsSet() {
        // With no withdrawal password on record, this entry leads to the screen for setting one,
        // as its title shows.
        PresentPasswordActivity present = follow(openPasswords(), R.id.tv_present);
        assertEquals("设置提现密码", text(present, R.id.tvTopTitle));
        type(present, R.id.mEdt_num, "246810");
        click(present, R.id.presentpassword_bt);

        // The screen closing marks success; after it, the toast, the stored hash and the local
        // flag "1" are checked.
        waitFor(present::isFinishing);
        assertEquals("设置提现密码成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Util.getMD5String("246810"), user().getString("withdrawalPassword"));
        assertEquals("1", SharePrefUtil.getString(app, app.getString(R.string.share_withdrawalPassword), ""));
    }

    @Test
    public void theWithdrawalPasswordIsResetWithAnSmsCode() {
        // With a hash and the flag already present, the same entry leads to the reset screen
        // instead.
        user().put("withdrawalPassword", MD5Util.getMD5String("246810"));
        SharePrefUtil.saveString(app, app.getString(R.string.share_withdrawalPassword), "1");
        WithDrawalsActivity reset = follow(openPasswords(), R.id.tv_present);
        WithDrawalsSendActivity send = follow(reset, R.id.replacementphone_tv);
        type(send, R.id.sms_et, "000000");
        click(send, R.id.originalphone_tv);
        // Submitting a code before asking for one is stopped with a toast.
        waitFor(() -> "请先获取短信验证码".equals(ShadowToast.getTextOfLatestToast()));

        type(send, R.id.sms_et, requestSmsCode(send, R.id.send_et, USER_PHONE));
        PresentPasswordActivity present = follow(send, R.id.originalphone_tv);
        // The same password screen is reused, now titled for a reset.
        assertEquals("重置提现密码", text(present, R.id.tvTopTitle));
        type(present, R.id.mEdt_num, "975310");
        click(present, R.id.presentpassword_bt);

        waitFor(() -> "修改提现密码成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5Util.getMD5String("975310"), user().getString("withdrawalPassword"));
        // The issued SMS code is used up by the successful reset, leaving no message token on the
        // server.
        assertTrue(server.state.list("messageTokens").isEmpty());
    }
}
