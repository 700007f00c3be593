package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.AppTestSupport.nextStarted;
import static com.brivatix.chaoaicai.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
        ListView[] list = new ListView[1];
        waitFor(() -> (list[0] = listWith(main.getWindow().getDecorView(), loanId)) != null);
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            Object item = list[0].getAdapter().getItem(i);
            if (item instanceof LoanInfoData && loanId.equals(((LoanInfoData) item).getLoanId())) {
                list[0].performItemClick(null, i, i);
                break;
            }
        }
        return nextStarted(main);
    }

    /** The paged list (not the Today tab's short ones) under a view that holds the loan of the given id. */
    static ListView listWith(View root, String loanId) {
        if (root instanceof com.brivatix.common.custome.xListView.XListView && ((ListView) root).getAdapter() != null) {
            ListView l = (ListView) root;
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                Object item = l.getAdapter().getItem(i);
                if (item instanceof LoanInfoData && loanId.equals(((LoanInfoData) item).getLoanId())) {
                    return l;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = listWith(g.getChildAt(i), loanId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of a list that are of the given type. */
    static <T> java.util.List<T> rows(ListView list, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item)) {
                out.add(type.cast(item));
            }
        }
        return out;
    }

    /** The rows of the given type in the lists under a view. */
    static <T> java.util.List<T> rowsUnder(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (root instanceof ListView) {
            out.addAll(rows((ListView) root, type));
        } else if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(rowsUnder(g.getChildAt(i), type));
            }
        }
        return out;
    }

    /** The first shown view under root with the given text. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits as a user does between two taps: xUtils drops a click on a view it bound that comes
     * within 300 ms (by the wall clock) of the click before, and the app's DoubleClickUtil one
     * within 800 ms (by the uptime clock, which stands still in a test unless moved on).
     */
    static void later() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }
}
