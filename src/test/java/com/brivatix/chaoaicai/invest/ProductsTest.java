package com.brivatix.chaoaicai.invest;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.model.LoanInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Products tab: the loans of each type, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends FreshStart {

    @Test
    public void eachTypeListsItsLoansPageByPage() {
        // eight more plans, twelve in all: a full page and two more
        for (int i = 1; i <= 8; i++) {
            JSONObject loan = (JSONObject) server.state.find("loans", "loanId", "L1002").clone();
            loan.put("loanId", "L15" + i);
            loan.put("title", "优选计划D150" + i);
            loan.remove("recommend");
            server.state.list("loans").add(loan);
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.rb_moneyManaged).performClick();
        waitFor(() -> Screens.listWith(main.getWindow().getDecorView(), "L158") != null);
        XListView plans = (XListView) Screens.listWith(main.getWindow().getDecorView(), "L158");
        assertEquals(10, Screens.rows(plans, LoanInfoData.class).size());
        plans.getmFooterView().performClick();
        waitFor(() -> Screens.rows(plans, LoanInfoData.class).size() == 12);

        // the single loans' tab
        main.findViewById(R.id.rb_spreadType).performClick();
        waitFor(() -> Screens.listWith(main.getWindow().getDecorView(), "L0001") != null);
        ListView single = Screens.listWith(main.getWindow().getDecorView(), "L0001");
        assertEquals(3, Screens.rows(single, LoanInfoData.class).size());
    }
}
