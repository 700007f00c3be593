/*
 * Opens the card list from the Me tab and cycles its filter through the title's pop-up: unused,
 * used, expired and back to unused. For each filter it checks the header's count text and the
 * first card's title. It then taps a card, which opens TodayWebActivity with the page's address
 * passed through shared preferences. pick takes the most recent pop-up from the application's
 * shadow, so it must run right after the title is clicked.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.chaoaicai.module.card.CardListActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.CardDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardListTest extends MessagesTestSupport {

    @Test
    public void couponsShowByStatusAndAnExperienceCardOpensItsPage() {
        loggedIn();
        MainTabActivity main = mainTabs();
        click(meTab(main).findViewById(R.id.ll_card));
        CardListActivity cards = open(nextStarted(main));
        XListView list = (XListView) cards.findViewById(R.id.lst_card_list);
        TextView header = (TextView) cards.findViewById(R.id.tv_available_card);
        // Two unused cards must load before the header and titles are read.
        waitFor(() -> rows(list, CardDetail.class).size() == 2);
        assertNotNull(((ImageView) cards.findViewById(R.id.img_arrow)).getDrawable());
        assertEquals("有1张卡券即将过期", header.getText().toString());
        // Position 2 holds the first card, so two list positions come before the cards.
        assertEquals("10元红包", ((CardDetail) list.getItemAtPosition(2)).getTitle());

        pick(cards, R.id.rb_hasUsed);
        // The header text changes with the filter, so waiting on it shows that the used-card list
        // has been loaded.
        waitFor(() -> "有1张卡券已使用".equals(header.getText().toString()));
        assertEquals(1, rows(list, CardDetail.class).size());
        assertEquals("20元红包", ((CardDetail) list.getItemAtPosition(2)).getTitle());

        pick(cards, R.id.rb_outDate);
        waitFor(() -> "有1张卡券已过期".equals(header.getText().toString()));
        assertEquals("提现券", ((CardDetail) list.getItemAtPosition(2)).getTitle());

        pick(cards, R.id.rb_unUsed);
        waitFor(() -> rows(list, CardDetail.class).size() == 2);
        // Position 3 is the second unused card, whose tap opens a web page.
        list.performItemClick(null, 3, 0);
        Intent web = nextStarted(cards);
        assertEquals(TodayWebActivity.class.getName(), web.getComponent().getClassName());
        // The page address is read from shared preferences under setUrl, not from the intent's
        // extras.
        assertEquals(BASE + "h5/experience.html", SharePrefUtil.getString(app, "setUrl", ""));
    }

    /** Opens the type menu from the title and picks a type. */
    private void pick(CardListActivity cards, int type) {
        click(cards.findViewById(R.id.ll_title));
        // getLatestPopupWindow returns the last window shown in the app, so it has to be the type
        // menu that the click just opened.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(type).performClick();
    }
}
