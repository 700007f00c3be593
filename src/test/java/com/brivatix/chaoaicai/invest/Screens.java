package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.AppTestSupport.nextStarted;
import static com.brivatix.chaoaicai.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.model.LoanInfoData;

import org.robolectric.Robolectric;

/** Steps the invest area's tests share: the Products tab and finding views. */
final class Screens {

    private Screens() {
    }

    /**
     * Opens the main tabs, goes to Products, picks the tab of the given radio button and taps the
     * loan of the given id; returns the intent of the screen that this starts.
     */
    static Intent tapProduct(int typeButton, String loanId) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.rb_moneyManaged).performClick();
        waitFor(() -> main.findViewById(typeButton) != null);
        main.findViewById(typeButton).performClick();
        return tapLoan(main, loanId);
    }

    /** Taps the row of the loan of the given id in the paged list that holds it; returns the screen this starts. */
    static Intent tapLoan(Activity screen, String loanId) {
        ListView[] list = new ListView[1];
        waitFor(() -> (list[0] = listWith(decor(screen), loanId)) != null);
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            Object item = list[0].getAdapter().getItem(i);
            if (item instanceof LoanInfoData && loanId.equals(((LoanInfoData) item).getLoanId())) {
                list[0].performItemClick(null, i, i);
                break;
            }
        }
        return nextStarted(screen);
    }

    /** The paged list (not the Today tab's short ones) under a view that holds the loan of the given id. */
    static ListView listWith(View root, String loanId) {
        return (ListView) AppTestSupport.views(root).stream()
                .filter(v -> v instanceof com.brivatix.common.custome.xListView.XListView
                        && rowsUnder(v, LoanInfoData.class).stream().anyMatch(loan -> loanId.equals(loan.getLoanId())))
                .findFirst().orElse(null);
    }

    /** The rows of the given type in the lists under a view. */
    static <T> java.util.List<T> rowsUnder(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        for (View v : AppTestSupport.views(root)) {
            if (v instanceof ListView) {
                out.addAll(AppTestSupport.rows((ListView) v, type));
            }
        }
        return out;
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }
}
