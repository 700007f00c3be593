/*
 * Checks the Me tab's smaller entries: the message-sound switch, feedback, the About screens and
 * the partners lists. The About tests cover the version, the hotline, the update check and the
 * guide. Each change is confirmed both on the device, through shared preferences, toasts and
 * started intents, and in the stub server's data. The update path is steered by editing the
 * server's appVersion and by denying storage permission through Robolectric. The denial is then
 * fed to the update screen by hand.
 */
package com.brivatix.chaoaicai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.asset.InvitationActivity;
import com.brivatix.chaoaicai.init.GuideActivity;
import com.brivatix.chaoaicai.login.UptadeActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.AboutActivity;
import com.brivatix.chaoaicai.setup.activity.AboutUsActivity;
import com.brivatix.chaoaicai.setup.activity.MySafeSettingActivity;
import com.brivatix.chaoaicai.setup.activity.OpinionFeedBackActivity;
import com.brivatix.chaoaicai.setup.partners.MyPartnersActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.Partner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Me tab's sound switch, feedback, about screens and partners. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest extends SettingsTestSupport {

    @Test
    public void theMessageSoundIsSwitchedOffAndOn() {
        // The preference is seeded from the server's value so the switch starts in step with the
        // record.
        SharePrefUtil.saveString(app, "playSound", user().getString("playSound"));
        MySafeSettingActivity settings = follow(openMeTab(), R.id.btnTopRight);

        // Each click flips both the preference and the server's playSound, first to "0" and then
        // back to "1".
        click(settings, R.id.voice_sw);
        waitFor(() -> "0".equals(SharePrefUtil.getString(app, "playSound", "")));
        assertEquals("0", user().getString("playSound"));
        click(settings, R.id.voice_sw);
        waitFor(() -> "1".equals(SharePrefUtil.getString(app, "playSound", "")));
        assertEquals("1", user().getString("playSound"));
    }

    @Test
    public void feedbackIsSentWithItsKindAndContact() {
        MainTabActivity main = openMeTab();
        OpinionFeedBackActivity feedback = follow(main, R.id.tv_opinionFeedBack);
        // withText picks the option in the radio group by its label; that kind is stored as type
        // "2".
        click(withText(feedback.findViewById(R.id.mrb_opinion), "投资相关"));
        type(feedback, R.id.et_opnions, "希望增加更多短期产品");
        // The counter reads 110 after the ten characters typed.
        assertEquals("110", text(feedback, R.id.tv_textNum));
        type(feedback, R.id.et_contant, "xiaochao@example.com");
        click(feedback, R.id.btn_commit);

        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // The first stored opinion is the one just sent.
        JSONObject opinion = (JSONObject) server.state.list("opinions").get(0);
        assertEquals("2", opinion.getString("type"));
        assertEquals("希望增加更多短期产品", opinion.getString("content"));
        assertEquals("xiaochao@example.com", opinion.getString("contact"));
    }

    @Test
    public void aboutShowsTheVersionDialsTheHotlineAndChecksForUpdates() {
        MainTabActivity main = openMeTab();
        AboutActivity about = follow(main, R.id.tv_aboutCAC);
        assertEquals("1.0.0", text(about, R.id.getsersion));

        click(about, R.id.phone_number);
        Intent dial = nextStarted(about);
        assertEquals("android.intent.action.DIAL", dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // Before appVersion is edited, the check reports that the app is up to date.
        click(about, R.id.about_update);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the server's versionCode to "2" makes the same check start the update screen.
        server.state.data.getJSONObject("appVersion").put("versionCode", "2");
        click(about, R.id.about_update);
        Intent offer = nextStarted(about);
        assertStarted(UptadeActivity.class, offer);

        // storage refused, the update explains why it needs it; cancelling stays on the update screen over About
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UptadeActivity update = open(offer);
        click(update, R.id.btn_ok);
        // The permission request is answered by hand, reusing the request code and permissions the
        // screen asked with.
        ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();
        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        // texts collects the dialog's text in order: the message, then the cancel and settings
        // buttons.
        assertEquals(List.of("超爱财需要存储权限来保存文件，请在设置中打开", "取消", "去设置"), texts(dialog.getWindow().getDecorView()));
        click(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());
        assertFalse(update.isFinishing());
        assertFalse(about.isFinishing());

        click(about, R.id.rl_welcome);
        assertStarted(GuideActivity.class, nextStarted(about));
        // Opening the guide from About also sets the static flag GOSPALSH to "TURE", and a static
        // value outlives this test.
        assertEquals("TURE", ConstantData.GOSPALSH);
    }

    @Test
    public void aboutUsLoadsItsPageFromTheServer() {
        AboutUsActivity aboutUs = follow(follow(openMeTab(), R.id.tv_aboutCAC), R.id.about_introduction);
        WebView page = aboutUs.findViewById(R.id.getaboutus);
        // The page URL is loaded asynchronously, so the test waits until one has been loaded.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("h5/aboutUs.html"));
    }

    @Test
    public void myPartnersShowTheFriendsNotRegisteredAndThoseWhoAre() {
        // A friend whose inviterUserId is 1001 counts as one of the user's registered partners.
        JSONObject friend = (JSONObject) user().clone();
        friend.put("userId", "1003");
        friend.put("phoneNo", "13600136000");
        friend.put("nickName", "小李");
        friend.put("inviterUserId", "1001");
        server.state.list("users").add(friend);
        MainTabActivity main = openMeTab();
        InvitationActivity invitation = follow(main, R.id.ll_superFriend);
        MyPartnersActivity partners = follow(invitation, R.id.btnTopRight);
        ViewPager pages = partners.findViewById(R.id.vp_contents);

        // Both pages hold a list with the id lv_noPartners, so list picks it by page index; page 0
        // lists the single unregistered contact.
        waitFor(() -> rows(list(pages, 0, R.id.lv_noPartners), Partner.class).size() == 1);
        assertEquals("13900139000", rows(list(pages, 0, R.id.lv_noPartners), Partner.class).get(0).getPhoneNo());
        // The partners tab moves the pager to page 1.
        click(partners, R.id.rb_partners);
        assertEquals(1, pages.getCurrentItem());
        waitFor(() -> rows(list(pages, 1, R.id.lv_noPartners), Partner.class).size() == 1);
        Partner registered = rows(list(pages, 1, R.id.lv_noPartners), Partner.class).get(0);
        // The registered friend's phone keeps its first three and last four digits, and the row
        // shows the nickname and status "0".
        assertEquals("136****6000", registered.getPhoneNo());
        assertEquals("小李", registered.getUserName());
        assertEquals("0", registered.getUserStatus());
    }
}
