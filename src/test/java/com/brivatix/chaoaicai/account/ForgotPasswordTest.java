/*
 * Follows the forgot-password path from the log-in screen. The fast-registration screen, titled
 * for password recovery, takes the phone number and an SMS code requested from the server. The
 * confirm screen then takes the new password twice and leads back to a fresh log-in screen. The
 * test checks the server's stored password and logs in with the new one.
 */
package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.ConfirmPasswordActivity;
import com.brivatix.chaoaicai.login.FastRegistrationActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.common.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AccountTestSupport {

    @Test
    public void resetThePasswordBySmsCodeAndLogInWithIt() {
        LoginActivity login = openFromSettingsButton(openMeTab());
        click(login, R.id.forgetpassword_et);
        FastRegistrationActivity fast = open(nextStarted(login));
        assertEquals("忘记密码", ((TextView) fast.findViewById(R.id.title_tv)).getText().toString());
        // The phone number goes into the field whose id is password_et.
        type(fast, R.id.password_et, USER_PHONE);
        // The code comes back from requestSmsCode after it presses the send button for this phone,
        // and it is typed in before the form is submitted.
        type(fast, R.id.verificationcode_et, requestSmsCode(fast, R.id.sendsms, USER_PHONE));
        click(fast, R.id.fastregistration_btn);

        ConfirmPasswordActivity confirm = open(nextStarted(fast));
        assertEquals("重置登录密码", ((TextView) confirm.findViewById(R.id.title_tv)).getText().toString());
        type(confirm, R.id.newpassword_et, "reset678");
        type(confirm, R.id.comfirpassword_et, "reset678");
        click(confirm, R.id.confirmpassword_btn);

        LoginActivity again = open(nextStarted(confirm));
        assertEquals("密码重置成功，请登录!", ShadowToast.getTextOfLatestToast());
        // The server keeps the MD5 string of the password, so a successful reset replaces seed
        // user 1001's entry with the hash of "reset678".
        assertEquals(MD5Util.getMD5String("reset678"), server.state.find("users", "userId", "1001").getString("password"));
        type(again, R.id.loginaccount_et, USER_PHONE);
        type(again, R.id.loginassword_et, "reset678");
        click(again, R.id.login_btn);
        // Logging in completes asynchronously, so the test waits for the isLogin preference to
        // turn "Y" before checking the screen.
        waitFor(() -> "Y".equals(pref(app, "isLogin")));
        assertTrue(again.isFinishing());
    }
}
