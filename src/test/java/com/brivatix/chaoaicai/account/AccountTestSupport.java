package com.brivatix.chaoaicai.account;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.unlock.GestureLockView;
import com.brivatix.common.utils.SharePrefUtil;

/**
 * What the account tests share: the Me tab's settings button as the place the user starts from,
 * drawing a gesture on the lock view.
 */
abstract class AccountTestSupport extends AppTestSupport {

    /** Follows the Me tab's settings button: the log-in screen when logged out. */
    protected <T extends Activity> T openFromSettingsButton(MainTabActivity main) {
        click(myFragment(main).getView().findViewById(R.id.btnTopRight));
        return open(nextStarted(main));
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
