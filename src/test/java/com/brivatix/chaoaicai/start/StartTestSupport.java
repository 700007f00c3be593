package com.brivatix.chaoaicai.start;

import android.app.Activity;
import android.content.Intent;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.module.main.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the start path's tests share: screens they start are destroyed after each test, so that
 * no tab of an earlier test still listens on the event bus, and the main tabs open on Today.
 */
abstract class StartTestSupport extends AppTestSupport {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void firstTab() {
        MainTabActivity.currentPagePos = 0;
    }

    @After
    public void destroyScreens() {
        TimerUtils.stopTimer();
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
    }

    /** Starts a screen and keeps it for destroying after the test. */
    <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c;
    }

    /** Starts the screen an intent names. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Intent intent) {
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
