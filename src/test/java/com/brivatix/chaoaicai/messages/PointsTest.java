/*
 * Walks the points section from the Me tab. The test checks the total, today's gain and the three
 * flow rows on the points screen, then opens the full record list and the explanation page. From
 * the Me tab it then opens the level page and the gift shop. The points screen and the Me tab stay
 * open the whole time, and each new screen is the next activity they started. Several values
 * arrive from the server later, so the test waits for them before asserting.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouDetialActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouLevelActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaodouExplainActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.DiftsActivity;
import com.brivatix.chaoaicai.phasetwo.model.CoinMessage;
import com.brivatix.common.custome.xListView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsTest extends MessagesTestSupport {

    @Test
    public void pointsShowTheirTotalAndFlowAndLeadToTheirRecordsExplanationLevelAndGiftShop() {
        // The user must be logged in, because the explanation and shop URLs carry the user id and
        // token.
        loggedIn();
        MainTabActivity main = mainTabs();
        View me = meTab(main);
        click(me.findViewById(R.id.ll_superBean));
        ChaoDouActivity points = open(nextStarted(main));
        TextView total = (TextView) points.findViewById(R.id.getdoutal);
        // The total comes from the server after the screen opens, so the test waits until it reads
        // 55.
        waitFor(() -> "55".equals(total.getText().toString()));
        assertEquals("今日获取  0  豆", ((TextView) points.findViewById(R.id.getdaydou)).getText().toString());
        XListView flow = (XListView) points.findViewById(R.id.chaodou_xListview);
        // The flow list on the main points screen already holds the server's three records.
        assertEquals(3, rows(flow, CoinMessage.class).size());
        assertEquals("签到奖励", ((CoinMessage) flow.getItemAtPosition(2)).getCoinName());

        // The more-records button opens the full list, which loads its rows on its own.
        points.findViewById(R.id.more_record).performClick();
        ChaoDouDetialActivity records = open(nextStarted(points));
        XListView all = (XListView) records.findViewById(R.id.chaodoudetail_xListview);
        // The same three records must reach the detail list before a row is read.
        waitFor(() -> rows(all, CoinMessage.class).size() == 3);
        assertEquals("兑换礼品", ((CoinMessage) all.getItemAtPosition(3)).getCoinName());

        // the explanation button shows its picture
        assertTrue(((android.widget.ImageView) points.findViewById(R.id.load_chaodou)).getDrawable() != null);
        points.findViewById(R.id.load_chaodou).performClick();
        ChaodouExplainActivity explain = open(nextStarted(points));
        // The explanation page is loaded with the user id 1001, the token token-1001 and
        // source=android appended as query parameters.
        assertEquals(BASE + "h5/coinExplain.html?userId=1001&loginToken=token-1001&source=android",
                shadowOf((WebView) explain.findViewById(R.id.explain_load)).getLastLoadedUrl());

        // the level shows once the user's details are in
        waitFor(() -> me.findViewById(R.id.tv_level).isShown());
        click(me.findViewById(R.id.tv_level));
        Intent level = nextStarted(main);
        // Checks the intent's target before opening it, so a wrong screen fails with a clear
        // message instead of a cast error.
        assertEquals(ChaoDouLevelActivity.class.getName(), level.getComponent().getClassName());
        ChaoDouLevelActivity levels = open(level);
        assertEquals("等级说明", ((TextView) levels.findViewById(R.id.tvTopTitle)).getText().toString());
        assertTrue(levels.findViewById(R.id.btnTopLeftH5).isShown() && levels.findViewById(R.id.btnTopLeftH5).getBackground() instanceof BitmapDrawable);
        // Only the URL's start is checked, so the query that follows it can vary.
        assertTrue(shadowOf((WebView) levels.findViewById(R.id.explain_load)).getLastLoadedUrl().startsWith(BASE + "h5/level.html"));

        // The shop link also sits on the Me tab, so the test starts from the main tabs again.
        click(me.findViewById(R.id.tv_integralShop));
        DiftsActivity shop = open(nextStarted(main));
        WebView page = (WebView) shop.findViewById(R.id.gift_load);
        // The shop sets its URL later, so the test waits for it to be non-null before calling
        // startsWith on it.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(BASE + "h5/coinExchange.html?userId=1001"));
    }
}
