/*
 * Covers the top notice from app start to its page. The splash screen fetches the polling interval
 * and stores it. After login, TimerUtils.startTimer asks for NoticeService to be started.
 * Robolectric only records started services, so the test takes that intent and runs the service
 * itself. The service stores the server's top notice, the Today tab shows it, and tapping it opens
 * the notice page.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.chaoaicai.home.today.TodayFragment;
import com.brivatix.chaoaicai.init.SplashActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.service.impl.NoticeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopNoticeTest extends MessagesTestSupport {

    @Test
    public void theStartFetchesTheIntervalAndTheTimerShowsTheServersTopNoticeOnTheTodayTab() {
        // The run is marked as not being the first, which lets the splash screen lead to the main
        // tabs.
        notFirstRun();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash saves the server's interval of 60000 ms under SAVE_DELAY_TIME. Waiting for it
        // ensures the fetch finished before the main screen opens.
        waitFor(() -> SharePrefUtil.getLong(app, "SAVE_DELAY_TIME", -1L) == 60000L);
        MainTabActivity main = open(nextStarted(splash));
        TodayFragment today = fragment(main, TodayFragment.class);

        // what a log-in (or an unlock) leaves and starts
        loggedIn();
        TimerUtils.startTimer(app);
        // A one-element array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        // Waits for the timer to request a service start, and for that request to name
        // NoticeService.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && NoticeService.class.getName().equals(started[0].getComponent().getClassName()));
        // Builds the service and delivers the recorded intent once, with start id 1, so
        // onHandleIntent runs with the timer's extras.
        Robolectric.buildIntentService(NoticeService.class, started[0]).create().startCommand(0, 1);

        waitFor(() -> texts(today.getView()).contains("元旦假期充值提现安排，请留意"));
        // The stored top notice contains the id T1 from the server's data.
        assertTrue(SharePrefUtil.getString(app, "SAVE_TOP_NOTICE", "").contains("T1"));

        // a tap on the notice opens its page
        click(today.getView().findViewById(R.id.tv_topNotice));
        TodayWebActivity page = open(nextStarted(main));
        WebView web = page.findViewById(R.id.getaboutus);
        // The message argument prints the actual URL if the prefix check fails.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), shadowOf(web).getLastLoadedUrl().startsWith(BASE + "h5/notice.html?"));
    }
}
