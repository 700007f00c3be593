/*
 * Drives MainTabActivity through Robolectric against the data in server.state: each test opens the
 * tabs, switches tab with a RadioButton click, then polls with waitFor until the loaded views are
 * filled before asserting on texts, list rows and visibility. Tests that need more data change
 * server.state before the activity is built, so the screens read the changed data when they load.
 * Leaving is checked in two ways: with the back key, and by destroying the activity and confirming
 * that no task stays queued on the main looper.
 */
package com.brivatix.chaoaicai.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.model.LoanInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main tabs: Today, Products, Assets and Me against the server stand-in, and leaving them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestSupport {

    @Test
    public void todayShowsTheFeedFromTheServer() {
        MainTabActivity tabs = mainTabs();
        // The dot over the speaker: a notice of the last five days (NOTICE_LIST) not read yet.
        waitFor(() -> text(tabs, R.id.tv_Recommend_for_you).length() > 0 && tabs.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);

        assertEquals("为您推荐 (2)", text(tabs, R.id.tv_Recommend_for_you));
        assertEquals("优选计划A1701", rows(tabs.findViewById(R.id.recommend_lv), LoanInfoData.class).get(0).getTitle());
        assertEquals(2, rows(tabs.findViewById(R.id.sanbiao_lv), LoanInfoData.class).size());
        assertEquals("热门展示(2)", text(tabs, R.id.tv_hot_activity));
        assertEquals(2, ((ViewGroup) tabs.findViewById(R.id.ll_horizontal_iv)).getChildCount());
        assertEquals(1, ((ViewGroup) tabs.findViewById(R.id.ll_today_banner)).getChildCount());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.iv_today_highrates).getVisibility());
        assertTrue(texts(tabs.findViewById(R.id.sanbiao_lv)).contains("车贷周转2016..."));
    }

    @Test
    public void productsShowTheLoansOfEachTypeAPageAtATime() {
        // Nine copies of loan L0001 are added, with ids L010 to L018 so each is a loan of its own,
        // which gives the single-loan page more rows than fit on its first page.
        for (int i = 0; i < 9; i++) {
            JSONObject loan = (JSONObject) server.state.find("loans", "loanId", "L0001").clone();
            loan.put("loanId", "L01" + i);
            server.state.list("loans").add(loan);
        }
        notFirstRun();
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity tabs = screen.get();
        ((RadioButton) tabs.findViewById(R.id.rb_moneyManaged)).performClick();
        waitFor(() -> tabs.findViewById(R.id.vp_contents) != null);
        ViewPager pages = tabs.findViewById(R.id.vp_contents);
        // The pages load on their own, so the wait holds until each has its expected count: 3 and
        // 4 on the first two pages, and 10 on the single-loan page, the first page of its 12.
        waitFor(() -> pageRows(pages, 0) == 3 && pageRows(pages, 1) == 4 && pageRows(pages, 2) == 10);
        assertEquals("2", rows(list(pages, 0, R.id.lv_content), LoanInfoData.class).get(0).getLoanType());
        assertEquals("1", rows(list(pages, 1, R.id.lv_content), LoanInfoData.class).get(0).getLoanType());
        // a row's bar fills as far as its percent (A1701: 48%)
        android.widget.ListView plans = list(pages, 1, R.id.lv_content);
        // Adding getHeaderViewsCount() and 1 skips the list's headers and lands on its second data
        // row, the A1701 row; getView gets no view to reuse, so it builds a fresh row.
        android.widget.ProgressBar bar = plans.getAdapter().getView(plans.getHeaderViewsCount() + 1, null, plans).findViewById(R.id.discover_item_circleProgressBar);
        // A drawable's level runs from 0 to 10000, so 48 percent is 4800; the delta of 1 allows
        // for rounding.
        assertEquals(4800, ((android.graphics.drawable.LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getLevel(), 1);

        // The single loans: 12 in all, so a tap on the footer brings the last two.
        ((XListView) list(pages, 2, R.id.lv_content)).getmFooterView().performClick();

        // After the footer tap the page must reach all 12 rows, and the last of them, at index 11,
        // must have loan type "0".
        waitFor(() -> pageRows(pages, 2) == 12);
        assertEquals("0", rows(list(pages, 2, R.id.lv_content), LoanInfoData.class).get(11).getLoanType());

        // the new users' day loan counted down while shown; once the tabs close, nothing ticks on
        settle(tabs);
        screen.pause().stop().destroy();
        // Idling five seconds of looper time runs every task due by then; a countdown still
        // rescheduling itself would leave a next task, while Duration.ZERO means nothing is
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Counts the loan rows of one pager page, read from the list with id lv_content inside that
     * page.
     */
    private static int pageRows(ViewPager pages, int page) {
        return rows(list(pages, page, R.id.lv_content), LoanInfoData.class).size();
    }

    @Test
    public void assetsShowZerosAndTheProfitTipWhenLoggedOut() {
        MainTabActivity tabs = mainTabs();
        ((RadioButton) tabs.findViewById(R.id.rb_assets)).performClick();
        waitFor(() -> text(tabs, R.id.tv_unlogin_tip).length() > 0);

        // The tip must match the server's profitTip value exactly, so the screen shows it
        // unchanged.
        assertEquals(server.state.data.getString("profitTip"), text(tabs, R.id.tv_unlogin_tip));
        assertEquals("0.00", text(tabs, R.id.tv_sumAssets));
        assertEquals("0.00", text(tabs, R.id.tv_canUseBalance));
        assertEquals("0.00", text(tabs, R.id.tv_sumIncome));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_no_login).getVisibility());
        // the log-in button has room under the rows, whose titles are of a common size
        settle(tabs);
        // settle comes before these size checks because a view's height and width stay zero until
        // it has been laid out; the text size is in pixels.
        assertTrue(tabs.findViewById(R.id.img_login).getHeight() > 30 && ((TextView) tabs.findViewById(R.id.sll_myMomeyManage).findViewById(R.id.tv_title)).getTextSize() < 20);
        assertTrue(tabs.findViewById(R.id.sll_myMomeyManage).findViewById(R.id.img_nextIcon).getWidth() > 0);
    }

    @Test
    public void meShowsTheLoggedOutState() {
        MainTabActivity tabs = mainTabs();
        ((RadioButton) tabs.findViewById(R.id.rb_my)).performClick();
        waitFor(() -> text(tabs, R.id.tv_name).length() > 0);

        assertEquals("立即登录", text(tabs, R.id.tv_name));
        assertEquals("0", text(tabs, R.id.tv_cardValue));
        assertEquals("0", text(tabs, R.id.tv_superBeanValue));
        assertEquals(View.GONE, tabs.findViewById(R.id.tv_level).getVisibility());
        // With no user logged in, a tap on the card row must lead to LoginActivity.
        tabs.findViewById(R.id.ll_card).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(tabs).getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainTabActivity tabs = mainTabs();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press only shows the toast and leaves the activity open; the second, sent
        // straight after it, finishes the activity.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());

        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void aTabChangeArrivesThroughOnNewIntent() throws Exception {
        // The launch mode is read from the manifest first: with singleTask, a new intent reaches
        // the running instance through onNewIntent instead of creating a second one, and
        // c.newIntent delivers it that way.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainTabActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        notFirstRun();
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        Bundle bundle = new Bundle();
        // Position 2 is the assets tab, so rb_assets and the static currentPagePos are checked
        // after the intent arrives.
        bundle.putInt("pos", 2);

        c.newIntent(new Intent(app, MainTabActivity.class).putExtra(ConstantData.INTENT_FROM_BUNDLE, bundle));

        assertTrue(((RadioButton) c.get().findViewById(R.id.rb_assets)).isChecked());
        assertEquals(2, MainTabActivity.currentPagePos);
        waitFor(() -> c.get().findViewById(R.id.tv_sumAssets) != null && c.get().findViewById(R.id.tv_sumAssets).isShown());
    }
}
