/*
 * Walks the Assets tab from the my-investments list, through its status pop-up and one repaying
 * investment's detail, to that loan's repayment plan. Each screen comes from the intent the
 * previous one started and is then opened with open. The test waits on counts of model rows in the
 * lists rather than on time, because the lists fill only after their requests return.
 * tapAssetsTile is shared with RefundCalendarTest, which opens the refund calendar's tile with it.
 */
package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.invest.Screens.decor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.asset.NewMyInvestmentActivity;
import com.brivatix.chaoaicai.module.invest.InvestBaseInfoActivity;
import com.brivatix.chaoaicai.module.invest.MyInvestDetailActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.model.MyLoanInfoEntity;
import com.brivatix.model.RepaymentPlanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My investments by status, and one investment's detail, from the Assets tab. */
@RunWith(RobolectricTestRunner.class)
public class MyInvestmentsTest extends AppTestSupport {

    /** Opens the Assets tab and taps the tile of the given id; returns the screen it starts. */
    static Intent tapAssetsTile(int tile) {
        // setup() takes the activity through create, start and resume, so the tab buttons exist
        // before the click below.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.rb_assets).performClick();
        // The tile is looked up again after the wait because it exists only once the Assets
        // content has been built; clicking earlier would hit null.
        waitFor(() -> main.findViewById(tile) != null);
        main.findViewById(tile).performClick();
        // nextStarted gives back the intent that main started, so callers check its component and
        // then launch it with open.
        return nextStarted(main);
    }

    @Test
    public void myInvestmentsByStatusAndOneInvestmentsDetail() {
        // The investment list belongs to the logged-in user and comes from the stub server's
        // state.
        loggedIn();
        Intent next = tapAssetsTile(R.id.sll_myMomeyManage);
        assertEquals(NewMyInvestmentActivity.class.getName(), next.getComponent().getClassName());
        NewMyInvestmentActivity mine = open(next);
        ListView list = mine.findViewById(R.id.lst_card_list);
        // All three investments show before any status is picked; picking the repaying status
        // below cuts the list to one.
        waitFor(() -> rows(list, MyLoanInfoEntity.class).size() == 3);
        // the back and the status menu's arrow have pictures
        assertTrue(mine.<ImageView>findViewById(R.id.iv_back).getDrawable() != null && mine.<ImageView>findViewById(R.id.img_incestarrow).getDrawable() != null);

        // the repaying ones
        click(mine, R.id.ll_title);
        // The menu is read by reflection from the static field cardTypePopupWindow, because
        // clicking the title shows it but hands nothing back.
        PopupWindow popup = org.robolectric.util.ReflectionHelpers.getStaticField(com.brivatix.common.custome.InvestmentTypePopupWindow.class, "cardTypePopupWindow");
        popup.getContentView().findViewById(R.id.rb_repaymentIn).performClick();
        waitFor(() -> rows(list, MyLoanInfoEntity.class).size() == 1);
        // The status title must now read the repaying label as well as the list holding one row.
        assertTrue(texts(decor(mine)).contains("还款中"));
        MyLoanInfoEntity repaying = rows(list, MyLoanInfoEntity.class).get(0);
        assertEquals("优选计划B1601", repaying.getLoanName());

        // Position 1 is used for the single repaying row, so the list's position 0 is taken by a
        // view before the data rows.
        View row = list.getChildAt(1);
        // isShown requires the row and every parent to be visible, so the click lands on a row a
        // user could see.
        assertTrue(row != null && row.isShown());
        list.performItemClick(row, 1, 1);
        next = nextStarted(mine);
        assertEquals(MyInvestDetailActivity.class.getName(), next.getComponent().getClassName());
        MyInvestDetailActivity detail = open(next);
        // Waiting for the repayment-method label marks the detail as loaded before the amounts are
        // checked.
        waitFor(() -> texts(decor(detail)).contains("还款方式(等额本息)"));
        assertTrue(texts(decor(detail)).contains("5,000.00"));
        // Each label and value must pass assertReadable, which is more than merely appearing among
        // the window's texts.
        for (String shown : new String[] {"投资金额(元)", "5,000.00", "9.00%", "3个月", "认购成功", "起息日"}) {
            assertReadable(decor(detail), shown);
        }

        // the loan's repayment plan, from the investment's detail
        click(detail, R.id.tv_repayPlan);
        next = nextStarted(detail);
        assertEquals(InvestBaseInfoActivity.class.getName(), next.getComponent().getClassName());
        InvestBaseInfoActivity loan = open(next);
        // The plan's three periods are found as RepaymentPlanData rows in any list under the
        // window, through Screens.rowsUnder.
        waitFor(() -> Screens.rowsUnder(decor(loan), RepaymentPlanData.class).size() == 3);
    }
}
