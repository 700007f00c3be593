package com.brivatix.chaoaicai.invest;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.DoubleClickUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/**
 * The invest area's tests: each starts as a fresh start of the app would, without what screens
 * of other tests in this process left in the app's statics (the shared dialog, the chosen tab,
 * the time of the last tap), and leaves them so for the tests that follow.
 */
public abstract class FreshStart extends AppTestSupport {

    @Before
    public void freshStatics() {
        ReflectionHelpers.setStaticField(DialogUtils.class, "alertDialog", null);
        ReflectionHelpers.setStaticField(DialogUtils.class, "dialogUtils", null);
        MainTabActivity.currentPagePos = 0;
        ReflectionHelpers.setStaticField(DoubleClickUtil.class, "lastClickTime", -800L);
    }

    /** The seed user logged in, with real name and bank card, so that the invest gates let them through. */
    protected JSONObject verifiedUser() {
        loggedIn();
        JSONObject user = server.state.find("users", "userId", "1001");
        user.put("realNameAuthentication", "1");
        JSONObject card = new JSONObject();
        card.put("userId", "1001");
        card.put("cardNo", "6222020000000001");
        server.state.list("bankCards").add(card);
        return user;
    }

    @After
    public void leaveStaticsFresh() {
        freshStatics();
        // xUtils drops a click within 300 ms (wall clock) of the one before, whichever test made it
        Screens.later();
    }
}
