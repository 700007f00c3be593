/*
 * Runs the home screen under Robolectric and follows each user path from its ViewPager pages into
 * the screens they start. Each test seeds or reads the user through the inherited helpers. It
 * waits for the named server calls before it acts, then checks the started intent's class, what
 * the screens show, and the records kept in server.state. Steps such as settle, allAnswered and
 * confirm come between the taps, so the screens have laid out or answered before the next tap is
 * made.
 */
package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.invest.Screens.decor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.HomeActivity;
import com.brivatix.chaoaicai.home.asset.CardVoucherActivity;
import com.brivatix.chaoaicai.home.asset.CardVoucherHistoryActivity;
import com.brivatix.chaoaicai.home.asset.InvestmentSuccesActivity;
import com.brivatix.chaoaicai.home.asset.MyInvestmentActivity;
import com.brivatix.chaoaicai.home.discover.DetailActivity;
import com.brivatix.chaoaicai.home.discover.DetailSanBiaoActivity;
import com.brivatix.chaoaicai.home.discover.DiscoverLoanDayActivity;
import com.brivatix.chaoaicai.home.discover.DiscoverLoanInfoActivity;
import com.brivatix.chaoaicai.home.discover.DiscoverLoanOverActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.CardDetail;
import com.brivatix.model.InvestLoanInfo;
import com.brivatix.model.InvestOverInfo;
import com.brivatix.model.InvestRepayInfo;
import com.brivatix.model.LoanInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The older home screen: its drawer, its Discover page with the invest screens, its Asset page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {


    /**
     * Builds the activity through setup (create, start, resume) and then switches the pager, so
     * each test starts on page 0, 1 or 2 with the first page already created.
     */
    private static HomeActivity home(int page) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(page);
        return home;
    }

    /** A footer row of a list, by its text. */
    private static android.view.View footer(ListView list, String text) {
        // The cast holds only while the list has header or footer views, because ListView then
        // wraps its adapter in a HeaderViewListAdapter.
        android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) list.getAdapter();
        // Footers sit after every header and data row, so only the last getFootersCount positions
        // are checked. For example, a count of 5 with 1 footer checks only position 4.
        for (int i = rows.getCount() - rows.getFootersCount(); i < rows.getCount(); i++) {
            android.view.View v = rows.getView(i, null, list);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        // Fails the test at once instead of returning null, so a missing footer is reported by its
        // text rather than as a later NullPointerException.
        throw new AssertionError("no footer " + text);
    }

    /** The soft keyboard closes: the screen grows by half its height. */
    private static void keyboardCloses(android.view.View.OnLayoutChangeListener screen) {
        // The listener is cast to an Activity, so only a screen that is itself the layout listener
        // can be passed here.
        int height = ((android.app.Activity) screen).getWindowManager().getDefaultDisplay().getHeight();
        // Passes the new bottom as the full display height and the old bottom as half of it. With
        // a height of 800 the call reads as a change from 400 to 800, which the screen takes as
        // the keyboard going away.
        screen.onLayoutChange(decor((android.app.Activity) screen), 0, 0, 100, height, 0, 0, 100, height / 2);
    }

    private static void confirm() {
        // Takes the last dialog Robolectric saw. A dialog must already have been shown, otherwise
        // this is null and the next line throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void theDrawerShowsTheUserSwitchesSoundAndLogsOut() {
        // The returned JSON is the live user record, so later checks on it see the changes the
        // screen's requests made.
        JSONObject user = verifiedUser();
        HomeActivity home = home(0);
        // The first user query comes from opening the screen. The drawer tap below must raise the
        // count to 2, which shows that opening the drawer asks again.
        waitFor(() -> server.calls("userApi/queryUserInfo.app") >= 1);
        // the top bar lies below the status bar the screen tints
        int[] at = new int[2];
        home.findViewById(R.id.home_topBar).getLocationInWindow(at);
        android.content.res.Resources res = home.getResources();
        // Looks up the platform's status_bar_height dimension by name and requires the bar's top
        // in the window to be at or below it.
        assertTrue(at[1] >= res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")));
        // opening the drawer asks for the user again; it slides open as the screen is drawn
        click(home, R.id.zc_img_menu);
        waitFor(() -> server.calls("userApi/queryUserInfo.app") >= 2);
        // The phone number is shown masked, with only its first three and last four digits.
        assertEquals("您好！138****8000", ((TextView) home.findViewById(R.id.userphone_tv)).getText().toString());

        // The drawer has to finish its slide-in before its switch can take the click.
        settle(home);
        click(home, R.id.soundswitch_et);
        // The toggle is checked in two places: the server's user record first, then the preference
        // stored under the login_playSound key on the phone.
        waitFor(() -> "0".equals(user.getString("playSound")));
        waitFor(() -> "0".equals(SharePrefUtil.getString(home, home.getString(R.string.login_playSound), "")));

        click(home, R.id.exitsign_bt);
        confirm();
        // Logging out restarts the home screen rather than opening the login screen.
        assertEquals(HomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // The default "N" means the check also passes if logging out removed the isLogin key
        // entirely.
        assertNotEquals("Y", SharePrefUtil.getString(home, "isLogin", "N"));
    }

    @Test
    public void discoverOpensALoanWhoseInvestmentReachesTheResultScreen() {
        JSONObject user = verifiedUser();
        // Page 1 is Discover, whose plan list loads from the server.
        HomeActivity home = home(1);
        // a plan being repaid (status 3) shows the repaying picture, not the failed loan's
        waitFor(() -> Screens.listWith(decor(home), "L1003") != null);
        ListView plans = Screens.listWith(decor(home), "L1003");
        // Searching starts after the header rows, because getItem counts headers before data rows.
        // The wait above found a list showing L1003, so the loop stops on that loan's row.
        int at = plans.getHeaderViewsCount();
        while (!"L1003".equals(((LoanInfoData) plans.getAdapter().getItem(at)).getLoanId())) {
            at++;
        }
        android.view.View repaid = plans.getAdapter().getView(at, null, plans);
        // The status picture is set as the background of imgFull. Robolectric's shadow records
        // which drawable resource it was made from.
        assertEquals(R.drawable.haikuanzhong, shadowOf(repaid.findViewById(R.id.imgFull).getBackground()).getCreatedFromResId());
        // Taps loan L1002's row and returns the intent this starts, so the next line can check
        // which screen it opens.
        Intent next = Screens.tapLoan(home, "L1002");
        assertEquals(DiscoverLoanInfoActivity.class.getName(), next.getComponent().getClassName());
        DiscoverLoanInfoActivity invest = open(next);
        // The invest screen fills its amounts only after its requests answer, so the test waits
        // for the loan's formatted total.
        waitFor(() -> texts(decor(invest)).contains("10,000.00元"));

        // The product-info button opens the plan's description screen. It is checked here and then
        // the test goes back to the invest screen, which is still open.
        invest.findViewById(R.id.discover_product_inifo_Btn).performClick();
        Intent detail = nextStarted(invest);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity product = open(detail);
        waitFor(() -> texts(decor(product)).contains("优选计划分散投资于多笔经过审核的借款，按月付息，到期还本。"));

        ((EditText) invest.findViewById(R.id.discover_product_buyMoney)).setText("500");
        // The entered amount is acted on only when the keyboard closes, and then the expected
        // income for 500 appears.
        keyboardCloses(invest);
        waitFor(() -> texts(decor(invest)).contains("26.25元"));
        click(invest, R.id.discover_product_investBtn);
        confirm();
        next = nextStarted(invest);
        assertEquals(InvestmentSuccesActivity.class.getName(), next.getComponent().getClassName());
        // The balance drops from 10,000 to 9,500, the 500 just invested.
        assertEquals("9500.00", user.getString("availableAmount"));
        InvestmentSuccesActivity result = open(next);
        assertTrue(texts(decor(result)).toString(), texts(decor(result)).contains("优选计划A1702"));
    }

    @Test
    public void aSingleLoansDetailShowsItsBorrower() {
        verifiedUser();
        HomeActivity home = home(1);
        waitFor(() -> Screens.listWith(decor(home), "L1002") != null);
        // Switching the Discover tab to the dispersed loans shows single loans such as L0001.
        // These open the borrower-detail screen instead of the plan description.
        home.findViewById(R.id.topTitle_radioG_dispersal).performClick();
        DiscoverLoanInfoActivity invest = open(Screens.tapLoan(home, "L0001"));
        waitFor(() -> texts(decor(invest)).contains("10,000.00元"));
        invest.findViewById(R.id.discover_product_inifo_Btn).performClick();
        Intent detail = nextStarted(invest);
        assertEquals(DetailSanBiaoActivity.class.getName(), detail.getComponent().getClassName());
        DetailSanBiaoActivity borrower = open(detail);
        waitFor(() -> texts(decor(borrower)).contains("购车周转，车辆抵押"));
    }

    @Test
    public void aDayLoanIsInvestedInOnItsOwnScreen() {
        JSONObject user = verifiedUser();
        HomeActivity home = home(1);
        waitFor(() -> Screens.listWith(decor(home), "L1002") != null);
        // The new-user tab lists the day loan L2002, which opens its own screen rather than the
        // plan invest screen.
        home.findViewById(R.id.topTitle_radioG_newPro).performClick();
        Intent next = Screens.tapLoan(home, "L2002");
        assertEquals(DiscoverLoanDayActivity.class.getName(), next.getComponent().getClassName());
        DiscoverLoanDayActivity day = open(next);
        // Waits for both the certification check and the loan query, since the screen needs both
        // answers before it accepts an amount.
        waitFor(() -> server.calls("certification/checkCertificationStatus.app") >= 1 && server.calls("loanApi/queryLoanInfo.app") >= 1);
        allAnswered();
        ((EditText) day.findViewById(R.id.txt_day_loan_amount)).setText("1000");
        keyboardCloses(day);
        // 1.92 is the income shown for 1000 once the keyboard closes.
        waitFor(() -> texts(decor(day)).contains("1.92元"));
        click(day, R.id.btn_day_loan);
        confirm();
        next = nextStarted(day);
        assertEquals(InvestmentSuccesActivity.class.getName(), next.getComponent().getClassName());
        // 10,000 − 1,000 leaves 9,000 in the user's balance.
        assertEquals("9000.00", user.getString("availableAmount"));
        // The loan's remaining amount is also lowered by the 1,000 taken, to 19,000.
        assertEquals("19000.00", server.state.find("loans", "loanId", "L2002").getString("remainingAmount"));
    }

    @Test
    public void aClosedDiscoverPageLeavesNoCountdownTicking() {
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(1);
        waitFor(() -> Screens.listWith(decor(home), "L1002") != null);
        // a day loan's row starts its list's countdown; the plans' list replaces that list, and
        // the new users' list comes again
        home.findViewById(R.id.topTitle_radioG_newPro).performClick();
        // Each time the new-user list appears, its countdown for the day loan's row starts again.
        waitFor(() -> Screens.listWith(decor(home), "L2002") != null);
        settle(home);
        home.findViewById(R.id.topTitle_radioG_preferPlan).performClick();
        waitFor(() -> Screens.listWith(decor(home), "L1002") != null);
        home.findViewById(R.id.topTitle_radioG_newPro).performClick();
        waitFor(() -> Screens.listWith(decor(home), "L2002") != null);
        settle(home);
        // Destroying the home screen must stop every countdown that the lists started.
        screen.pause().stop().destroy();
        // Five seconds of idling lets any tick already queued run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A next scheduled time of zero means nothing is left queued on the main looper, so no
        // countdown rescheduled itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aUserWhoLogsInFromALoanInvestsOnComingBack() {
        // the seed user has a real name and a card, but is not logged in on this phone
        user().put("realNameAuthentication", "1");
        // A bank card tied to user 1001, so the card gate passes once the user has logged in.
        JSONObject card = new JSONObject();
        card.put("userId", "1001");
        server.state.list("bankCards").add(card);
        HomeActivity home = home(1);
        // Built through a controller, not open, so the invest screen can be paused and later
        // resumed around the login.
        ActivityController<DiscoverLoanInfoActivity> screen = Robolectric.buildActivity(DiscoverLoanInfoActivity.class, Screens.tapLoan(home, "L1002")).setup();
        DiscoverLoanInfoActivity invest = screen.get();
        allAnswered();
        // A user who is not logged in is sent to login, and nothing is invested yet.
        click(invest, R.id.discover_product_investBtn);
        Intent next = nextStarted(invest);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // logs in there (which offers the gesture lock) and comes back to the loan
        screen.pause().stop();
        LoginActivity login = open(next);
        type(login, R.id.loginaccount_et, USER_PHONE);
        type(login, R.id.loginassword_et, USER_PASSWORD);
        click(login, R.id.login_btn);
        nextStarted(login);
        // Restart, start and resume replay the return to the invest screen, which must pick up the
        // new login and the user's verified state.
        screen.restart().start().resume();
        allAnswered();

        // the tap invests, not sends a verified user to real-name authentication
        ((EditText) invest.findViewById(R.id.discover_product_buyMoney)).setText("500");
        click(invest, R.id.discover_product_investBtn);
        // The screen must stay open and not hand over to real-name authentication. The confirm
        // dialog then appears.
        assertFalse(invest.isFinishing());
        confirm();
        assertEquals(InvestmentSuccesActivity.class.getName(), nextStarted(invest).getComponent().getClassName());
    }

    @Test
    public void aDayLoanWhoseBalanceComesBackEmptyOffersARecharge() {
        // An empty balance string, rather than a number, comes back from the server.
        verifiedUser().put("availableAmount", "");
        HomeActivity home = home(1);
        waitFor(() -> Screens.listWith(decor(home), "L1002") != null);
        home.findViewById(R.id.topTitle_radioG_newPro).performClick();
        DiscoverLoanDayActivity day = open(Screens.tapLoan(home, "L2002"));
        waitFor(() -> server.calls("certification/checkCertificationStatus.app") >= 1 && server.calls("loanApi/queryLoanInfo.app") >= 1);
        allAnswered();
        ((EditText) day.findViewById(R.id.txt_day_loan_amount)).setText("1000");
        click(day, R.id.btn_day_loan);
        // Even with the balance unknown, the tap offers a recharge instead of investing.
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("可用余额不足，是否立即充值？"));
    }

    @Test
    public void theAssetPageOpensMyInvestmentsAndTheCards() {
        verifiedUser();
        HomeActivity home = home(2);
        ListView rows = home.findViewById(R.id.asset_refresh_listView);
        // The asset rows come from assetsShow. More than 7 rows means positions 2 and 4, tapped
        // below, exist.
        waitFor(() -> server.calls("assetsManagement/assetsShow.app") >= 1 && rows.getAdapter() != null && rows.getAdapter().getCount() > 7);
        // the header's total assets and income open their details
        settle(home);
        // Both header blocks must have been laid out with some height, so they can be tapped.
        assertTrue(home.findViewById(R.id.header_asst_money_linlayout).getHeight() > 0 && home.findViewById(R.id.llayout_header_shouyi_money).getHeight() > 0);
        // Position 2 (id 2) is the row that opens My Investments.
        rows.performItemClick(null, 2, 2);
        Intent next = nextStarted(home);
        assertEquals(MyInvestmentActivity.class.getName(), next.getComponent().getClassName());
        MyInvestmentActivity mine = open(next);
        ListView list = mine.findViewById(R.id.myinvest_xListview);
        waitFor(() -> rows(list, InvestRepayInfo.class).size() == 1);
        // The list may begin with header rows, so the first repayment row is found by its item
        // type.
        int at = 0;
        while (!(list.getAdapter().getItem(at) instanceof InvestRepayInfo)) {
            at++;
        }
        list.performItemClick(null, at, at);
        next = nextStarted(mine);
        assertEquals(DiscoverLoanOverActivity.class.getName(), next.getComponent().getClassName());
        // the bidding and the finished ones
        mine.findViewById(R.id.myinvest_top_rdBtn_loaning).performClick();
        // Each tab replaces the rows with its own type, so counting by class shows which tab has
        // loaded.
        waitFor(() -> rows(list, InvestLoanInfo.class).size() == 1);
        assertEquals("L1001", rows(list, InvestLoanInfo.class).get(0).getLoanID());
        mine.findViewById(R.id.myinvest_top_rdBtn_finish).performClick();
        waitFor(() -> rows(list, InvestOverInfo.class).size() == 1);
        assertEquals("L1004", rows(list, InvestOverInfo.class).get(0).getLoanID());

        // Position 4 on the asset list opens the cards and vouchers.
        rows.performItemClick(null, 4, 4);
        next = nextStarted(home);
        assertEquals(CardVoucherActivity.class.getName(), next.getComponent().getClassName());
        CardVoucherActivity cards = open(next);
        ListView cardList = cards.findViewById(R.id.cardVoucher_listview);
        waitFor(() -> rows(cardList, CardDetail.class).size() == 2);
        // The history link is a footer of the card list, not a data row, so it is found by its
        // text among the footers.
        footer(cardList, "查看历史卡券").performClick();
        next = nextStarted(cards);
        assertEquals(CardVoucherHistoryActivity.class.getName(), next.getComponent().getClassName());
        CardVoucherHistoryActivity history = open(next);
        ListView historyList = history.findViewById(R.id.cardVoucher_listview);
        waitFor(() -> rows(historyList, CardDetail.class).size() == 2);
    }
}
