package com.brivatix.chaoaicai.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.CommonBaseMethod;
import com.brivatix.chaoaicai.login.VerificationCodeActiviry;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.MySettingActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * What the settings tests share: the Me tab of a logged-in user as the place they start from,
 * a verified real name, asking the stand-in for an SMS code, and the flags the screens hand on
 * in statics.
 */
abstract class SettingsTestSupport extends AppTestSupport {

    @Before
    public void clearFlags() {
        ConstantData.PRESENT_TIANTION = "";
        CommonBaseMethod.IS_SHOW_ABNORMAL_LOGIN = false;
    }

    @After
    public void closeDialogs() {
        DialogUtils.getInstance(app).dismiss();
    }

    /** The seed user's ID card number (a valid one). */
    static final String ID_CARD = "110101199003071233";

    /** The seed user with a verified real name, as the real-name screen leaves them. */
    protected void verified() {
        user().put("realNameAuthentication", "1");
        user().put("realName", "张小超");
        user().put("idCard", ID_CARD);
    }

    /** A logged-in user on the main tabs, on the Me tab. */
    @Override
    protected MainTabActivity openMeTab() {
        loggedIn();
        return super.openMeTab();
    }

    /** The profile screen openProfile opened, to pause and resume it. */
    protected ActivityController<MySettingActivity> profileScreen;

    /** Me tab, then a tap on the profile header: the profile screen with its data loaded. */
    protected MySettingActivity openProfile() {
        MainTabActivity main = openMeTab();
        click(myFragment(main).getView().findViewById(R.id.rl_baseInfo));
        profileScreen = Robolectric.buildActivity(MySettingActivity.class, nextStarted(main)).setup();
        MySettingActivity profile = profileScreen.get();
        waitFor(() -> text(profile, R.id.tv_certificate).length() > 0);
        return profile;
    }

    /** Back on the profile screen from one opened over it: it loads its data again. */
    protected MySettingActivity backToProfile() {
        profileScreen.pause().resume();
        return profileScreen.get();
    }

    /** Follows a tap (on the Me tab when from is the main tabs) to the screen it starts. */
    protected static <T extends Activity> T follow(Activity from, int id) {
        click(from instanceof MainTabActivity ? myFragment((MainTabActivity) from).getView().findViewById(id) : from.findViewById(id));
        return open(nextStarted(from));
    }

    /**
     * On a screen that asks for an SMS code: taps its button, answers the captcha with the text
     * the stand-in drew, and hands the code screen's result back. Returns the code "sent".
     */
    protected String requestSmsCode(Activity screen, int button, String phone) {
        click(screen, button);
        Intent request = nextStarted(screen);
        assertStarted(VerificationCodeActiviry.class, request);
        VerificationCodeActiviry code = open(request);
        ImageView image = (ImageView) code.findViewById(R.id.iv_image_code);
        waitFor(() -> image.getDrawable() != null && server.state.captchas.get(phone) != null);
        type(code, R.id.et_image_code, server.state.captchas.get(phone));
        click(code, R.id.btn_ok);
        waitFor(code::isFinishing);
        assertEquals(18, shadowOf(code).getResultCode());
        shadowOf(screen).receiveResult(request, 18, null);
        return server.state.smsCodes.get(phone);
    }
}
