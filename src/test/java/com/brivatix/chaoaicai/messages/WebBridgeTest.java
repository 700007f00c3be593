/*
 * Checks the JavaScript bridge that web pages use to open app screens. The first test opens the
 * message centre, taps the news banner, and then calls the bridge methods on the page's
 * androidJsCallback object one by one. After each call it reads the next activity the web screen
 * started. The second test opens a pushed notice page directly. It checks that the notice is
 * marked read in the database and that the page keeps the same bridge. The bridge is fetched from
 * the WebView's shadow under the name the page registered.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.home.today.ShareWebActivity;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.chaoaicai.message.MainMessageActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoActivity;
import com.brivatix.chaoaicai.setup.partners.MyPartnersActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends MessagesTestSupport {

    @Test
    public void aNewsBannerOpensItsPageWhoseCallsOpenTheScreensTheBridgeNames() {
        // The login matters because the banner URL below is expected to carry the user id and
        // token.
        loggedIn();
        Intent i = new Intent(app, MainMessageActivity.class);
        i.putExtra("unPush", "1");
        MainMessageActivity centre = open(i);
        XListView news = (XListView) centre.findViewById(R.id.lv_info);
        waitFor(() -> rows(news, NewsInfo.class).size() == 3);
        // The banner's children are built at run time, so the test looks for the first tappable
        // ImageView under the banner.
        clickable((ViewGroup) centre.findViewById(R.id.ll_info_banner)).performClick();
        TodayWebActivity web = open(nextStarted(centre));
        WebView page = (WebView) web.findViewById(R.id.getaboutus);
        assertTrue(web.findViewById(R.id.btnTopLeftH5).isShown() && web.findViewById(R.id.btnTopLeftH5).getBackground() instanceof BitmapDrawable);
        assertEquals(BASE + "h5/news-banner-1.html?userId=1001&loginToken=token-1001&source=android",
                shadowOf(page).getLastLoadedUrl());

        // The object is fetched from the WebView under the name androidJsCallback and called
        // directly, just as page JavaScript would call it.
        AndroidJsCallback bridge = (AndroidJsCallback) shadowOf(page).getJavascriptInterface("androidJsCallback");
        bridge.goToShake();
        // Each bridge call starts one activity, so each nextStarted read takes the intent of the
        // call just made.
        assertEquals(YaoYiYaoActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        bridge.taskInvest();
        Intent invest = nextStarted(web);
        assertEquals(MainTabActivity.class.getName(), invest.getComponent().getClassName());
        // taskInvest opens the main tabs with pos 1 in the INTENT_FROM_BUNDLE bundle.
        assertEquals(1, invest.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getInt("pos"));
        bridge.getMyPartners();
        assertEquals(MyPartnersActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        bridge.logoutAndPushFind();
        // logoutAndPushFind opens pos 0 and also finishes the web screen.
        assertEquals(0, nextStarted(web).getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getInt("pos"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPushedNoticePageMarksTheNoticeReadAndKeepsTheBridge() {
        Intent push = new Intent(app, ShareWebActivity.class);
        // These extras are what a push hands over: the page URL, the type "0" and the notice id.
        push.putExtra("url", BASE + "h5/notice.html?id=N3001");
        push.putExtra("type", "0");
        push.putExtra("id", "N3001");
        ShareWebActivity web = open(push);
        // The title is the shared text constant, not the notice's own title.
        assertEquals(ConstantData.SHARETEXT, ((TextView) web.findViewById(R.id.tvTopTitle)).getText().toString());
        assertTrue(web.findViewById(R.id.btnTopRight).isShown() && web.findViewById(R.id.btnTopRight).getBackground() instanceof BitmapDrawable);
        // Opening the page stores notice N3001 as read, and afterwards no Notice is unread.
        assertEquals(true, DBHelper.existAndRead("N3001", new Notice()));
        assertEquals(false, DBHelper.hasUnReadMsg(Notice.class));

        WebView page = (WebView) web.findViewById(R.id.getaboutus);
        // The URL is loaded exactly as pushed, with no user id or token added.
        assertEquals(BASE + "h5/notice.html?id=N3001", shadowOf(page).getLastLoadedUrl());
        AndroidJsCallback bridge = (AndroidJsCallback) shadowOf(page).getJavascriptInterface("androidJsCallback");
        bridge.logoutAndPushFinance();
        Intent finance = nextStarted(web);
        assertEquals(MainTabActivity.class.getName(), finance.getComponent().getClassName());
        // logoutAndPushFinance opens the main tabs with the extra shouyi set to "shouyiBack".
        assertEquals("shouyiBack", finance.getStringExtra("shouyi"));
    }

    /** The first view under a group that reacts to a tap (a banner picture). */
    private static View clickable(ViewGroup group) {
        // Searches depth-first: each child group is searched fully before its later siblings, so
        // the first match in that order wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Only an ImageView with a click listener counts. Other clickable views are passed
            // over.
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = clickable((ViewGroup) v);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no match exists. The caller would then fail when it calls
        // performClick.
        return null;
    }
}
