/*
 * Exercises the gesture lock across its screens: setting it from the tip shown after log-in,
 * unlocking at launch and on return from the background, and locking out after five wrong tries.
 * It also covers the unlock screen's buttons and the manage screen's change, cancel, show-path and
 * forgotten-gesture actions. Most tests seed a logged-in user with a gesture directly in shared
 * preferences, then reach each screen by opening the intent the previous one started. Gestures are
 * drawn as digit keys on whichever lock view the screen holds.
 */
package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.today.TodayFragment;
import com.brivatix.chaoaicai.init.SplashActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.CancleGestruePasswordActivity;
import com.brivatix.chaoaicai.setup.activity.GestureTipActivity;
import com.brivatix.chaoaicai.setup.activity.ManagePasswordActivity;
import com.brivatix.chaoaicai.setup.activity.MySafeSettingActivity;
import com.brivatix.chaoaicai.setup.activity.NewSettingGestruePasswordActivity;
import com.brivatix.chaoaicai.setup.activity.SettingGestruePasswordActivity;
import com.brivatix.chaoaicai.setup.activity.UnlockActivity;
import com.brivatix.chaoaicai.setup.activity.UpdateGestruePasswordActivity;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest extends AccountTestSupport {

    /**
     * Five dots, which clears the setting screen's four-dot minimum.
     */
    private static final String GESTURE = "12369";

    /** Logged in with a gesture set, as SettingGestruePasswordActivity leaves it. */
    private void loggedInWithGesture() {
        loggedIn();
        // The gesture, the "gestureOn" flag and the other preferences below are the state the
        // setting screen leaves behind, so tests can begin from it without drawing.
        GesturePwdUtil.saveGesturePwd(app, GESTURE);
        SharePrefUtil.saveString(app, "gestureOn", "Y");
        SharePrefUtil.saveString(app, USER_PHONE + "user", USER_PHONE);
        // The "1001Track" value equals its own key. The show-path switch clears it to "" and then
        // restores it.
        SharePrefUtil.saveString(app, "1001Track", "1001Track");
        SharePrefUtil.saveString(app, "isShow", "安全提醒");
    }

    private static GestureLockView lockView(Activity a) {
        GestureLockView v = (GestureLockView) a.findViewById(R.id.unlock_setting_password);
        // Setting screens use unlock_setting_password and the unlock screen uses unlock_view. If
        // neither is present, null is returned and drawing on it fails.
        return v != null ? v : (GestureLockView) a.findViewById(R.id.unlock_view);
    }

    /** Logs the seed user in from the Me tab; the log-in offers the gesture lock. */
    private GestureTipActivity logInToTheGestureTip() {
        LoginActivity login = openFromSettingsButton(openMeTab());
        type(login, R.id.loginaccount_et, USER_PHONE);
        type(login, R.id.loginassword_et, USER_PASSWORD);
        click(login, R.id.login_btn);
        return open(nextStarted(login));
    }

    /** The app started from the launcher with a gesture set. */
    private UnlockActivity startTheApp() {
        loggedInWithGesture();
        // Without a gesture set, launching would lead elsewhere. With one, the splash screen's
        // first started intent must be the unlock screen.
        notFirstRun();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertStarted(UnlockActivity.class, next);
        return open(next);
    }

    private ManagePasswordActivity openManagePassword() {
        MySafeSettingActivity settings = openFromSettingsButton(openMeTab());
        click(settings, R.id.tv_safesetting);
        return open(nextStarted(settings));
    }

    @Test
    public void setTheGestureFromTheTipAfterLogIn() {
        GestureTipActivity tip = logInToTheGestureTip();
        click(tip, R.id.tv_goset);
        SettingGestruePasswordActivity setting = open(nextStarted(tip));
        TextView step = (TextView) setting.findViewById(R.id.setting_gestrue_tv1);

        // Three dots fall short of four, so a toast appears and the step does not advance.
        draw(lockView(setting), "123");
        assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
        // a second drawing that differs starts over
        draw(lockView(setting), "78965");
        // GESTURE differs from the first drawing "78965", so the screen reports a mismatch and
        // starts over. The next GESTURE is therefore a first drawing again, which prompts a second
        // one, and the drawing after that matches and finishes the screen.
        draw(lockView(setting), GESTURE);
        assertEquals("两次密码不一致!", step.getText().toString());
        draw(lockView(setting), GESTURE);
        assertEquals("请再次绘制解锁图案", step.getText().toString());
        draw(lockView(setting), GESTURE);

        assertTrue(setting.isFinishing());
        assertEquals(GESTURE, GesturePwdUtil.getGesturePwd(app));
        assertEquals("Y", pref(app, "gestureOn"));
    }

    @Test
    public void unlockAtStart() {
        UnlockActivity unlock = startTheApp();
        draw(lockView(unlock), GESTURE);
        assertStarted(MainTabActivity.class, nextStarted(unlock));
        assertTrue(unlock.isFinishing());
        assertEquals("Y", pref(app, "isLogin"));
    }

    @Test
    public void unlockAfterFiveMinutesInTheBackground() {
        loggedInWithGesture();
        notFirstRun();
        // setup() runs create, start and resume, so the tabs and their Today fragment exist before
        // the app is stopped.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The app goes to the background (the user opens another app) and comes back later.
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // The process is reported as background while the activity stops and as foreground before
        // it restarts, so stopping and resuming see the app leave and come back.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        am.setProcesses(Collections.singletonList(process));
        tabs.pause().stop();
        // The time shift has to follow stop(), once the Today tab has noted the time.
        sixMinutesPass(tabs.get());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        tabs.restart().start().resume();
        // After more than five minutes away, resuming the tabs must start the unlock screen.
        assertStarted(UnlockActivity.class, nextStarted(tabs.get()));
    }

    /**
     * The Today tab notes the wall clock when the app goes to the background, and Robolectric does
     * not move the wall clock: move the noted time six minutes back instead.
     */
    private static void sixMinutesPass(MainTabActivity main) {
        // The Today fragment is found among the tabs' fragments. If none is attached, nothing is
        // shifted and the unlock assertion fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TodayFragment) {
                try {
                    Field noted = TodayFragment.class.getDeclaredField("getTime");
                    noted.setAccessible(true);
                    // The private "getTime" field moves back by 360000 ms, one minute past the
                    // five-minute limit.
                    noted.setLong(f, noted.getLong(f) - Duration.ofMinutes(6).toMillis());
                } catch (ReflectiveOperationException e) {
                    // A missing field or denied access turns into a test failure instead of being
                    // skipped.
                    throw new AssertionError(e);
                }
            }
        }
    }

    @Test
    public void fiveWrongDrawingsLogOut() {
        UnlockActivity unlock = startTheApp();
        // "1478" has four dots, so each drawing counts as a wrong try, not a too-short one. After
        // four tries, one is left.
        for (int i = 0; i < 4; i++) {
            draw(lockView(unlock), "1478");
        }
        assertEquals("密码错误,1次后需使用密码登录", ((TextView) unlock.findViewById(R.id.textView_unlock_message)).getText().toString());
        draw(lockView(unlock), "1478");
        // The fifth wrong drawing leads to the log-in screen. It also clears the login flag and
        // the stored gesture.
        assertStarted(LoginActivity.class, nextStarted(unlock));
        assertEquals("N", pref(app, "isLogin"));
        assertEquals("", GesturePwdUtil.getGesturePwd(app));
    }

    @Test
    public void unlockScreenButtons() {
        UnlockActivity unlock = startTheApp();
        unlock.findViewById(R.id.button_manage_gestrue_password).performClick();
        assertStarted(ManagePasswordActivity.class, nextStarted(unlock));
        // The "log in with another account" button logs out, and it starts the log-in screen
        // marked as coming from the unlock screen.
        unlock.findViewById(R.id.button_login_other).performClick();
        Intent login = nextStarted(unlock);
        assertStarted(LoginActivity.class, login);
        assertEquals("UnlockActivity", login.getStringExtra("from"));
        assertEquals("N", pref(app, "isLogin"));
    }

    @Test
    public void changeTheGesture() {
        loggedInWithGesture();
        ManagePasswordActivity manage = openManagePassword();
        // With a gesture set, the manage screen shows its lower section with the change and forget
        // actions.
        assertTrue(visible(manage.findViewById(R.id.down_layout)));
        click(manage, R.id.button_change_password);
        UpdateGestruePasswordActivity update = open(nextStarted(manage));
        draw(lockView(update), "7415");
        // One wrong drawing leaves four, so the old gesture allows five tries here as well.
        assertEquals("密码错误，还可以绘制4次", ((TextView) update.findViewById(R.id.setting_gestrue_tv1)).getText().toString());
        draw(lockView(update), GESTURE);
        // Drawing the old gesture correctly clears it before the new screen opens. The new one is
        // stored only after it has been drawn twice alike.
        assertEquals("", GesturePwdUtil.getGesturePwd(app));
        NewSettingGestruePasswordActivity newSetting = open(nextStarted(update));
        draw(lockView(newSetting), "74123");
        draw(lockView(newSetting), "74123");
        assertStarted(ManagePasswordActivity.class, nextStarted(newSetting));
        assertEquals("74123", GesturePwdUtil.getGesturePwd(app));
    }

    @Test
    public void cancelTheGesture() {
        loggedInWithGesture();
        ManagePasswordActivity manage = openManagePassword();
        // Turning the switch off opens a screen that asks for the current gesture before removing
        // it.
        click(manage, R.id.switch_button_turn_on);
        CancleGestruePasswordActivity cancel = open(nextStarted(manage));
        draw(lockView(cancel), GESTURE);
        assertTrue(cancel.isFinishing());
        assertEquals("", GesturePwdUtil.getGesturePwd(app));
        assertEquals("N", pref(app, "gestureOn"));
    }

    @Test
    public void theShowPathSwitchHidesThePath() {
        loggedInWithGesture();
        ManagePasswordActivity manage = openManagePassword();
        // The first click hides the path: it empties "1001Track" and stores false under the
        // phone-number key.
        click(manage, R.id.switch_button_show_path);
        assertEquals("", pref(app, "1001Track"));
        assertFalse(SharePrefUtil.getBoolean(app, USER_PHONE, true));
        // A fresh unlock screen built after the switch returns false from setOnDraw(true).
        assertFalse(Robolectric.buildActivity(UnlockActivity.class).setup().get().setOnDraw(true));
        // The second click puts back both values the first click changed.
        click(manage, R.id.switch_button_show_path);
        assertEquals("1001Track", pref(app, "1001Track"));
        assertTrue(SharePrefUtil.getBoolean(app, USER_PHONE, false));
    }

    @Test
    public void forgottenGestureLogsOutAndLeadsToTheLogIn() {
        loggedInWithGesture();
        ManagePasswordActivity manage = openManagePassword();
        click(manage, R.id.button_forget_password);
        // The forget button shows a confirmation dialog, and pressing its sure button logs out and
        // clears the gesture.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_sure));
        assertStarted(LoginActivity.class, nextStarted(manage));
        assertEquals("", GesturePwdUtil.getGesturePwd(app));
        assertEquals("N", pref(app, "gestureOn"));
        assertEquals("N", pref(app, "isLogin"));
    }
}
