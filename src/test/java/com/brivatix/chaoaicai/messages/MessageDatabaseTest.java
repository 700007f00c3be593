/*
 * Checks how the message centre merges server notices and news with their read state kept in the
 * local database. It first stores a six-day-old unread notice straight through DBHelper and then
 * opens the notices tab, expecting that row to be purged, only the recent server notice kept and
 * unread, and the older ones shown as read. The news tab is opened twice, and only the item tapped
 * in between comes back read. openCentre picks the starting tab through the unPush extra, 0 for
 * notices and 1 for news.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.message.MainMessageActivity;
import com.brivatix.common.custome.xListView.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest extends MessagesTestSupport {

    @Test
    public void noticesKeepTheirReadStateByIdAndRowsFiveDaysOlderThanTheServerAreDropped() {
        // a notice the phone stored six days ago and never read
        Notice old = new Notice();
        old.setInnerMessageId("N0001");
        old.setIsOverDue("Y");
        // 6L keeps the product in long arithmetic; 6 × 86400000 ms is six days before now.
        old.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 6L * 86400000)));
        LinkedList<Notice> stored = new LinkedList<>();
        stored.add(old);
        // Passing the list through getNoticesWithState is what stores the old notice, as the exist
        // check below shows.
        DBHelper.getNoticesWithState(stored);
        assertTrue(DBHelper.exist(old, "N0001"));

        MainMessageActivity centre = openCentre("0");
        XListView notices = (XListView) centre.findViewById(R.id.notice_meg_lv);
        // Waiting for the three server notices means the merge and purge have already run.
        waitFor(() -> rows(notices, Notice.class).size() == 3);
        // the old row is gone; of the server's notices only the one of the last five days is kept
        // (unread), the older ones show as read
        assertFalse(DBHelper.exist(old, "N0001"));
        assertTrue(DBHelper.exist(old, "N3001"));
        assertFalse(DBHelper.exist(old, "N3002"));
        // Status 0 is unread and 1 is read; position 1 is N3001, which is within five days.
        assertEquals("0", ((Notice) notices.getItemAtPosition(1)).getStatus());
        assertEquals("1", ((Notice) notices.getItemAtPosition(2)).getStatus());
        notices.performItemClick(null, 1, 0);
        // Tapping the only unread notice leaves none unread.
        assertFalse(DBHelper.hasUnReadMsg(Notice.class));

        // news: a tapped item stays read when the list comes again, the others stay unread
        centre = openCentre("1");
        XListView news = (XListView) centre.findViewById(R.id.lv_info);
        waitFor(() -> rows(news, NewsInfo.class).size() == 3);
        // Position 2 is the first news item, the one that must come back read.
        news.performItemClick(null, 2, 0);
        centre = openCentre("1");
        XListView again = (XListView) centre.findViewById(R.id.lv_info);
        waitFor(() -> rows(again, NewsInfo.class).size() == 3);
        // The second centre reloads the news from the server, so the read mark at position 2 comes
        // from the database.
        assertEquals("1", ((NewsInfo) again.getItemAtPosition(2)).getStatus());
        assertEquals("0", ((NewsInfo) again.getItemAtPosition(3)).getStatus());
    }

    private MainMessageActivity openCentre(String tab) {
        Intent i = new Intent(app, MainMessageActivity.class);
        i.putExtra("unPush", tab);
        return open(i);
    }
}
