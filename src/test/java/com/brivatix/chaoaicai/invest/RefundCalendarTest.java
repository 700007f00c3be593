/*
 * Checks the refund calendar reached from the Assets tile. It shifts one loan's release date so
 * that a refund falls in the current month, draws the calendar view so that it asks for that
 * month's details, and checks the month title and the refund row. It then taps the next month's
 * dot with touch events and expects the calendar query again. A second test empties the
 * investments and expects the progress dialog hidden once every request is answered. Both tests
 * count calls on the stub server by path instead of waiting fixed times.
 */
package com.brivatix.chaoaicai.invest;

import static com.brivatix.chaoaicai.invest.Screens.decor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.refundcalendar.RefundCalendarActivity;
import com.brivatix.chaoaicai.widget.MyProgressDialog;
import com.brivatix.model.refundcalendar.SplashData;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The refund calendar, from the Assets tab: the months, and the refunds of the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class RefundCalendarTest extends AppTestSupport {

    @Test
    public void theCalendarShowsTheRefundsOfTheMonth() {
        loggedIn();
        // the repaying plan was released a month before the first of this month, so its first
        // period falls on the first of this month
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // LocalDate.toString writes ISO yyyy-MM-dd, so the stored releaseTime is the first of last
        // month in that form; the edit must come before the calendar opens.
        server.state.find("loanDetails", "loanId", "L1003").put("releaseTime", first.minusMonths(1).toString());

        Intent next = MyInvestmentsTest.tapAssetsTile(R.id.sll_refundCalendar);
        assertEquals(RefundCalendarActivity.class.getName(), next.getComponent().getClassName());
        RefundCalendarActivity calendar = open(next);
        // The calendar is queried once on open; the count of 2 at the end is measured from this
        // first call.
        waitFor(() -> server.calls("assetsManagement/queryRefundCalendar.app") == 1);
        // the chosen month's refunds are asked for when the calendar is drawn
        View chart = calendar.findViewById(R.id.sv_calendar);
        waitFor(() -> {
            // The bitmap is one pixel larger than the view each way so createBitmap never gets a
            // zero width or height before layout; every retry draws again until the details query
            // has gone out.
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth() + 1, chart.getHeight() + 1, Bitmap.Config.ARGB_8888)));
            return server.calls("assetsManagement/queryRefundDetailInfos.app") == 1;
        });
        // %02d pads the month to two digits, so month 3 gives 03, and the title must equal the
        // whole string.
        String month = String.format("%d年%02d月待收款(元)", first.getYear(), first.getMonthValue());
        waitFor(() -> month.equals(((TextView) calendar.findViewById(R.id.tv_date)).getText().toString()));
        // The message argument prints every text on screen if the loan's name is missing.
        assertTrue(texts(decor(calendar)).toString(), texts(decor(calendar)).contains("优选计划B1601"));
        // 1/3期 is the first of three periods, which follows from the release date set above.
        assertTrue(texts(decor(calendar)).contains("1/3期"));

        // a tap on next month's dot marks it and asks for the calendar again
        List<SplashData> dots = ReflectionHelpers.getField(chart, "splashDataList");
        // The dot after the selected one is next month's. This needs one dot marked selected and
        // another after it in splashDataList, or get or the index lookup throws.
        SplashData nextMonth = dots.get(dots.indexOf(dots.stream().filter(SplashData::isSelected).findFirst().get()) + 1);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the dot's own coordinates, 50 ms apart, form a single tap on that
        // dot.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, nextMonth.getX(), nextMonth.getY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, nextMonth.getX(), nextMonth.getY(), 0));
        assertTrue(nextMonth.isClicked());
        // The second calendar query comes from the tap, not from the first load.
        waitFor(() -> server.calls("assetsManagement/queryRefundCalendar.app") == 2);
    }

    @Test
    public void withNoRefundsTheProgressGoesAway() {
        loggedIn();
        // With the investments list cleared before the tile is tapped, the calendar query returns
        // no refunds.
        server.state.list("investments").clear();
        open(MyInvestmentsTest.tapAssetsTile(R.id.sll_refundCalendar));
        // The latest dialog is taken right after open, while the screen is still loading and
        // showing its progress.
        MyProgressDialog progress = (MyProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> server.calls("assetsManagement/queryRefundCalendar.app") == 1);
        // allAnswered lets every pending request finish, so the progress dialog is not checked
        // while a request is still in flight.
        allAnswered();
        assertFalse(progress.isShowing());
    }
}
