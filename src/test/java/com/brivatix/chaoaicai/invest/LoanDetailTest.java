/*
 * Opens loan details from the Products tab and checks the screens that show them. An open single
 * loan goes through its invest screen to the borrower and bid-record tabs. A repaying plan and a
 * full new-user loan open the closed-loan screen straight away, with their intro, repayment plan
 * and records. allAnswered is called before the tabs are tapped, so they switch over loaded data.
 */
package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.invest.Screens.decor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatix.model.InvestRrecordResp;
import com.brivatix.model.RepaymentPlanData;

import java.util.Map;


import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.discover.DiscoverLoanOverActivity;
import com.brivatix.chaoaicai.module.invest.InvestBaseInfoActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A loan's details: from its invest screen, and a closed loan from the Products list. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailTest extends AppTestSupport {

    @Test
    public void loanDetailsShowTheBorrowerAndTheRecords() {
        // The spread-type tab lists single loans such as L0001.
        Intent next = Screens.tapProduct(R.id.rb_spreadType, "L0001");
        MainInvestActivity invest = open(next);
        waitFor(() -> server.calls("loanApi/queryLoanInfo.app") == 1);
        allAnswered();
        invest.findViewById(R.id.tv_tenderDetail).performClick();
        next = nextStarted(invest);
        assertEquals(InvestBaseInfoActivity.class.getName(), next.getComponent().getClassName());
        InvestBaseInfoActivity detail = open(next);
        waitFor(() -> texts(decor(detail)).contains("购车周转，车辆抵押"));
        // Switching to bid records brings up their amounts, 35,000.00 among them.
        click(withText(decor(detail), "投标记录"));
        waitFor(() -> texts(decor(detail)).contains("35,000.00"));
        // the chosen tab stands apart from the other
        assertNotEquals(((TextView) withText(decor(detail), "投标记录")).getCurrentTextColor(), ((TextView) withText(decor(detail), "借款人信息")).getCurrentTextColor());
    }

    @Test
    public void aRepayingLoanShowsItsProductRecordsAndPlan() {
        // a year's plan: a full first page of 10 rows, so more can be loaded
        server.state.find("loans", "loanId", "L1003").put("deadline", "12");
        Intent next = Screens.tapProduct(R.id.rb_firstPlanType, "L1003");
        assertEquals(DiscoverLoanOverActivity.class.getName(), next.getComponent().getClassName());
        DiscoverLoanOverActivity over = open(next);
        waitFor(() -> texts(decor(over)).contains("优选计划分散投资于多笔经过审核的借款，按月等额收回本息。"));
        allAnswered();
        click(over, R.id.repay_btn_repayRe);
        ListView list = over.findViewById(R.id.repay_xListview);
        waitFor(() -> rows(list, RepaymentPlanData.class).size() == 10);
        // Rows are in order, so the third row is period 3.
        assertEquals("3", rows(list, RepaymentPlanData.class).get(2).getLoanDuration());
        // scrolled to the end, the next page is asked for, and the tab left before it is shown
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        list.setSelection(all.getCount() - 1);
        settle(over);
        // Tapping the footer asks for page 2, which makes two repayment-plan calls in all.
        click(all.getView(all.getCount() - 1, null, list));
        waitFor(() -> server.calls("loanApi/queryRepaymentPlan.app") == 2);
        allAnswered();
        // Switching to the loan records afterwards must show those records, not the repayment
        // rows.
        click(over, R.id.repay_btn_loanRe);
        waitFor(() -> rows(list, InvestRrecordResp.class).size() == 2);
        // The second of the two records is for 495,000.
        assertEquals("495000.00", rows(list, InvestRrecordResp.class).get(1).getAmount());
    }

    @Test
    public void aFullNewUserLoanShowsItsIntroAndNoRecords() {
        // L2003 is full, so its new-user tab row opens the closed-loan screen instead of the
        // invest screen.
        DiscoverLoanOverActivity over = open(Screens.tapProduct(R.id.rb_newHandType, "L2003"));
        WebView intro = over.findViewById(R.id.repay_webview);
        // String.valueOf turns a null URL into "null", so the check keeps waiting rather than
        // throwing while nothing has loaded.
        waitFor(() -> String.valueOf(shadowOf(intro).getLastLoadedUrl()).endsWith("/h5/novice.html"));
        // an https intro page lets in no plain http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, intro.getSettings().getMixedContentMode());
        allAnswered();
        click(over, R.id.repay_btn_loanRe);
        ListView list = over.findViewById(R.id.repay_xListview);
        // A loan with no records gets a single placeholder row whose item is a Map.
        waitFor(() -> rows(list, Map.class).size() == 1);
        // The placeholder row is built from the wrapped adapter, so position 0 is that row and not
        // a header.
        ImageView none = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.iv_nodata);
        assertEquals(R.drawable.nodata_record, shadowOf(none.getDrawable()).getCreatedFromResId());
    }
}
