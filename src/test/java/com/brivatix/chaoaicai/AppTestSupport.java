package com.brivatix.chaoaicai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.login.VerificationCodeActiviry;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.module.main.fragments.MyFragment;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * What the app's tests share: the server stand-in (reset to its seed before each test), a user
 * who has allowed storage, waiting for replies while the main looper runs, and the steps tests of
 * every area take (the Me tab, typing, reading a text, the screen a tap started).
 */
public abstract class AppTestSupport {

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.get();
        server.reset();
        freshProcess();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Lets the calls a test started be answered and their replies handled before the next test
     * begins, so that no late reply reaches the next test's app.
     */
    @After
    public void settleCalls() throws InterruptedException {
        for (int quiet = 0; quiet < 5; ) {
            quiet = server.inFlight() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's static state as a new process has it (Robolectric keeps statics between tests). */
    private static void freshProcess() {
        com.brivatix.chaoaicai.base.CommonBaseMethod.IS_SHOW_ABNORMAL_LOGIN = false;
        com.brivatix.common.constant.ConstantData.CAMERA_TIANTION = "";
        com.brivatix.common.constant.ConstantData.FORGOT_GESTURE_TURE = "";
        com.brivatix.common.constant.ConstantData.FROM_FAST_REGISTER = "";
        com.brivatix.common.constant.ConstantData.FROM_PUSH = false;
        com.brivatix.common.constant.ConstantData.GESTURE_ALERY = "";
        com.brivatix.common.constant.ConstantData.GESTURE_LOGIN_OHTER = "";
        com.brivatix.common.constant.ConstantData.GESTURE_TURE = "";
        com.brivatix.common.constant.ConstantData.GOSPALSH = "";
        com.brivatix.common.constant.ConstantData.ISBACK = "";
        com.brivatix.common.constant.ConstantData.PRESENT_TIANTION = "";
        com.brivatix.common.constant.ConstantData.RESH_TODAYFRAMENT = "";
        com.brivatix.chaoaicai.module.main.MainTabActivity.currentPagePos = 0;
        com.brivatix.chaoaicai.base.TimerUtils.stopTimer();
        com.brivatix.chaoaicai.db.DBHelper.session = null;
        com.brivatix.chaoaicai.message.MessageFragment.hasUnRead = false;
        com.brivatix.chaoaicai.base.ShareUtil.clearInstance();
        com.umeng.socialize.ShareAction.clearLastShare();
        com.brivatix.common.utils.zenbevio.MobileSecurePayer.setAnswerPaid(false);
        forgetLastTap("org.xutils.view.EventListenerManager$DynamicHandler");
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (String field : new String[] {"alertDialog", "dialogUtils"}) {
                java.lang.reflect.Field f = com.brivatix.common.utils.DialogUtils.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
            // FileProvider keeps the roots it resolved, which name the last test's folders
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every call the app made is answered and handled. */
    protected void allAnswered() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = server.inFlight() == 0 ? quiet[0] + 1 : 0) >= 5);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the clock run a second while the screen is drawn every frame, as a device does, so that
     * scrolls (which move on drawing) and animations end.
     */
    protected static void settle(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Marks the first run as done, so that the splash goes on to the main tabs. */
    protected void notFirstRun() {
        Context c = app;
        SharePrefUtil.saveBoolean(c, c.getString(R.string.isFirstIn), false);
    }

    /**
     * A tap a second after the last one: xUtils' click binding and DoubleClickUtil drop taps that
     * follow each other closely on the (paused) clock. As a finger, it can only tap a view that is
     * enabled, clickable and shown.
     */
    protected static void click(View v) {
        if (!v.isEnabled() || !v.isClickable() || !v.isShown()) {
            throw new AssertionError("can't tap " + v + ": enabled " + v.isEnabled() + ", clickable " + v.isClickable() + ", shown " + v.isShown());
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        forgetLastTap("org.xutils.view.EventListenerManager$DynamicHandler");
        forgetLastTap("com.brivatix.common.utils.DoubleClickUtil");
        v.performClick();
    }

    private static void forgetLastTap(String className) {
        try {
            Field last = Class.forName(className).getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The seed user's phone number and password (seed.json). */
    public static final String USER_PHONE = "13800138000";
    public static final String USER_PASSWORD = "abc12345";

    /**
     * Puts the app in the state a log-in of the seed user leaves (the preferences LoginActivity
     * writes) with a token the server stand-in knows.
     */
    protected void loggedIn() {
        Context c = app;
        String token = "token-1001";
        server.state.tokens.put(token, "1001");
        SharePrefUtil.saveString(c, "isLogin", "Y");
        SharePrefUtil.saveBoolean(c, "isLogin_boolean", true);
        SharePrefUtil.saveString(c, c.getString(R.string.login_userIds), "1001");
        SharePrefUtil.saveString(c, c.getString(R.string.login_phoneNos), USER_PHONE);
        SharePrefUtil.saveString(c, c.getString(R.string.login_loginToken), token);
    }

    /** The seed user logged in, with real name and bank card, so that the invest gates let them through. */
    protected JSONObject verifiedUser() {
        loggedIn();
        JSONObject user = user();
        user.put("realNameAuthentication", "1");
        JSONObject card = new JSONObject();
        card.put("userId", "1001");
        card.put("cardNo", "6222020000000001");
        server.state.list("bankCards").add(card);
        return user;
    }

    /** The first shown text view under root with the given text. */
    protected static View withText(View root, String text) {
        return views(root).stream().filter(v -> v.isShown() && v instanceof TextView
                && text.equals(((TextView) v).getText().toString())).findFirst().orElse(null);
    }

    /** The shown text under root is drawn in a size and a colour (not the screens' white) that can be seen. */
    protected static void assertReadable(View root, String text) {
        TextView v = (TextView) withText(root, text);
        org.junit.Assert.assertTrue(text, v != null && v.getTextSize() > 0 && v.getCurrentTextColor() != android.graphics.Color.WHITE);
    }

    /** Root and every view under it, parents before their children. */
    public static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The seed user's record on the stand-in. */
    protected JSONObject user() {
        return server.state.find("users", "userId", "1001");
    }

    /** The main tabs, as the launcher leaves them for a user who has been here before. */
    protected MainTabActivity mainTabs() {
        notFirstRun();
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** The main tabs, on the Me tab. */
    protected MainTabActivity openMeTab() {
        MainTabActivity main = mainTabs();
        meTab(main);
        return main;
    }

    /** The Me tab of the main tabs; its screens open from the tab's own view. */
    protected static View meTab(MainTabActivity main) {
        click(main.findViewById(R.id.rb_my));
        waitFor(() -> myFragment(main) != null && myFragment(main).getView() != null);
        return myFragment(main).getView();
    }

    protected static MyFragment myFragment(MainTabActivity main) {
        return fragment(main, MyFragment.class);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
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

    /** The list of the given id on a page of a pager (null while the page has no view). */
    protected static ListView list(ViewPager pages, int page, int id) {
        View v = ((FragmentPagerAdapter) pages.getAdapter()).getItem(page).getView();
        return v == null ? null : (ListView) v.findViewById(id);
    }

    /** The items of a list's rows that are of the given type (its header and footer rows hold none). */
    public static <T> List<T> rows(ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item)) {
                out.add(type.cast(item));
            }
        }
        return out;
    }

    /** The texts of the visible text views under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
