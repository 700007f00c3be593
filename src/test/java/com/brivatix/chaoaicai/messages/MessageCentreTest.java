/*
 * Opens the message centre from the Today tab's speaker button and goes through its three tabs,
 * notices, news and personal messages, checking read state through DBHelper for the first two and
 * through the stub server's readFlag for the third. Further tests cover a notice read on the fifth
 * day across a restart, the logged-out personal tab, and a retry after a failed load of the second
 * page. Tabs are switched by clicking children of the static MainMessageActivity.mylayout,
 * followed by settle. message reads one stored message from the stub state, or null once it has
 * been deleted.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.home.today.TodayFragment;
import com.brivatix.chaoaicai.message.MainMessageActivity;
import com.brivatix.chaoaicai.message.MessLoadHtml;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.model.MessageDetail;
import com.brivatix.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends MessagesTestSupport {

    @Test
    public void speakerOpensNoticesNewsAndMessagesWhichAreReadOnTapAndAllAtOnce() {
        loggedIn();
        MainTabActivity main = mainTabs();
        TodayFragment today = fragment(main, TodayFragment.class);
        today.getView().findViewById(R.id.btnTopRight).performClick();
        MainMessageActivity centre = open(nextStarted(main));

        // 公告: the server's notices, all unread, kept in the local database
        XListView notices = (XListView) centre.findViewById(R.id.notice_meg_lv);
        // Notices land in the local database, so read state is checked there rather than on the
        // server.
        waitFor(() -> rows(notices, Notice.class).size() == 3);
        assertTrue(DBHelper.hasUnReadMsg(Notice.class));
        // Position 1 is the first notice; its id travels to MessLoadHtml under InnerMessageId.
        notices.performItemClick(null, 1, 0);
        Intent detail = nextStarted(centre);
        assertEquals(MessLoadHtml.class.getName(), detail.getComponent().getClassName());
        assertEquals("N3001", detail.getExtras().getString("InnerMessageId"));
        // Read all clears every unread notice in the database, not only the one just tapped.
        click(centre.findViewById(R.id.tv_msg_readall));
        assertTrue(!DBHelper.hasUnReadMsg(Notice.class));

        // 资讯: banners above the news
        MainMessageActivity.mylayout.getChildAt(1).performClick();
        // settle lets the tab switch finish before the news list is looked up.
        settle(centre);
        XListView news = (XListView) centre.findViewById(R.id.lv_info);
        waitFor(() -> rows(news, NewsInfo.class).size() == 3);
        assertEquals("I5001", ((NewsInfo) news.getItemAtPosition(2)).getBrandId());
        // the type flags are drawn on a light tag, so that their coloured text can be read
        int tag = ((android.graphics.drawable.BitmapDrawable) withText(news, "活动").getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(Integer.toHexString(tag), android.graphics.Color.luminance(tag) > 0.8f);
        assertTrue(DBHelper.hasUnReadMsg(NewsInfo.class));
        click(centre.findViewById(R.id.tv_msg_readall));
        assertTrue(!DBHelper.hasUnReadMsg(NewsInfo.class));

        // 个人: the user's messages; a tap reads one on the server, a long press deletes one
        MainMessageActivity.mylayout.getChildAt(2).performClick();
        settle(centre);
        XListView messages = (XListView) centre.findViewById(R.id.meg_lv);
        waitFor(() -> rows(messages, MessageDetail.class).size() == 3);
        messages.performItemClick(null, 1, 0);
        // Tapping position 1 marks only M2001 read on the server; M2002 stays at 0 until read all.
        waitFor(() -> "1".equals(message("M2001").getString("readFlag")));
        assertEquals("0", message("M2002").getString("readFlag"));
        click(centre.findViewById(R.id.tv_msg_readall));
        waitFor(() -> "1".equals(message("M2002").getString("readFlag")));

        // Position 3 is the third message, M2003; the long-press listener is called directly and
        // then shows an alert with a delete entry.
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 3, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.tv_delete_msg).performClick();
        waitFor(() -> message("M2003") == null);
        // The row goes from the list as well as from the server's state.
        waitFor(() -> rows(messages, MessageDetail.class).size() == 2);
    }

    @Test
    public void aNoticeReadOnItsFifthDayStaysRead() {
        // late on the day five days ago: the app no longer keeps its read state (DBHelper purges by day)
        JSONObject late = new JSONObject();
        late.put("innerMessageId", "N3009");
        late.put("messageTitle", "周末客服时间调整");
        // A time of 23:59:59 puts the notice at the very end of the day five days ago.
        late.put("createTime", java.time.LocalDate.now().minusDays(5) + " 23:59:59");
        // The server is left with this single notice before the tabs open.
        server.state.list("notices").clear();
        server.state.list("notices").add(late);
        MainTabActivity main = mainTabs();
        click(fragment(main, TodayFragment.class).getView().findViewById(R.id.btnTopRight));
        MainMessageActivity centre = open(nextStarted(main));
        XListView notices = (XListView) centre.findViewById(R.id.notice_meg_lv);
        waitFor(() -> rows(notices, Notice.class).size() == 1);
        notices.performItemClick(null, 1, 0);

        // the app started again: the Today screen shows no unread dot
        int lists = server.calls("innerMessageApi/queryNoticeList.app");
        MainTabActivity again = mainTabs();
        waitFor(() -> server.calls("innerMessageApi/queryNoticeList.app") > lists);
        allAnswered();
        // The unread dot stays gone only if the tap's read state survived the new list coming in.
        assertEquals(View.GONE, fragment(again, TodayFragment.class).getView().findViewById(R.id.tv_message).getVisibility());
    }

    @Test
    public void loggedOutThePersonalTabAsksForTheLogInAndLoadsNothing() {
        // There is no loggedIn here; unPush 0 opens the centre directly.
        Intent i = new Intent(app, MainMessageActivity.class);
        i.putExtra("unPush", "0");
        MainMessageActivity centre = open(i);
        MainMessageActivity.mylayout.getChildAt(2).performClick();
        settle(centre);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_msg_login).getVisibility());
        // Zero page queries means the logged-out tab never asks the server for messages.
        assertEquals(0, server.calls("innerMessageApi/queryMsgPage.app"));
        click(centre.findViewById(R.id.login_msgbtn));
        assertEquals(com.brivatix.chaoaicai.login.LoginActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
    }

    @Test
    public void aRetryAfterAFailedLoadMoreShowsTheFirstPageOnce() {
        loggedIn();
        // Nine copies of M2003 with new ids bring the three stored messages to 12, so the first
        // page of 10 leaves 2 for the next.
        for (int n = 0; n < 9; n++) { // 12 messages: more than a page of 10
            server.state.list("innerMessages").add(((JSONObject) message("M2003").clone()).fluentPut("innerMessageId", "M210" + n));
        }
        MainMessageActivity centre = open(new Intent(app, MainMessageActivity.class).putExtra("unPush", "0"));
        MainMessageActivity.mylayout.getChildAt(2).performClick();
        settle(centre);
        XListView messages = (XListView) centre.findViewById(R.id.meg_lv);
        waitFor(() -> rows(messages, MessageDetail.class).size() == 10);
        String page = "innerMessageApi/queryMsgPage.app";
        // The real handler is kept so the finally block can restore it even if the wait fails.
        StubServer.Handler real = server.handler(page);
        server.on(page, r -> StubServer.fail("API-CHAOAICAI-0001", "系统繁忙"));
        try {
            // The footer click asks for page two, which the failing handler answers with an error,
            // and the error image appears.
            messages.getmFooterView().performClick();
            waitFor(() -> centre.findViewById(R.id.eeorimage).isShown());
        } finally {
            server.on(page, real);
        }
        click(centre.findViewById(R.id.eeorimage));
        // Three calls: the first page, the failed load-more, and the retry.
        waitFor(() -> server.calls(page) == 3);
        allAnswered();
        // A retry that added the first page again would show 20 rows; exactly 10 are expected.
        assertEquals("the first page, once", 10, rows(messages, MessageDetail.class).size());
    }

    private JSONObject message(String id) {
        return server.state.find("innerMessages", "innerMessageId", id);
    }
}
