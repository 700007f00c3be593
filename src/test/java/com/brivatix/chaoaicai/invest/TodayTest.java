package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.invest.Screens.decor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.today.SelectRedbagDialog;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Today tab in full: its lists, the reminder pop-up, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class TodayTest extends FreshStart {

    @Test
    public void todayShowsTheFeedAndTheReminderWhoseClosingTheServerHears() {
        loggedIn();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> texts(decor(main)).contains("为您推荐 (2)"));
        assertEquals(2, ((ListView) main.findViewById(R.id.recommend_lv)).getAdapter().getCount());
        assertEquals(2, ((ListView) main.findViewById(R.id.sanbiao_lv)).getAdapter().getCount());
        assertTrue(texts(decor(main)).contains("热门展示(2)"));
        // the notices are new to this phone, so the speaker shows the unread dot
        waitFor(() -> main.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);

        // the reminder shows once its picture has come
        FragmentManager fm = main.getFragmentManager();
        waitFor(() -> reminder(fm) != null && reminder(fm).getView() != null);
        reminder(fm).getView().findViewById(R.id.missRed).performClick();
        waitFor(() -> server.calls("todayApi/closeIndexReminder.app") == 1);
        assertEquals("R7001", server.state.list("closedReminders").getJSONObject(0).getString("reminderId"));
        waitFor(() -> reminder(fm) == null);

        // pull to refresh asks for the feed again
        PullToRefreshScrollView pull = main.findViewById(R.id.sl_pullDownScrollView);
        int before = server.calls("todayApi/queryTodayInfo.app");
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 900, 0));
        waitFor(() -> server.calls("todayApi/queryTodayInfo.app") == before + 1);
    }

    private static SelectRedbagDialog reminder(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SelectRedbagDialog) {
                return (SelectRedbagDialog) f;
            }
        }
        return null;
    }
}
