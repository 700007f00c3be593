/*
 * Follows one investment from the Products tab to the result screen. It opens plan L1002 for a
 * verified user and checks the plan's details. It then invests 2,000 with the matched red envelope
 * and checks the balance, the loan, the investment record and the card on the server, then what
 * the result screen shows.
 */
package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.invest.Screens.decor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.asset.InvestmentSuccesActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Investing in a loan: from the Products tab to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest extends AppTestSupport {

    @Test
    public void investingLowersTheBalanceAndTheLoanAndShowsTheResult() {
        JSONObject user = verifiedUser();
        Intent next = Screens.tapProduct(R.id.rb_firstPlanType, "L1002");
        assertEquals(MainInvestActivity.class.getName(), next.getComponent().getClassName());
        MainInvestActivity invest = open(next);
        waitFor(() -> texts(decor(invest)).contains("可用余额 10,000.00 元"));
        for (String shown : new String[] {"投资期限", "6个月", "剩余可投(元)", "800000.00"}) {
            // Each label or value must be readable on screen, not just present in the view tree.
            assertReadable(decor(invest), shown);
        }

        // an amount starting with 0 is wiped, and the income shown is that of the empty box
        ((EditText) invest.findViewById(R.id.et_cash)).setText("0500");
        // "0500" starts with 0, so the box is cleared rather than reading it as 500.
        assertEquals("", text(invest, R.id.et_cash));
        assertEquals("参考总收益 0.00 元", text(invest, R.id.tv_expectedTotalIncome));
        ((EditText) invest.findViewById(R.id.et_cash)).setText("2000");
        click(invest, R.id.btn_sureInvest);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // the 10 yuan red envelope (from 1000 up) was matched to the amount
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("投资金额:2,000.00元\n使用红包：10.00元"));
        confirm.getWindow().getDecorView().findViewById(R.id.btn_sure).performClick();

        next = nextStarted(invest);
        assertEquals(InvestmentSuccesActivity.class.getName(), next.getComponent().getClassName());
        // 10,000 − 2,000 leaves 8,000 in the balance. The envelope does not come out of the
        // balance.
        assertEquals("8000.00", user.getString("availableAmount"));
        // 800,000 − 2,000 − 10 = 797,990: the loan is lowered by the amount plus the envelope.
        assertEquals("797990.00", server.state.find("loans", "loanId", "L1002").getString("remainingAmount"));
        // The investment record is found by the envelope card's id, which ties the envelope to
        // this investment.
        JSONObject record = server.state.find("investments", "redenvelopeId", "C4001");
        assertEquals("2000.00", record.getString("amount"));
        // Status 1 marks the card as used, where choosing no card leaves it at 0.
        assertEquals("1", server.state.find("userCards", "cardId", "C4001").getString("status"));

        InvestmentSuccesActivity result = open(next);
        // The result screen's banner request is made exactly once on opening.
        waitFor(() -> server.calls("todayApi/getInvestResultPageBanner.app") == 1);
        assertTrue(texts(decor(result)).contains("优选计划A1702"));
        // The total invested is shown as the amount plus the envelope: 2,000 + 10 = 2,010.
        assertTrue(texts(decor(result)).contains("¥ 2010.00 (2000.00+10)"));
    }
}
