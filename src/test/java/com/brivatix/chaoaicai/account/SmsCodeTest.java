/*
 * Covers log-in by SMS code, reached from the log-in screen's SMS link, on the same
 * FastRegistrationActivity that registration uses. openSmsLogin leaves that screen with USER_PHONE
 * typed in. From there the tests request a code through the captcha step, watch the send button
 * count down on Robolectric's paused main looper, and log in with a valid, short or wrong code.
 * The server's captchas, smsCodes and tokens and its getValidImg.app call count show what actually
 * reached the server.
 */
package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.FastRegistrationActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.login.VerificationCodeActiviry;
import com.brivatix.chaoaicai.setup.activity.GestureTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest extends AccountTestSupport {

    private FastRegistrationActivity openSmsLogin() {
        LoginActivity login = openFromSettingsButton(openMeTab());
        click(login, R.id.smsverification_tv);
        FastRegistrationActivity fast = open(nextStarted(login));
        type(fast, R.id.password_et, USER_PHONE);
        return fast;
    }

    @Test
    public void captchaSendsACodeAndTheCountdownRuns() {
        FastRegistrationActivity fast = openSmsLogin();
        requestSmsCode(fast, R.id.sendsms, USER_PHONE);

        TextView send = (TextView) fast.findViewById(R.id.sendsms);
        // idle() runs only tasks already due, so the label shows the first tick "59 " and the
        // button stays disabled. idleFor then advances the looper clock 61 seconds, past the whole
        // countdown, after which the label resets and the button is enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59 ", send.getText().toString());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void aWrongCaptchaSendsNoCodeAndFetchesANewImage() {
        int images = server.calls("userApi/getValidImg.app");
        FastRegistrationActivity fast = openSmsLogin();
        click(fast, R.id.sendsms);
        VerificationCodeActiviry code = open(nextStarted(fast));
        // The test waits until the server holds a captcha for the phone, so that "0000" is checked
        // against an issued captcha and refused.
        waitFor(() -> server.state.captchas.containsKey(USER_PHONE));
        type(code, R.id.et_image_code, "0000");
        click(code, R.id.btn_ok);
        TextView title = (TextView) code.findViewById(R.id.tv_code_title);
        waitFor(() -> "图片验证码输入错误".equals(title.getText().toString()));
        // Two more image fetches than before are expected: the screen's first image, and a fresh
        // one after the refusal.
        waitFor(() -> server.calls("userApi/getValidImg.app") == images + 2);
        assertFalse(code.isFinishing());
        // The captcha screen stays open, and no SMS code was issued for the phone.
        assertFalse(server.state.smsCodes.containsKey(USER_PHONE));
        assertTrue(((android.widget.ImageView) code.findViewById(R.id.iv_image_refresh)).getDrawable() != null);
    }

    @Test
    public void logInBySmsCode() {
        FastRegistrationActivity fast = openSmsLogin();
        String code = requestSmsCode(fast, R.id.sendsms, USER_PHONE);
        type(fast, R.id.verificationcode_et, code);
        click(fast, R.id.fastregistration_btn);

        Intent next = nextStarted(fast);
        assertStarted(GestureTipActivity.class, next);
        assertEquals("Y", pref(app, "isLogin"));
        assertEquals("1001", server.state.tokens.get(pref(app, "loginToken")));
        // As with a password log-in, the next screen is the gesture tip, the screen finishes
        // itself, and the token resolves to "1001".
        assertTrue(fast.isFinishing());
    }

    @Test
    public void codeRulesAndServerChecks() {
        FastRegistrationActivity fast = openSmsLogin();
        // a code of the wrong length is not sent; a wrong code is refused by the server
        String code = requestSmsCode(fast, R.id.sendsms, USER_PHONE);
        type(fast, R.id.verificationcode_et, "123");
        click(fast, R.id.fastregistration_btn);
        // "123" fails the six-digit length rule on the device, with no server call.
        assertEquals("请输入6位验证码!", ShadowToast.getTextOfLatestToast());
        // The guess is six digits but sure to differ from the issued code: "111111" if the code
        // happens to be "000000", else "000000". It passes the length rule, so the refusal must
        // come from the server.
        type(fast, R.id.verificationcode_et, code.equals("000000") ? "111111" : "000000");
        click(fast, R.id.fastregistration_btn);
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", pref(app, "isLogin"));
    }
}
