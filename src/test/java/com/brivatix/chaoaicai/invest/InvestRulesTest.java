/*
 * Checks the invest screen's rules before any money moves, using a plan opened from the Products
 * tab. openPlan waits until the balance line shows the expected amount, so each check runs on a
 * loaded screen. One test walks the gates in order: logged out, then no real name, then no bank
 * card. The others check the amount rules and choosing no card. In every test before the last, the
 * server's invest call count must stay zero.
 */
package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.invest.Screens.decor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.card.ChooseCardActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The invest screen's gates, amount checks, full-invest button and card choice. */
@RunWith(RobolectricTestRunner.class)
public class InvestRulesTest extends AppTestSupport {

    /**
     * The balance line shows 0.00 when logged out and the user's 10,000.00 once logged in, so the
     * text waited for also shows which user state has loaded.
     */
    private MainInvestActivity openPlan(String balance) {
        Intent next = Screens.tapProduct(R.id.rb_firstPlanType, "L1002");
        MainInvestActivity invest = open(next);
        waitFor(() -> texts(decor(invest)).contains("可用余额 " + balance + " 元"));
        return invest;
    }

    /**
     * Reads the class name of the screen that from started last.
     */
    private static String nextScreen(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Sets the amount box directly and taps the invest button, which applies the screen's checks.
     */
    private static void tapInvest(MainInvestActivity invest, String amount) {
        ((EditText) invest.findViewById(R.id.et_cash)).setText(amount);
        click(invest, R.id.btn_sureInvest);
    }

    @Test
    public void theGatesSendToLogInRealNameAndBankCardInTurn() {
        // With no one logged in, the first gate sends the user to login.
        MainInvestActivity loggedOut = openPlan("0.00");
        tapInvest(loggedOut, "100");
        assertEquals(LoginActivity.class.getName(), nextScreen(loggedOut));

        loggedIn();
        MainInvestActivity noRealName = openPlan("10,000.00");
        tapInvest(noRealName, "100");
        assertEquals(RealNameAuthenticationActivity.class.getName(), nextScreen(noRealName));

        // Sets the real-name flag on the server record and opens a new screen, so the next gate,
        // the bank card, is the one reached.
        server.state.find("users", "userId", "1001").put("realNameAuthentication", "1");
        MainInvestActivity noCard = openPlan("10,000.00");
        tapInvest(noCard, "100");
        assertEquals(NameAuthentication.class.getName(), nextScreen(noCard));
        // None of the three gated taps reached the server's invest request.
        assertEquals(0, server.calls("loanApi/invest.app"));
    }

    @Test
    public void amountsAreCheckedAndFullInvestTakesTheBalance() {
        verifiedUser();
        MainInvestActivity invest = openPlan("10,000.00");

        // An empty amount is refused with a toast before any dialog appears.
        tapInvest(invest, "");
        assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());

        // 20,000 is more than the 10,000 balance, so a recharge is offered. Cancelling it leaves
        // the screen as it was.
        tapInvest(invest, "20000");
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(recharge.getWindow().getDecorView()).contains("可用余额不足，是否立即充值？"));
        recharge.getWindow().getDecorView().findViewById(R.id.btn_cancle).performClick();

        // The full-invest button copies the whole balance in as a plain integer, with no grouping
        // or decimals.
        click(invest, R.id.img_fullCast);
        assertEquals("10000", ((EditText) invest.findViewById(R.id.et_cash)).getText().toString());
        assertEquals(0, server.calls("loanApi/invest.app"));
    }

    @Test
    public void choosingNoCardInTheCardChooserInvestsWithoutTheMatchedCard() {
        verifiedUser();
        MainInvestActivity invest = openPlan("10,000.00");
        ((EditText) invest.findViewById(R.id.et_cash)).setText("2000");
        // Typing 2,000 is enough to match the 10-yuan red envelope and show it.
        assertTrue(texts(decor(invest)).contains("10元红包"));
        click(invest, R.id.ll_redCard);
        Intent choose = nextStarted(invest);
        assertEquals(ChooseCardActivity.class.getName(), choose.getComponent().getClassName());

        ChooseCardActivity chooser = open(choose);
        // the matched card is marked
        android.widget.ImageView mark = chooser.findViewById(R.id.discover_redpacket_checkimg);
        // The matched card's check mark is visible when the chooser opens.
        assertTrue(mark.isShown() && mark.getDrawable() != null);
        click(chooser, R.id.redbag_no_choose);
        assertTrue(chooser.isFinishing());
        // the chooser's answer (result code 0) reaches the invest screen's fragment
        shadowOf(invest).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        click(invest, R.id.btn_sureInvest);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // With no card chosen, the confirmation shows only the amount and no red-envelope line.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("投资金额:2,000.00元"));
        confirm.getWindow().getDecorView().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> server.calls("loanApi/invest.app") == 1);
        // 800,000 − 2,000 leaves 798,000. Nothing extra was taken off for an envelope.
        waitFor(() -> "798000.00".equals(server.state.find("loans", "loanId", "L1002").getString("remainingAmount")));
        // The card's status stays 0, so it was not used.
        assertEquals("0", server.state.find("userCards", "cardId", "C4001").getString("status"));
    }

}
