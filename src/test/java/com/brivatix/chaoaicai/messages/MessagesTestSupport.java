package com.brivatix.chaoaicai.messages;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.message.MessageFragment;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.custome.xListView.XListView;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;

/**
 * What the messages area's tests share: a fresh local database and message state per test (the
 * app keeps them in statics, which live as long as the test process), and the main tabs.
 */
public abstract class MessagesTestSupport extends AppTestSupport {

    /** The server stand-in's address, as the app has it. */
    protected static final String BASE = com.brivatix.common.constant.ConstantData.URL_BASE;

    @Before
    public void freshMessageState() {
        DBHelper.session = null;
        MessageFragment.hasUnRead = false;
        ShareAction.clearLastShare();
        // the share content a finished share screen would have dropped on its destruction
        com.brivatix.chaoaicai.base.ShareUtil.clearInstance();
    }

    @After
    public void stopNoticeTimer() {
        TimerUtils.stopTimer();
    }

    /**
     * A tap some time after the last one: xutils drops a click that comes within 300 ms (of real
     * time) of the one before.
     */
    protected static void tap(android.view.View view) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** The main tabs, as the launcher leaves them for a user who has been here before. */
    protected MainTabActivity mainTabs() {
        notFirstRun();
        return open(new Intent(app, MainTabActivity.class));
    }

    /** The Me tab of the main tabs; its screens open from the tab's own view. */
    protected android.view.View meTab(MainTabActivity main) {
        tap(main.findViewById(com.brivatix.chaoaicai.R.id.rb_my));
        waitFor(() -> myFragment(main) != null && myFragment(main).getView() != null);
        return myFragment(main).getView();
    }

    /** The rows of a list without its header and footer views. */
    protected static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The data item behind a list position (headers count). */
    protected static Object item(XListView list, int position) {
        return list.getItemAtPosition(position);
    }
}
