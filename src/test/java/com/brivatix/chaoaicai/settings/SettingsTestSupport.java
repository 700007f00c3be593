package com.brivatix.chaoaicai.settings;

import android.app.Activity;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.MySettingActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * What the settings tests share: the Me tab of a logged-in user as the place they start from,
 * a verified real name and following a tap to the screen it starts.
 */
abstract class SettingsTestSupport extends AppTestSupport {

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
}
