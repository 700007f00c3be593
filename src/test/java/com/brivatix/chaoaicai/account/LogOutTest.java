/*
 * Covers three ways a session ends. The user can log out through the safety settings' confirmation
 * dialog. A log-in of the same account on another device can also end it, and this device finds
 * out either when the Me tab loads or when a settings switch calls the server. In both
 * log-in-elsewhere cases the log-in screen starts with an abnormal-login flag and shows the
 * server's notice in a dialog. logInElsewhere first lets earlier queued background tasks finish,
 * then logs in over plain HTTP so the server drops this device's token.
 */
package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.CommonBaseMethod;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.MySafeSettingActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest extends AccountTestSupport {

    @Test
    public void logOutFromTheSafetySettings() {
        loggedIn();
        MainTabActivity main = openMeTab();
        MySafeSettingActivity settings = openFromSettingsButton(main);
        // The tv_login entry is the log-out action, and it asks for confirmation first.
        click(settings, R.id.tv_login);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        // The message's parent having a background checks that the dialog is drawn with its styled
        // panel.
        assertNotNull(((View) confirm.findViewById(R.id.message).getParent()).getBackground());
        click(confirm.findViewById(R.id.btn_sure));

        assertTrue(settings.isFinishing());
        assertFalse(confirm.isShowing());
        assertEquals("N", pref(app, "isLogin"));
        // Logging out empties the stored user id and phone number as well as the flag.
        assertEquals("", pref(app, "userId"));
        assertEquals("", pref(app, "phoneNo"));
    }

    @Test
    public void aLogInElsewhereSendsThisDeviceToTheLogInWithTheServersMessage() throws IOException {
        loggedIn();
        // The session ends before the Me tab opens, so the tab's own server call is the one that
        // gets the logged-out answer.
        logInElsewhere();
        MainTabActivity main = openMeTab();

        Intent next = nextStarted(main);
        assertStarted(LoginActivity.class, next);
        Bundle bundle = next.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        assertTrue(bundle.getBoolean("abnormalLogin"));
        LoginActivity login = open(next);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("登录已失效,请重新登录!", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        assertNotNull(((View) notice.findViewById(R.id.message).getParent()).getBackground());
        assertEquals("N", pref(app, "isLogin"));
        click(notice.findViewById(R.id.btn_sure));
        assertFalse(notice.isShowing());
        // Dismissing the notice leaves the user on the log-in screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCallThroughHttpUtilAfterALogInElsewhereShowsTheNoticeToo() throws IOException {
        loggedIn();
        // The voice switch starts from a stored "1", so clicking it makes a server call.
        SharePrefUtil.saveString(app, "playSound", "1");
        MySafeSettingActivity settings = openFromSettingsButton(openMeTab());
        // The session ends only after the settings screen is open, so the switch's call is the
        // first one to meet it.
        logInElsewhere();
        click(settings, R.id.voice_sw);

        Intent next = nextStarted(settings);
        assertStarted(LoginActivity.class, next);
        open(next);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("登录已失效,请重新登录!", ((TextView) notice.findViewById(R.id.message)).getText().toString());
    }

    /**
     * The same account logs in on another device, which ends this device's session. Calls of
     * earlier tests' screens still under way are let finish first: their answers would come back
     * "logged in elsewhere" too, to screens that are gone.
     */
    private void logInElsewhere() throws IOException {
        CountDownLatch earlier = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so the count-down runs only after
        // every task queued before it. Waiting up to 30 seconds therefore lets those earlier calls
        // finish.
        AsyncTask.SERIAL_EXECUTOR.execute(earlier::countDown);
        try {
            assertTrue(earlier.await(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Their results are delivered on the main thread, so the looper is idled before the
        // session ends.
        shadowOf(Looper.getMainLooper()).idle();
        // The static flag outlives each test within the same process, so it is reset before this
        // test's notice is expected.
        CommonBaseMethod.IS_SHOW_ABNORMAL_LOGIN = false;
        // Writing a body makes this a POST of the form fields to the same log-in endpoint the app
        // uses.
        HttpURLConnection c = (HttpURLConnection) new URL(ConstantData.URL_BASE + "userApi/login.app").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The password is sent as its MD5 string, the same form the log-in screen sends and
            // the server stores.
            out.write(("userName=" + USER_PHONE + "&password=" + MD5Util.getMD5String(USER_PASSWORD)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // Reading the status and closing the response completes the request before the server's
        // token table is checked.
        c.getInputStream().close();
        // The old session's token "token-1001" is gone, which proves this device's session has
        // ended on the server.
        assertFalse(server.state.tokens.containsKey("token-1001"));
    }
}
