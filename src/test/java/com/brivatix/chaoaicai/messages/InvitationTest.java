/*
 * Opens the invite page from the Me tab and checks the address loaded into the WebView, which
 * carries the user's id, token, source and phone. It checks the invite link that the screen stores
 * under url, calls the page's bridge as the invite button would, and checks that the share sheet
 * shows a QR code and a Moments option. Tapping the share option sends the link with a fixed title
 * and text, read back from ShareAction.lastShare.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.AndroidJsCallback;
import com.brivatix.chaoaicai.home.asset.InvitationActivity;
import com.brivatix.chaoaicai.module.common.ShareActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.utils.SharePrefUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest extends MessagesTestSupport {

    @Test
    public void theInvitePageSharesTheUsersLinkWithItsQrCodeThroughTheShareSheet() {
        loggedIn();
        MainTabActivity main = mainTabs();
        click(meTab(main).findViewById(R.id.ll_superFriend));
        InvitationActivity invite = open(nextStarted(main));
        WebView page = (WebView) invite.findViewById(R.id.getwebview);
        // The page loads after the activity has started, so the test waits for any address before
        // comparing it.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The back button must be visible and drawn from a bitmap.
        assertTrue(invite.findViewById(R.id.btnTopLeftH5).isShown() && invite.findViewById(R.id.btnTopLeftH5).getBackground() instanceof BitmapDrawable);
        assertEquals(BASE + "h5/superPartner.html?userId=1001&loginToken=token-1001&source=android&phoneNo=13800138000",
                shadowOf(page).getLastLoadedUrl());
        String link = BASE + "h5/invite.html?inviteCode=CAC1001";
        // The invite link arrives after loading and is stored in shared preferences under url,
        // which the share below then uses.
        waitFor(() -> link.equals(SharePrefUtil.getString(app, "url", "")));

        // the page's invite button calls the bridge
        ((AndroidJsCallback) shadowOf(page).getJavascriptInterface("androidJsCallback")).inviteFriend();
        ShareActivity sheet = open(nextStarted(invite));
        ImageView qr = (ImageView) sheet.findViewById(R.id.img_qr);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertNotNull(qr.getDrawable());
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("朋友圈"));

        sheet.findViewById(17).performClick();
        // The sheet finishes itself after sharing, so waiting on isFinishing shows that the share
        // went out.
        waitFor(sheet::isFinishing);
        ShareAction done = ShareAction.lastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, done.getPlatform());
        // The shared target is the link stored earlier, not the address of the page.
        assertEquals(link, done.getTargetUrl());
        assertEquals("超爱财邀您理财", done.getTitle());
        assertEquals("注册超爱财，新手专享高收益", done.getText());
    }
}
