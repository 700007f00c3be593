package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.FastRegistrationActivity;
import com.brivatix.chaoaicai.login.VerificationCodeActiviry;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.After;

/**
 * What the account tests share: the Me tab's settings button as the place the user starts from,
 * drawing a gesture on the lock view, asking for an SMS code; the shared dialog is closed after
 * each test.
 */
abstract class AccountTestSupport extends AppTestSupport {

    @After
    public void closeDialogs() {
        DialogUtils.getInstance(app).dismiss();
    }

    /** Follows the Me tab's settings button: the log-in screen when logged out. */
    protected <T extends Activity> T openFromSettingsButton(MainTabActivity main) {
        click(myFragment(main).getView().findViewById(R.id.btnTopRight));
        return open(nextStarted(main));
    }

    /**
     * On the SMS code screen: types the phone number, asks for a code, answers the captcha with
     * the text the stand-in drew, and hands the code screen's result back. Returns the code the
     * stand-in "sent".
     */
    protected String requestSmsCode(FastRegistrationActivity fast, String phone) {
        type(fast, R.id.password_et, phone);
        click(fast, R.id.sendsms);
        Intent request = nextStarted(fast);
        assertStarted(VerificationCodeActiviry.class, request);
        VerificationCodeActiviry code = open(request);
        ImageView image = (ImageView) code.findViewById(R.id.iv_image_code);
        waitFor(() -> image.getDrawable() != null);
        type(code, R.id.et_image_code, server.state.captchas.get(phone).toLowerCase());
        click(code, R.id.btn_ok);
        waitFor(code::isFinishing);
        assertEquals(18, shadowOf(code).getResultCode());
        shadowOf(fast).receiveResult(request, 18, null);
        return server.state.smsCodes.get(phone);
    }

    /** Draws a gesture key (digits 1..9, row by row) on the lock view with the finger. */
    protected static void draw(GestureLockView v, String key) {
        waitFor(() -> v.getWidth() > 0 && v.getHeight() > 0);
        float side = Math.min(v.getWidth(), v.getHeight());
        float cell = side / 3f;
        float left = (v.getWidth() - side) / 2f;
        float top = (v.getHeight() - side) / 2f;
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < key.length(); i++) {
            int index = key.charAt(i) - '1';
            x = left + cell * (index % 3) + cell / 2f;
            y = top + cell * (index / 3) + cell / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static String pref(Context c, String key) {
        return SharePrefUtil.getString(c, key, "");
    }

    protected static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
