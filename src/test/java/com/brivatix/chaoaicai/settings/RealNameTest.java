/*
 * Exercises real-name verification both from the profile and through the certification flow. The
 * stub server holds the user's verified state, name, ID card and bank cards. Verifying from the
 * profile closes that screen and opens the card-binding screen. Once the user is verified, the
 * same profile row opens a read-only view with masked data. The certification activity chooses the
 * fragment to show in fl_content from the user's state, so the tests wait on the fragment type.
 */
package com.brivatix.chaoaicai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.certification.CertificationMainActivity;
import com.brivatix.chaoaicai.module.certification.fragment.BankCardCertificationFragment;
import com.brivatix.chaoaicai.module.certification.fragment.RealNameCertificationFragment;
import com.brivatix.chaoaicai.setup.activity.CheckRealName;
import com.brivatix.chaoaicai.setup.activity.MySettingActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification from the profile, viewing it, and the certification screens. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends SettingsTestSupport {

    @Test
    public void theRealNameIsVerifiedThenTheCardIsAskedFor() {
        MySettingActivity profile = openProfile();
        RealNameAuthenticationActivity realName = follow(profile, R.id.rl_certificate);
        type(realName, R.id.et_personname, "张小超");
        type(realName, R.id.et_personidcard, ID_CARD);
        click(realName, R.id.bt_personbutton);

        // On success the card-binding screen is started and the verification screen finishes.
        NameAuthentication bind = open(nextStarted(realName));
        assertTrue(realName.isFinishing());
        // Binding the card may wait: the skip button shows, in the top bar's grey.
        android.widget.TextView skip = bind.findViewById(R.id.btnTopRightFour);
        assertTrue(skip.isShown());
        assertEquals(bind.getResources().getColor(R.color.discover_dark_gray), skip.getCurrentTextColor());
        // The server stores status "1" together with the name and ID that were typed.
        assertEquals("1", user().getString("realNameAuthentication"));
        assertEquals("张小超", user().getString("realName"));
        assertEquals(ID_CARD, user().getString("idCard"));
        MySettingActivity again = backToProfile();
        // The profile reloads on return, and its row then reads as verified.
        waitFor(() -> "已认证".equals(text(again, R.id.tv_certificate)));
    }

    @Test
    public void theVerifiedRealNameIsShownMasked() {
        verified();
        // With the user verified, the same row opens the view screen rather than the form.
        CheckRealName check = follow(openProfile(), R.id.rl_certificate);

        // The fields are filled after the data arrives, so the test waits until the name is
        // present.
        waitFor(() -> text(check, R.id.namess_et).length() > 0);
        assertEquals("张小超", text(check, R.id.namess_et));
        // The ID keeps its first and last four characters with ten stars between them, and the
        // phone keeps its first three and last four digits.
        assertEquals("1101**********1233", text(check, R.id.personid_et));
        assertEquals("138****8000", text(check, R.id.phonenos_et));
    }

    @Test
    public void aWrongIdCardOrOneAlreadyUsedIsRefused() {
        RealNameAuthenticationActivity realName = follow(openProfile(), R.id.rl_certificate);
        type(realName, R.id.et_personname, "张小超");
        type(realName, R.id.et_personidcard, "110101199003071234");
        click(realName, R.id.bt_personbutton);
        // This number is refused on the device, and no request is sent.
        assertEquals("请输入正确的身份证号码!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("certification/commitCertificationInfo.app"));

        // Another user already verified with ID_CARD makes the server refuse the same card for
        // this user.
        com.alibaba.fastjson.JSONObject other = (com.alibaba.fastjson.JSONObject) user().clone();
        other.put("userId", "1002");
        other.put("phoneNo", "13900000002");
        other.put("idCard", ID_CARD);
        other.put("realNameAuthentication", "1");
        server.state.list("users").add(other);
        type(realName, R.id.et_personidcard, ID_CARD);
        click(realName, R.id.bt_personbutton);
        waitFor(() -> "该身份证号已被认证".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the user is still marked "0".
        assertFalse(realName.isFinishing());
        assertEquals("0", user().getString("realNameAuthentication"));
    }

    @Test
    public void theCertificationScreensAskForTheRealNameThenTheCard() {
        loggedIn();
        // The activity is built directly after loggedIn rather than reached from a menu.
        CertificationMainActivity main = Robolectric.buildActivity(CertificationMainActivity.class).setup().get();
        // While the user is unverified, the first fragment shown is the real-name one.
        waitFor(() -> shown(main) instanceof RealNameCertificationFragment);
        android.view.View page = shown(main).getView();
        ((android.widget.TextView) page.findViewById(R.id.et_personname)).setText("张小超");
        ((android.widget.TextView) page.findViewById(R.id.et_personidcard)).setText(ID_CARD);
        // This form's submit button is btn_personbutton, not the profile form's bt_personbutton.
        click(page.findViewById(R.id.btn_personbutton));

        // Once verification succeeds, the activity swaps in the bank-card fragment.
        waitFor(() -> shown(main) instanceof BankCardCertificationFragment);
        assertEquals("1", user().getString("realNameAuthentication"));
    }

    @Test
    public void theCertificationScreenClosesWhenAllIsDone() {
        verified();
        // A card for user 1001 on top of the verified state leaves nothing to ask for, so the
        // activity finishes by itself.
        com.alibaba.fastjson.JSONObject card = new com.alibaba.fastjson.JSONObject();
        card.put("userId", "1001");
        card.put("cardNo", "6222021001112223331");
        server.state.list("bankCards").add(card);
        loggedIn();
        CertificationMainActivity main = Robolectric.buildActivity(CertificationMainActivity.class).setup().get();
        waitFor(main::isFinishing);
    }

    /**
     * Returns whatever fragment occupies fl_content, or null before one has been added.
     */
    private static Fragment shown(CertificationMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }
}
