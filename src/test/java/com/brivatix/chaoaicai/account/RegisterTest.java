/*
 * Walks phone registration from the log-in screen's register button. The path runs through the
 * quick-registration screen and its SMS code, then the password screen and the completion screen
 * with an optional inviter, and comes back to log-in. registerUpToPassword carries each test as
 * far as the password screen. After that the tests check the password rules kept on the device,
 * the MD5 hash the server stores, and whether an inviter is suggested and bound. A last test
 * checks that a phone already registered is turned away before any captcha image is fetched.
 */
package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.ConfirmPasswordActivity;
import com.brivatix.chaoaicai.login.FastRegistrationActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.login.RegisterComplete;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

    /** seed-account.json: user 1001 invited this phone number before it registered. */
    private static final String INVITED_PHONE = "13900139000";

    /** From the log-in screen's register button through the SMS code to the password screen. */
    private ConfirmPasswordActivity registerUpToPassword(String phone) {
        LoginActivity login = openFromSettingsButton(openMeTab());
        click(login, R.id.register_btn);
        FastRegistrationActivity fast = open(nextStarted(login));
        assertEquals("手机快速注册", ((TextView) fast.findViewById(R.id.title_tv)).getText().toString());
        // The field id says password, but on this screen it takes the phone number.
        type(fast, R.id.password_et, phone);
        type(fast, R.id.verificationcode_et, requestSmsCode(fast, R.id.sendsms, phone));
        // the white label on the button's colour; the clear button has room for a finger
        assertTrue(fast.findViewById(R.id.fastregistration_btn).getBackground() instanceof android.graphics.drawable.ColorDrawable
                && fast.findViewById(R.id.tv_regAccount_detele).getWidth() > 10);
        click(fast, R.id.fastregistration_btn);
        return open(nextStarted(fast));
    }

    @Test
    public void registerSetThePasswordBindTheSuggestedContactAndLogIn() {
        ConfirmPasswordActivity confirm = registerUpToPassword(INVITED_PHONE);
        assertEquals("设置登录密码", ((TextView) confirm.findViewById(R.id.title_tv)).getText().toString());
        type(confirm, R.id.newpassword_et, "new12345");
        type(confirm, R.id.comfirpassword_et, "new12345");
        click(confirm, R.id.confirmpassword_btn);

        RegisterComplete complete = open(nextStarted(confirm));
        JSONObject user = server.state.find("users", "phoneNo", INVITED_PHONE);
        // The server keeps only an MD5 hash, so the expected value is hashed the same way before
        // comparing.
        assertEquals(MD5Util.getMD5String("new12345"), user.getString("password"));
        // The recommendation block is visible and shows the inviter's details exactly as the seed
        // data gives them.
        assertTrue(visible(complete.findViewById(R.id.ll_recommend)));
        assertEquals("1380013", ((TextView) complete.findViewById(R.id.tv_recommend)).getText().toString());
        assertEquals("8000", ((TextView) complete.findViewById(R.id.tv_recommend_phone)).getText().toString());
        assertTrue(complete.findViewById(R.id.btn_reg_complete).getBackground() instanceof android.graphics.drawable.ColorDrawable);
        click(complete, R.id.btn_reg_complete);

        LoginActivity login = open(nextStarted(complete));
        // The inviter is checked only after the complete button was pressed, because that press is
        // what binds it.
        assertEquals("1001", user.getString("inviterUserId"));
        // The log-in screen comes back pre-filled with the new phone, so only the password is
        // typed.
        assertEquals(INVITED_PHONE, ((TextView) login.findViewById(R.id.loginaccount_et)).getText().toString());
        type(login, R.id.loginassword_et, "new12345");
        click(login, R.id.login_btn);
        assertStarted(MainTabActivity.class, nextStarted(login));
        // The new token must resolve to the new user's id, not to the seed user 1001.
        assertEquals(user.getString("userId"), server.state.tokens.get(pref(app, "loginToken")));
    }

    @Test
    public void passwordRulesAWrongContactAndSkipping() {
        // This phone has no inviter, so the recommendation block stays hidden and an invite code
        // has to be typed by hand.
        ConfirmPasswordActivity confirm = registerUpToPassword("13600136000");
        // "12345678" is digits only, one kind of character, so it breaks the two-kinds rule.
        // "abc12345" against "abc12346" passes that rule but fails the match check, and only the
        // third attempt gets through.
        type(confirm, R.id.newpassword_et, "12345678");
        type(confirm, R.id.comfirpassword_et, "12345678");
        click(confirm, R.id.confirmpassword_btn);
        assertEquals("密码必须由6-16位数字、字母和字符至少两种组合，请重新输入!", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.newpassword_et, "abc12345");
        type(confirm, R.id.comfirpassword_et, "abc12346");
        click(confirm, R.id.confirmpassword_btn);
        assertEquals("两次输入不一致，请重新输入!", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.newpassword_et, "abc12345");
        type(confirm, R.id.comfirpassword_et, "abc12345");
        click(confirm, R.id.confirmpassword_btn);

        RegisterComplete complete = open(nextStarted(confirm));
        JSONObject user = server.state.find("users", "phoneNo", "13600136000");
        assertTrue(!visible(complete.findViewById(R.id.ll_recommend)));
        complete.findViewById(R.id.et_input).performClick();
        // An unknown invite code is refused by the server. Skipping with tv_stip then leads to
        // log-in, and the account has no inviter but keeps the password set earlier.
        type(complete, R.id.et_input, "NOSUCHCODE");
        click(complete, R.id.btn_reg_complete);
        waitFor(() -> "您输入的邀请码或手机号不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(complete, R.id.tv_stip);
        assertStarted(LoginActivity.class, nextStarted(complete));
        assertNull(user.getString("inviterUserId"));
        assertEquals(MD5Util.getMD5String("abc12345"), user.getString("password"));
    }

    @Test
    public void aRegisteredPhoneGetsNoRegistrationCode() {
        // An already registered phone must be refused before the captcha screen would fetch an
        // image, so the getValidImg.app count must not change.
        int images = server.calls("userApi/getValidImg.app");
        LoginActivity login = openFromSettingsButton(openMeTab());
        click(login, R.id.register_btn);
        FastRegistrationActivity fast = open(nextStarted(login));
        type(fast, R.id.password_et, USER_PHONE);
        click(fast, R.id.sendsms);
        waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(images, server.calls("userApi/getValidImg.app"));
    }
}
