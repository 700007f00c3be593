/*
 * Exercises the message centre from the news list to sharing a notice. The test opens the centre
 * with the extra "unPush" set to "1" and waits for three news rows. It taps one row and checks the
 * detail screen's title and web content. Then it opens the top bar's share sheet and shares to
 * WeChat Moments. Each step reads what the previous screen loaded, so the order must hold. The
 * share checks read the last share that ShareAction recorded, and the sheet must be gone
 * afterwards.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.CostomShare;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.message.MainMessageActivity;
import com.brivatix.chaoaicai.message.MessLoadHtml;
import com.brivatix.common.custome.xListView.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailTest extends MessagesTestSupport {

    @Test
    public void aTappedNewsItemShowsItsPageAndSharesItsLink() {
        Intent i = new Intent(app, MainMessageActivity.class);
        i.putExtra("unPush", "1");
        MainMessageActivity centre = open(i);
        XListView news = (XListView) centre.findViewById(R.id.lv_info);
        // The list fills from the server in the background, so the test waits for three NewsInfo
        // rows before tapping one.
        waitFor(() -> rows(news, NewsInfo.class).size() == 3);
        // Taps adapter position 2. The detail screen that opens must belong to the row whose title
        // is checked below.
        news.performItemClick(null, 2, 0);
        // The detail screen is the activity the centre started, built from that same intent so
        // that its extras are kept.
        MessLoadHtml page = open(nextStarted(centre));

        TextView title = (TextView) page.findViewById(R.id.tvTopTitle);
        // The title arrives with the loaded notice, so the test polls for it instead of reading it
        // once.
        waitFor(() -> "超爱财上线新手专享标".equals(title.getText().toString()));
        WebView web = (WebView) page.findViewById(R.id.getmessage_load);
        // The body is given to the WebView as data with a base URL, not as a URL load, so the test
        // checks the last loadDataWithBaseURL call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新用户首投可享加息"));

        assertTrue(page.findViewById(R.id.btnTopRight).getBackground() instanceof BitmapDrawable);
        page.findViewById(R.id.btnTopRight).performClick();
        // A dialog fragment's dialog exists only after its transaction has run. Both conditions
        // must hold before the dialog's views are read.
        waitFor(() -> page.getFragmentManager().findFragmentByTag("") instanceof CostomShare
                && ((CostomShare) page.getFragmentManager().findFragmentByTag("")).getDialog() != null);
        CostomShare sheet = (CostomShare) page.getFragmentManager().findFragmentByTag("");
        // Checks three things: the sheet has a background, the Moments button has an icon, and the
        // view with id sin_weibotwo is not shown on this screen.
        assertTrue(sheet.getView().getBackground() != null && ((android.widget.ImageButton) sheet.getDialog().findViewById(R.id.wechat_circle)).getDrawable() != null
                && !sheet.getDialog().findViewById(R.id.sin_weibotwo).isShown());
        sheet.getDialog().findViewById(R.id.wechat_circle).performClick();
        // Sharing is reported back asynchronously, so the test waits until ShareAction has
        // recorded a share.
        waitFor(() -> ShareAction.lastShare() != null);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare().getPlatform());
        assertEquals("超爱财上线新手专享标", ShareAction.lastShare().getTitle());
        // The shared link ends with the id I5001 of the notice that was tapped, so a wrong row
        // would fail here.
        assertTrue(ShareAction.lastShare().getTargetUrl().endsWith("notice.html?id=I5001"));
        // the sheet closes once the share is done
        waitFor(() -> page.getFragmentManager().findFragmentByTag("") == null);
    }
}
