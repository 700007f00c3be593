/*
 * Covers the Today tab's reminder, shown as a SelectRedbagDialog fragment. Closing it sends
 * closeIndexReminder with the reminder's id, removes the fragment and leaves no thread of the
 * dialog's running. A second quick tap on close still closes it and keeps the id in shared
 * preferences. The first test then drags the pull-to-refresh view down and expects one more
 * queryTodayInfo call. reminder searches the fragment manager afresh on each call, because the
 * dialog comes and goes.
 */
package com.brivatix.chaoaicai.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.today.SelectRedbagDialog;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshScrollView;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The Today tab's reminder pop-up and pull to refresh (MainTabsTest checks its feed). */
@RunWith(RobolectricTestRunner.class)
public class TodayTest extends AppTestSupport {

    @Test
    public void theReminderIsClosedOnTheServerAndAPullAsksForTheFeedAgain() {
        // Only this test logs in; the second one shows the reminder without a user.
        loggedIn();
        MainTabActivity main = mainTabs();
        // the reminder shows once its picture has come
        FragmentManager fm = main.getFragmentManager();
        // Both checks are needed: the fragment can be added before its view has been created.
        waitFor(() -> reminder(fm) != null && reminder(fm).getView() != null);
        assertTrue(((android.widget.ImageButton) reminder(fm).getView().findViewById(R.id.missRed)).getDrawable() != null);
        reminder(fm).getView().findViewById(R.id.missRed).performClick();
        // idleFor advances the main looper's clock by 200 ms, so delayed posts from the close get
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> server.calls("todayApi/closeIndexReminder.app") == 1);
        // The stub server records each close it receives in closedReminders; here that is only the
        // one reminder.
        assertEquals("R7001", server.state.list("closedReminders").getJSONObject(0).getString("reminderId"));
        waitFor(() -> reminder(fm) == null);
        // closing leaves no thread of the dialog's behind
        assertTrue(Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SelectRedbagDialog.class.getName()))));

        // pull to refresh asks for the feed again
        PullToRefreshScrollView pull = main.findViewById(R.id.sl_pullDownScrollView);
        // Letting startup requests finish first makes the baseline below include every feed
        // request already sent.
        allAnswered();
        int before = server.calls("todayApi/queryTodayInfo.app");
        long t = SystemClock.uptimeMillis();
        // A down at y 10, moves to 300 and then 900, and an up at 900 form one long downward drag
        // of 890 pixels, which the view takes as a pull.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 900, 0));
        // Exactly one more feed call is expected, not just any increase.
        waitFor(() -> server.calls("todayApi/queryTodayInfo.app") == before + 1);
    }

    @Test
    public void aSecondTapOnCloseBeforeTheReminderHasGoneStillClosesIt() {
        MainTabActivity main = mainTabs();
        FragmentManager fm = main.getFragmentManager();
        waitFor(() -> reminder(fm) != null && reminder(fm).getView() != null);
        View close = reminder(fm).getView().findViewById(R.id.missRed);
        // Both clicks come before the looper runs, so the second lands while the dialog is still
        // attached.
        close.performClick();
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> reminder(fm) == null);
        // The closed id is kept under reminderId; the empty default is what a missing entry would
        // return.
        assertEquals("R7001", SharePrefUtil.getString(app, "reminderId", ""));
    }

    /**
     * Returns the first SelectRedbagDialog among the fragments, or null when there is none, which
     * the waits read as the reminder being gone.
     */
    private static SelectRedbagDialog reminder(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SelectRedbagDialog) {
                return (SelectRedbagDialog) f;
            }
        }
        return null;
    }
}
