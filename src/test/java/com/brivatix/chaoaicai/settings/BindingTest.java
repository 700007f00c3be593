/*
 * Drives the profile's binding screens end to end under Robolectric against the stub server. Each
 * test checks both what the screens show and what the server's user record holds afterwards. A
 * test walks from screen to screen with follow, types into fields and clicks. It waits on toast or
 * dialog text because server replies arrive asynchronously. The phone change passes through either
 * the old number's code or the withdrawal password, then the new number and its own code. The
 * inviter test swaps one server handler for a failing reply and puts the real one back before
 * going on.
 */
package com.brivatix.chaoaicai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.setup.activity.BindingModeActivity;
import com.brivatix.chaoaicai.setup.activity.BindingPhoneActivity;
import com.brivatix.chaoaicai.setup.activity.EmailEuthenticationActivity;
import com.brivatix.chaoaicai.setup.activity.InputNumberActivity;
import com.brivatix.chaoaicai.setup.activity.InviteManagementActivity;
import com.brivatix.chaoaicai.setup.activity.MySettingActivity;
import com.brivatix.chaoaicai.setup.activity.NumberFinishActivity;
import com.brivatix.chaoaicai.setup.activity.OriginalPhoneActivity;
import com.brivatix.chaoaicai.setup.activity.SendSuccessActivity;
import com.brivatix.chaoaicai.setup.activity.SmsFinishActivity;
import com.brivatix.chaoaicai.setup.activity.SmsPasswordActivity;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.stub.StubServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound phone, binding an e-mail and adding an inviter, from the profile. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest extends SettingsTestSupport {

    /**
     * The new number belongs to no stored user, unlike USER_PHONE, which the withdrawal-password
     * test types to get the already-registered refusal.
     */
    static final String NEW_PHONE = "13700137000";

    @Test
    public void thePhoneIsChangedWithCodesToTheOldAndTheNewNumberThenTheUserIsLoggedOut() {
        BindingPhoneActivity phone = follow(openProfile(), R.id.rl_bindPhone);
        // The bound number keeps only its first three and last four digits, so 13800138000 shows
        // as 138****8000.
        assertEquals("138****8000", text(phone, R.id.phoneno_tv));
        BindingModeActivity mode = follow(phone, R.id.replacementphone_tv);
        OriginalPhoneActivity original = follow(mode, R.id.sendsms_rl);
        // The code the server issued to the old number is what gets typed, so this check passes on
        // the first try.
        String oldCode = requestSmsCode(original, R.id.sendmsg_tv, USER_PHONE);
        type(original, R.id.sms_et, oldCode);
        InputNumberActivity input = follow(original, R.id.originalphone_tv);

        type(input, R.id.inputnubmer_et, NEW_PHONE);
        NumberFinishActivity finish = follow(input, R.id.inputnubmer_bt);
        // A second code is requested on the last screen, this time for the new number.
        String newCode = requestSmsCode(finish, R.id.send_et, NEW_PHONE);
        type(finish, R.id.sms_et, newCode);
        click(finish, R.id.nubmerfinish_tv);

        // Success shows only as a toast, so the test waits for it before reading the server
        // record.
        waitFor(() -> "更换成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NEW_PHONE, user().getString("phoneNo"));
        // The app marks itself logged out, and the server no longer maps any token to user 1001,
        // so the change ends the old session.
        assertEquals("N", SharePrefUtil.getString(app, "isLogin", ""));
        assertFalse(server.state.tokens.containsValue("1001"));
    }

    @Test
    public void theWithdrawalPasswordCanStandForTheOldNumbersCode() {
        // The stored withdrawal password is the MD5 of its digits, and the saved flag "1" is the
        // app's own record that one is set.
        user().put("withdrawalPassword", MD5Util.getMD5String("135790"));
        SharePrefUtil.saveString(app, app.getString(R.string.share_withdrawalPassword), "1");
        BindingModeActivity mode = follow(follow(openProfile(), R.id.rl_bindPhone), R.id.replacementphone_tv);
        SmsPasswordActivity password = follow(mode, R.id.paymentpassword_rl);
        type(password, R.id.smspassword_et, "123456");
        click(password, R.id.smspassword_bt);
        // A wrong password only raises a toast and keeps the screen open, so the right one can be
        // typed into the same activity.
        waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(password, R.id.smspassword_et, "135790");
        // Reaching the new-number screen shows the password was accepted in place of the old
        // number's code.
        InputNumberActivity input = follow(password, R.id.smspassword_bt);
        // The user's own current number is refused as already registered.
        type(input, R.id.inputnubmer_et, USER_PHONE);
        click(input, R.id.inputnubmer_bt);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCodeCheckedScreenGoesOnToTheNewNumber() {
        // No screen opens this one now; it leads on to the new number like the code check does.
        loggedIn();
        SmsFinishActivity done = org.robolectric.Robolectric.buildActivity(SmsFinishActivity.class).setup().get();
        InputNumberActivity input = follow(done, R.id.smsfinish_bt);
        // The title shows this is the same new-number screen that the code check leads to.
        assertEquals("更换绑定手机号", text(input, R.id.tvTopTitle));
    }

    @Test
    public void anEmailIsBound() {
        MySettingActivity profile = openProfile();
        EmailEuthenticationActivity email = follow(profile, R.id.rl_bindEmail);
        type(email, R.id.sms_et, "xiao@");
        click(email, R.id.emailauthentication_tv);
        // A malformed address is refused on the device at once, so the toast is read without
        // waiting.
        assertEquals("邮箱格式不正确，请重新输入邮箱地址!", ShadowToast.getTextOfLatestToast());
        type(email, R.id.sms_et, "xiaochao@example.com");
        SendSuccessActivity sent = follow(email, R.id.emailauthentication_tv);

        // A well-formed address is saved straight to the server record, and the sent screen
        // follows.
        assertEquals("xiaochao@example.com", user().getString("email"));
        assertEquals("完成", text(sent, R.id.sendsuccestv));
        MySettingActivity again = backToProfile();
        // The profile reloads the address from the server on return, so the row is waited for.
        waitFor(() -> "xiaochao@example.com".equals(text(again, R.id.tv_email)));
    }

    @Test
    public void anInviterCodeIsAddedOnce() {
        // The inviter is a copy of the current user with its own id, phone and code, so a lookup
        // by code can find a different user.
        JSONObject inviter = (JSONObject) user().clone();
        inviter.put("userId", "1002");
        inviter.put("phoneNo", "13900001002");
        inviter.put("inviteCode", "CAC1002");
        server.state.list("users").add(inviter);
        MySettingActivity profile = openProfile();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_inviteManagement).getVisibility());
        InviteManagementActivity invite = follow(profile, R.id.rl_inviteManagement);
        type(invite, R.id.et_invitemanagement, "CAC1001");
        click(invite, R.id.btn_sure);
        // Entering the user's own code is refused in a dialog, and no inviter is stored.
        waitFor(() -> "不能填写自己的邀请码".equals(dialogMessage()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertNull(user().getString("inviterUserId"));
        // a failure whose code the server sends as a number shows its message too
        String save = "inviteManagement/saveInviteRelations.app";
        StubServer.Handler real = server.handler(save);
        server.on(save, r -> Map.of("successFlag", "N", "errorCode", 1001, "errorMsg", "系统繁忙"));
        try {
            click(invite, R.id.btn_sure);
            waitFor(() -> "系统繁忙".equals(dialogMessage()));
        } finally {
            // The real handler is put back in finally so that the later, valid code reaches it.
            server.on(save, real);
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));

        // The lower-case entry still matches the inviter's CAC1002.
        type(invite, R.id.et_invitemanagement, "cac1002");
        click(invite, R.id.btn_sure);
        waitFor(() -> "恭喜您，补录成功!".equals(dialogMessage()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));

        // After the success dialog is confirmed the screen closes, the relation is stored and the
        // profile hides the row, so an inviter can be added only once.
        assertTrue(invite.isFinishing());
        assertEquals("1002", user().getString("inviterUserId"));
        assertEquals(View.GONE, profile.findViewById(R.id.rl_inviteManagement).getVisibility());
    }

    /**
     * Returns the latest dialog's message only while that dialog is showing, and null otherwise,
     * so a dismissed earlier dialog never satisfies a waitFor.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // This reads the message view of the dialog's own layout by R.id.message.
        TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
