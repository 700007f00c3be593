/*
 * Exercises the Assets tab of MainTabActivity and the screens it opens against the test server's
 * JSON state. Each test first shapes that state with bindCard, withdrawalPassword or investment,
 * or edits account() directly. Then assetsTab, or rechargeScreen and withdrawalScreen which start
 * from it, logs in, builds the main screen and waits for the summary. Screens are followed through
 * nextStarted and open. Ticket results are handed back by hand with receiveResult. Outcomes are
 * read both from views and from server data such as withdrawals, bankCards and the user's
 * availableAmount.
 */
package com.brivatix.chaoaicai.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.asset.BankCardActivity;
import com.brivatix.chaoaicai.home.asset.PresentSuccesActivity;
import com.brivatix.chaoaicai.home.asset.RechargeActivity;
import com.brivatix.chaoaicai.home.asset.RechargeSuccesActivity;
import com.brivatix.chaoaicai.home.asset.TotalAssetActivity;
import com.brivatix.chaoaicai.home.asset.TotalIncomingActivity;
import com.brivatix.chaoaicai.home.asset.TradeActivity;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.home.asset.pieChart.MentionTicketActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.module.main.fragments.AssetsFragment;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaodouExplainActivity;
import com.brivatix.chaoaicai.setup.activity.PresentConfimActivity;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.LineView.AssetTotalLineView;
import com.brivatix.common.custome.shouyiView.ShouyiView;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.zenbevio.MobileSecurePayer;
import com.github.mikephil.charting.charts.PieChart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Assets tab and the screens it opens: totals, income, recharge, withdrawal, bank card, trade records. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest extends AppTestSupport {

    /**
     * Set by assetsTab and used by tab(), tabText() and every nextStarted(main). Tests must reach
     * assetsTab first, directly or through rechargeScreen or withdrawalScreen, or this is still
     * null.
     */
    private MainTabActivity main;

    @Test
    public void assetsTabShowsTheSummaryAndKeepsAmountsHiddenForTheUser() {
        investment("6000.00", "2026-12-01 09:30:00");
        assetsTab();
        // A total of 16000.00 is the 6000 invested plus the 10,000 available balance. The total
        // shows no grouping separator, while the balance does.
        assertEquals("16000.00", tabText(R.id.tv_sumAssets));
        assertEquals("10,000.00", tabText(R.id.tv_canUseBalance));
        assertEquals("100.00", tabText(R.id.tv_sumIncome));

        // The hide choice is saved under a preference key holding the user id. So the second
        // assetsTab, which builds a new main screen, still shows the income as "****".
        click(tab(R.id.cb_hideNum));
        assertEquals("****", tabText(R.id.tv_sumAssets));
        assertEquals("****", tabText(R.id.tv_canUseBalance));
        assertTrue(SharePrefUtil.getBoolean(app, "GET_HIDE_OR_SHOW_NUM_1001", false));

        assetsTab();
        assertEquals("****", tabText(R.id.tv_sumIncome));
    }

    @Test
    public void withoutRealNameWithdrawalAndRechargeAskForIt() {
        assetsTab();
        // bindCard is not called here, so realNameAuthentication is unset. Both buttons then start
        // RealNameAuthenticationActivity instead of their own screens.
        click(tab(R.id.ll_withDrawal));
        assertEquals(RealNameAuthenticationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(tab(R.id.ll_reCharge));
        assertEquals(RealNameAuthenticationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void totalAssetsShowsEachPartAndThePieChart() {
        investment("5000.00", "2026-12-01 09:30:00");
        assetsTab();
        click(tab(R.id.ll_sumAssets));
        TotalAssetActivity total = open(nextStarted(main));
        ListView list = total.findViewById(R.id.zzc_listView);
        // Three rows are expected: money to be received, available balance and frozen amount.
        // Their total is 5000 + 10,000 + 0 = 15000.00.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        assertEquals("15000.00", text(total, R.id.total_asset_tv));
        assertEquals(List.of("待收本息", "5,000.00", "可用余额", "10,000.00", "冻结金额", "0.00"), shown(list));
        float[] angles = total.<PieChart>findViewById(R.id.chart).getAbsoluteAngles();
        // The angles add up as they go. The first slice is 5000 / 15000 of 360°, which is 120°,
        // and the second ends at 360°; the frozen slice of 0 adds nothing.
        assertEquals(120f, angles[0], 1f);
        assertEquals(360f, angles[1], 1f);
        // the description lines come after the chart's animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RelativeLayout chartArea = total.findViewById(R.id.totalasset_relative);
        assertTrue(chartArea.getChildAt(chartArea.getChildCount() - 1) instanceof AssetTotalLineView);
        // a slice's labels go below the pie as far as above it: the frame leaves as much room below the chart as above
        View pie = total.findViewById(R.id.chart);
        assertEquals(pie.getTop(), chartArea.getHeight() - pie.getBottom());
    }

    @Test
    public void totalIncomeShowsEachKindAndTheLastIncome() {
        assetsTab();
        click(tab(R.id.tv_sumIncome));
        TotalIncomingActivity income = open(nextStarted(main));
        // The test waits on the total first. The last income is then shown split into "3" and
        // ".20", that is 3.20.
        waitFor(() -> "100.00".equals(text(income, R.id.totalincoming_shouyi_money)));

        assertEquals("3", text(income, R.id.totalincoming_title_data_before));
        assertEquals(".20", text(income, R.id.totalincoming_title_data_back));
        assertEquals("2026-12-15", text(income, R.id.totalincoming_title_date));
        ShouyiView chart = income.findViewById(R.id.totalincoming_shouyiView);
        // The four kinds add up to the total: 12.50 + 0 + 0 + 87.50 = 100.00.
        assertEquals(List.of("12.50", "0.00", "0.00", "87.50"),
                List.of(chart.getFirstTxt(), chart.getSecondTxt(), chart.getThirdTxt(), chart.getFouthTxt()));
        // each point rises to its share of the total
        waitFor(() -> chart.getFouthPointHeght() <= 1 - 0.875f);
        assertEquals(1f, chart.getSecondPointHeght(), 0f);
        // Opening the income screen clears the account's hasNewIncome flag on the server.
        assertEquals("0", account().getString("hasNewIncome"));

        // amounts of many digits keep every cent
        account().put("redEnvelop", "12345678.91");
        // These two take the place of the 12.50 and 87.50 of the seed. The total must be exactly
        // 12,345,678.91 + 0.07 = 12,345,678.98, a sum that a single-precision float cannot hold to
        // the cent.
        account().put("priorLoan", "0.07");
        int loads = server.calls("assetsManagement/totalIncoming.app");
        click(tab(R.id.tv_sumIncome));
        TotalIncomingActivity large = open(nextStarted(main));
        // The new screen's load is detected by the call count rising, and allAnswered is called
        // before the total is read.
        waitFor(() -> server.calls("assetsManagement/totalIncoming.app") > loads);
        allAnswered();
        assertEquals("12,345,678.98", text(large, R.id.totalincoming_shouyi_money));
    }

    @Test
    public void rechargeIsPaidThroughThePaymentService() {
        bindCard("ICBC");
        WithdrawalCashActivity recharge = rechargeScreen();
        // Only the last four digits of the card number, 3334, are shown, with a limit of 50,000.00
        // per payment.
        assertEquals("储蓄卡(3334)", text(recharge, R.id.cardnumber));
        assertEquals("10000.00", text(recharge, R.id.cashwithdrawal));
        assertEquals("50,000.00", text(recharge, R.id.singleAmount));

        recharge.<EditText>findViewById(R.id.inputcash).setText("100");
        // The payment service is told to answer "paid", so the success screen follows and shows
        // the bank and the amount.
        MobileSecurePayer.setAnswerPaid(true);
        click(recharge.findViewById(R.id.nameauthentication_bt));
        RechargeSuccesActivity done = open(nextStarted(recharge));
        assertTrue(texts(done.getWindow().getDecorView()).containsAll(List.of("中国工商银行(3334)", "100.00")));
    }

    @Test
    public void rechargeChecksTheAmountAndShowsTheFailureWhenNotPaid() {
        bindCard("ICBC");
        WithdrawalCashActivity recharge = rechargeScreen();
        EditText amount = recharge.findViewById(R.id.inputcash);
        View pay = recharge.findViewById(R.id.nameauthentication_bt);
        int orders = server.calls("bankManagement/rechargeDeal.app");
        // a digit typed after a leading zero takes the zero's place
        amount.setText("0");
        amount.append("5");
        assertEquals("5", amount.getText().toString());

        // 0.5 is below the 1 yuan minimum and 60000 is above the 50,000 single-payment limit. Both
        // are refused on the device, as the unchanged rechargeDeal.app count shows.
        amount.setText("0.5");
        click(pay);
        assertEquals("充值金额应不小于1元!", ShadowToast.getTextOfLatestToast());
        amount.setText("60000");
        click(pay);
        assertEquals("单笔限额不能超过50,000元!", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.calls("bankManagement/rechargeDeal.app"));

        amount.setText("100");
        click(pay);
        Dialog failed = dialogSaying("充值失败!");
        click(failed.findViewById(R.id.btn_sure));
        // When the payment is not paid, the failure dialog shows and the balance stays at
        // 10000.00.
        assertEquals("10000.00", user().getString("availableAmount"));
    }

    @Test
    public void withdrawalWithATicketLowersTheBalance() {
        bindCard("ICBC");
        withdrawalPassword("123456");
        // Seed ticket 9001 is cloned as 9002, so that the user holds two tickets; the clone keeps
        // the seed's own object unchanged.
        JSONObject second = (JSONObject) server.state.find("withdrawTickets", "ticketId", "9001").clone();
        second.put("ticketId", "9002");
        server.state.list("withdrawTickets").add(second);
        RechargeActivity withdraw = withdrawalScreen();
        assertEquals("10,000.00", text(withdraw, R.id.cashwithdrawal));
        waitFor(() -> "共有2张提现券".equals(text(withdraw, R.id.tv_avail_mention)));

        withdraw.<EditText>findViewById(R.id.inputcash).setText("50");
        // Without a ticket, 50 arrives as 48.00, so 2 is deducted. With the 2-yuan ticket, 1000
        // arrives in full.
        assertEquals("¥48.00", text(withdraw, R.id.arrival));
        withdraw.<EditText>findViewById(R.id.inputcash).setText("1000");
        // the ticket list: first left without a ticket, then the second ticket is picked
        click(withdraw.findViewById(R.id.rl_avail_mention));
        Intent skip = nextStarted(withdraw);
        MentionTicketActivity noTicket = open(skip);
        ListView shown = noTicket.findViewById(R.id.id_ticket_listview);
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > 2);
        // the ticket the amount takes is marked
        ImageView mark = noTicket.findViewById(R.id.id_ticket_select);
        assertTrue(mark.isShown() && mark.getDrawable() != null);
        click(noTicket.findViewById(R.id.ll_ticket_bottom));
        // Leaving without a ticket gives result code 19 and picking one gives 18. Robolectric does
        // not deliver results to the opener by itself, so receiveResult passes them on with the
        // launching intent.
        assertEquals(19, shadowOf(noTicket).getResultCode());
        shadowOf(withdraw).receiveResult(skip, 19, shadowOf(noTicket).getResultIntent());
        assertEquals("共有2张提现券", text(withdraw, R.id.tv_avail_mention));
        click(withdraw.findViewById(R.id.rl_avail_mention));
        Intent pick = nextStarted(withdraw);
        MentionTicketActivity tickets = open(pick);
        ListView list = tickets.findViewById(R.id.id_ticket_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // The position passed to performItemClick is counted with any header rows of the list.
        list.performItemClick(null, 3, 0);
        assertEquals(18, shadowOf(tickets).getResultCode());
        shadowOf(withdraw).receiveResult(pick, 18, shadowOf(tickets).getResultIntent());
        assertEquals("提现券2元", text(withdraw, R.id.tv_avail_mention));
        assertEquals("¥1,000.00", text(withdraw, R.id.arrival));
        // the picked ticket stays when the amount is edited
        withdraw.<EditText>findViewById(R.id.inputcash).setText("2000");

        // With 2000 taken from 10,000, 8000.00 is left, and the withdrawal record keeps ticket
        // 9002.
        click(withdraw.findViewById(R.id.nameauthentication_bt));
        PresentConfimActivity confirm = open(nextStarted(withdraw));
        // Setting the six-digit password is enough to move on; no button is clicked.
        confirm.<EditText>findViewById(R.id.presentps).setText("123456");
        PresentSuccesActivity done = open(nextStarted(confirm));
        assertTrue(texts(done.getWindow().getDecorView()).containsAll(List.of("2,000.00", "中国工商银行(3334)")));
        assertEquals("8000.00", user().getString("availableAmount"));
        assertEquals("9002", ((JSONObject) server.state.list("withdrawals").get(0)).getString("ticketId"));
        // the Assets tab is told to load again
        waitFor(() -> "8,000.00".equals(tabText(R.id.tv_canUseBalance)));
    }

    @Test
    public void withdrawalTicketsLeadToTheExchangeAndTheExplanationPages() {
        bindCard("ICBC");
        RechargeActivity withdraw = withdrawalScreen();
        waitFor(() -> "共有1张提现券".equals(text(withdraw, R.id.tv_avail_mention)));
        click(withdraw.findViewById(R.id.rl_avail_mention));
        MentionTicketActivity tickets = open(nextStarted(withdraw));
        ListView list = tickets.findViewById(R.id.id_ticket_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        // Both links open ChaodouExplainActivity, whose WebView loads a different h5 page under
        // URL_BASE: cardExchange for the top-right button and cardExplain for the text link.
        click(tickets.findViewById(R.id.btnTopRightFour));
        ChaodouExplainActivity exchange = open(nextStarted(tickets));
        assertTrue(shadowOf(exchange.<WebView>findViewById(R.id.explain_load)).getLastLoadedUrl().startsWith(ConstantData.URL_BASE + "h5/cardExchange.html"));
        // withText must find the text link itself, so the view found by its label is the one that
        // gets clicked.
        assertEquals(tickets.findViewById(R.id.tv_card_explain), withText(tickets.getWindow().getDecorView(), "卡券说明"));
        click(tickets.findViewById(R.id.tv_card_explain));
        ChaodouExplainActivity explanation = open(nextStarted(tickets));
        assertTrue(shadowOf(explanation.<WebView>findViewById(R.id.explain_load)).getLastLoadedUrl().startsWith(ConstantData.URL_BASE + "h5/cardExplain.html"));
    }

    @Test
    public void withdrawalChecksTheAmountAndThePassword() {
        bindCard("ICBC");
        RechargeActivity withdraw = withdrawalScreen();
        EditText amount = withdraw.findViewById(R.id.inputcash);
        View next = withdraw.findViewById(R.id.nameauthentication_bt);
        assertNotNull(next.getBackground());

        // 20000 is over the 10,000 balance. 2 fails the "more than 2" rule, so 2 itself is
        // refused. 100 passes both rules, but with no withdrawal password the dialog comes up and
        // is cancelled.
        amount.setText("20000");
        click(next);
        assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
        amount.setText("2");
        click(next);
        assertEquals("提现金额必须大于2元!", ShadowToast.getTextOfLatestToast());
        // no withdrawal password yet: the app offers to set one
        amount.setText("100");
        click(next);
        click(dialogSaying("您尚未设置提现密码，是否立即设置？").findViewById(R.id.btn_cancle));

        // Once a password is set, the same amount opens the confirm screen. There "654321" is
        // refused, and the balance stays at 10000.00.
        withdrawalPassword("123456");
        click(next);
        PresentConfimActivity confirm = open(nextStarted(withdraw));
        confirm.<EditText>findViewById(R.id.presentps).setText("654321");
        waitFor(() -> "提现密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10000.00", user().getString("availableAmount"));
    }

    @Test
    public void bankCardIsShownAndDeleted() {
        // a card the recharge does not take: the recharge screen leads to the card to unbind it
        bindCard("XYZB");
        WithdrawalCashActivity recharge = rechargeScreen();
        View unbind = recharge.findViewById(R.id.dismisscard);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        click(unbind);
        BankCardActivity card = open(nextStarted(recharge));
        // Of 6222021001112223334, only the first four and last four digits are shown.
        waitFor(() -> "6222 **** **** 3334".equals(text(card, R.id.cardnumber_tv)));
        assertEquals("星河银行", text(card, R.id.bankname_tv));

        click(card.findViewById(R.id.deletecard_bt));
        click(dialogSaying("确定删除该银行卡？").findViewById(R.id.btn_sure));
        // The card screen finishes after a confirmed delete, and the server's bankCards list is
        // left empty.
        waitFor(card::isFinishing);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.list("bankCards").isEmpty());
    }

    @Test
    public void tradeRecordsAreShownByType() {
        investment("8000.00", "2026-10-12 09:30:00");
        assetsTab();
        click(tab(R.id.sll_tradingCard));
        TradeActivity trade = open(nextStarted(main));
        assertNotNull(trade.<ImageView>findViewById(R.id.iv_trade_back).getDrawable());
        assertNotNull(trade.<ImageView>findViewById(R.id.iv_trade_arrow).getDrawable());
        ListView list = trade.findViewById(R.id.asset_trade_MyXListView);
        waitFor(() -> shown(list).size() > 0);
        // Records are grouped under month headers, newest first. Each record shows its type, time,
        // a sign ("-" for money out) and an amount, and the investment forms a month of its own.
        assertEquals(List.of("2026年12月", "活动所得", "12-10 18:30", "+", "12.50", "回收本息", "12-05 09:00", "+", "2087.50",
                "2026年10月", "投资", "10-12 09:30", "-", "8000.00", "2026年09月", "充值", "09-01 10:15", "+", "15900.00"), shown(list));

        click(trade.findViewById(R.id.ll_trade_center));
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        // The type filter lives in a popup and is read back through the latest popup window.
        // Picking investment leaves one month header and one record, 5 texts in all.
        click(types.getContentView().findViewById(R.id.rb_investment));
        waitFor(() -> shown(list).size() == 5);
        assertEquals(List.of("2026年10月", "投资", "10-12 09:30", "-", "8000.00"), shown(list));
        assertEquals("投资", text(trade, R.id.tv_trade_title));
        // no withdrawals: the no-data row shows the picture its adapter binds
        click(trade.findViewById(R.id.ll_trade_center));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rb_montion));
        waitFor(() -> shown(list).contains("暂无交易记录"));
        // The no-data row is the first row after the headers. getView builds it anew so that the
        // resource behind its picture can be checked.
        ImageView none = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_nodata);
        assertEquals(R.drawable.nodata_trade, shadowOf(none.getDrawable()).getCreatedFromResId());
    }

    // ---- from the app's start, and the server's state ----

    /** The main screen, logged in, switched to the Assets tab once its summary has loaded. */
    private void assetsTab() {
        // Logs in, builds the main screen and switches to the Assets tab. The tab fills in after
        // its data arrives, so the test waits for the summary.
        loggedIn();
        main = mainTabs();
        click(main, R.id.rb_assets);
        // tab() returns null until the fragment has a view, so null is checked before the text; &&
        // keeps tabText from being reached on null.
        waitFor(() -> tab(R.id.tv_sumAssets) != null && !tabText(R.id.tv_sumAssets).isEmpty());
    }

    private WithdrawalCashActivity rechargeScreen() {
        assetsTab();
        click(tab(R.id.ll_reCharge));
        WithdrawalCashActivity recharge = open(nextStarted(main));
        // A filled card type shows that the card data has loaded, so the screen is ready for
        // input.
        waitFor(() -> !text(recharge, R.id.cardtype).isEmpty());
        return recharge;
    }

    private RechargeActivity withdrawalScreen() {
        assetsTab();
        click(tab(R.id.ll_withDrawal));
        RechargeActivity withdraw = open(nextStarted(main));
        // The wait expects the ICBC bank name, so this helper only suits cards bound with
        // bindCard("ICBC").
        waitFor(() -> "中国工商银行".equals(text(withdraw, R.id.cardtype)));
        return withdraw;
    }

    /** The seed user, verified, with a bound card of the given bank (as binding in the settings leaves it). */
    private void bindCard(String bankCode) {
        // realNameAuthentication "1" is what lets recharge and withdrawal open their own screens.
        // "ICBC" gives the ICBC bank name and any other code gives the other name. The card number
        // always ends in 3334.
        JSONObject u = user();
        u.put("realNameAuthentication", "1");
        u.put("realName", "张小超");
        u.put("idCard", "110101199001011234");
        JSONObject card = new JSONObject();
        card.put("userId", "1001");
        card.put("cardNo", "6222021001112223334");
        card.put("bankName", "ICBC".equals(bankCode) ? "中国工商银行" : "星河银行");
        card.put("cardCode", bankCode);
        card.put("cardType", "2");
        card.put("status", "0");
        server.state.list("bankCards").add(card);
    }

    /** A withdrawal password set, on the server and in the app's log-in state. */
    private void withdrawalPassword(String password) {
        // Both halves are needed: the server checks the MD5 hash, and the app reads the preference
        // to decide whether to offer setting a password.
        user().put("withdrawalPassword", MD5Util.getMD5String(password));
        SharePrefUtil.saveString(app, app.getString(R.string.share_withdrawalPassword), "1");
    }

    /** The user's only investment (seed-invest.json's are dropped), in an open loan of its own. */
    private void investment(String amount, String date) {
        // Every investment of user 1001 is dropped first, so the new one alone decides the totals
        // and the trade list.
        server.state.list("investments").removeIf(o -> "1001".equals(((JSONObject) o).getString("userId")));
        JSONObject loan = new JSONObject();
        loan.put("loanId", "LT01");
        loan.put("loanStatus", "0");
        server.state.list("loans").add(loan);
        JSONObject inv = new JSONObject();
        inv.put("userId", "1001");
        inv.put("loanId", "LT01");
        inv.put("amount", amount);
        inv.put("createDate", date);
        server.state.list("investments").add(inv);
    }

    private JSONObject account() {
        // The entry found is edited in place by tests, and the income screen then shows those
        // edits.
        return server.state.find("assetAccounts", "userId", "1001");
    }

    /** The Assets tab's own view with that id (the other tabs have views of the same ids). */
    private View tab(int id) {
        // The first AssetsFragment with a view answers. If there is none, null is returned, and
        // tabText would then throw a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AssetsFragment && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private String tabText(int id) {
        return ((TextView) tab(id)).getText().toString();
    }

    /** The dialog on show with that message. */
    private static Dialog dialogSaying(String message) {
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals.
        Dialog[] found = new Dialog[1];
        List<String> seen = new ArrayList<>();
        try {
            waitFor(() -> {
                // seen is cleared on each poll, so the failure message lists the dialogs of the
                // last poll only.
                seen.clear();
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    View v = d.findViewById(R.id.message);
                    seen.add(d.getClass().getSimpleName() + ":" + d.isShowing() + ":" + (v == null ? null : ((TextView) v).getText()));
                    // Only a showing dialog with that exact message counts; if several match, the
                    // last one listed wins.
                    if (d.isShowing() && v != null && message.equals(((TextView) v).getText().toString())) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // waitFor signals a timeout with AssertionError, which is rethrown with the dialogs
            // seen, to show what was on screen instead.
            throw new AssertionError("no dialog saying " + message + " in " + seen);
        }
        return found[0];
    }

    /** The texts a list's rows show, without the list's own header and footer. */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        // Rows run from after the headers up to the count minus the footers. Each row is built
        // with getView and no reused view, so rows off screen are included too; with no adapter
        // the list is empty.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }
}
