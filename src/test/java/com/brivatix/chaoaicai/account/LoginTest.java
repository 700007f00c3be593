/*
 * Drives the password log-in screen, opened from the Me tab's settings button, and checks what a
 * log-in leaves behind on the device and on the server. A successful log-in is judged by the next
 * screen started, the shared preferences written (isLogin, phoneNo, loginToken and two counters),
 * and the server's token table, which must map the stored token back to "1001". The failure cases
 * show that a server refusal leaves isLogin at "N". They also show that empty fields are caught on
 * the device, because the server's login call count does not move.
 */
package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.GestureTipActivity;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestSupport {

    @Test
    public void logInWithPhoneStoresTheLoginAndOffersTheGestureLock() {
        MainTabActivity main = openMeTab();
        LoginActivity login = openFromSettingsButton(main);
        type(login, R.id.loginaccount_et, USER_PHONE);
        type(login, R.id.loginassword_et, USER_PASSWORD);
        // the label turns white on the button's colour
        assertTrue(login.findViewById(R.id.login_btn).getBackground() instanceof android.graphics.drawable.ColorDrawable);
        click(login, R.id.login_btn);

        // The gesture-lock tip is started next and the log-in screen finishes itself, so Back does
        // not return to it.
        assertStarted(GestureTipActivity.class, nextStarted(login));
        assertTrue(login.isFinishing());
        assertEquals("Y", pref(app, "isLogin"));
        assertEquals(USER_PHONE, pref(app, "phoneNo"));
        // The token is opaque, so it is checked by looking it up in the server's token table
        // rather than by its value.
        assertEquals("1001", server.state.tokens.get(pref(app, "loginToken")));
        // seed-messages.json: two unread messages; the seed user has set up nothing but a nickname
        assertEquals(2, SharePrefUtil.getInt(app, "unReadNum", -1));
        // The unset count is read with -1 as default, so a counter that was never written fails
        // the check instead of passing as 0.
        assertEquals(5, SharePrefUtil.getInt(app, "unSetNum", -1));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        MainTabActivity main = openMeTab();
        LoginActivity login = openFromSettingsButton(main);
        type(login, R.id.loginaccount_et, USER_PHONE);
        type(login, R.id.loginassword_et, "wrong123");
        click(login, R.id.login_btn);
        // The refusal arrives only after the server answers, so the toast is polled for with
        // waitFor rather than read at once.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", pref(app, "isLogin"));
    }

    @Test
    public void emptyFieldsAreNotSent() {
        // The login call count is taken before any click, so that after both empty-field clicks an
        // equal count proves nothing was sent.
        int calls = server.calls("userApi/login.app");
        MainTabActivity main = openMeTab();
        LoginActivity login = openFromSettingsButton(main);
        type(login, R.id.loginaccount_et, "");
        click(login, R.id.login_btn);
        // With both fields empty only the account prompt shows, so the account is checked before
        // the password.
        assertEquals("请输入手机号/邮箱!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.loginaccount_et, USER_PHONE);
        click(login, R.id.login_btn);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls("userApi/login.app"));

        // the user leaves by the cancel picture, back to the Me tab
        View cancel = login.findViewById(R.id.imageView_customer_phone_call);
        // The cancel picture must be shown with a real size, so that the click stands for a tap a
        // user could actually make.
        assertTrue(cancel.isShown() && cancel.getWidth() > 0 && cancel.getHeight() > 0);
        click(cancel);
        assertTrue(login.isFinishing());
        // Only the log-in screen closes, and the Me tab's MainTabActivity stays alive underneath.
        assertFalse(main.isFinishing());
    }
}
