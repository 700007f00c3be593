package com.brivatix.chaoaicai;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brivatix.chaoaicai.init.GuideActivity;
import com.brivatix.chaoaicai.init.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void firstRunGoesFromSplashToTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.calls("todayApi/queryStartPageInfo.app"));
    }
}
