/*
 * Follows the start path with Robolectric: each screen is built, the intent it starts is taken
 * with nextStarted, and that intent opens the next screen, so the tests check the chain from
 * splash through guide or advert to the main tabs. Without notFirstRun the splash treats the start
 * as a first run and goes to the guide; with it, the splash goes to the main tabs or to a cached
 * advert. The advert test spans two starts, because DownPicService fetches the picture during the
 * first and the picture is shown only on the second.
 */
package com.brivatix.chaoaicai.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.brivatix.chaoaicai.AppTestSupport;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.init.AdvertiseActivity;
import com.brivatix.chaoaicai.init.GuideActivity;
import com.brivatix.chaoaicai.init.SplashActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.module.service.DownPicService;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.FileUtil;
import com.brivatix.common.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** From the launcher: splash, guide, gesture lock and the start-page advert. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTestSupport {

    @Test
    public void firstRunGoesThroughTheGuidePagesToTheMainTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = open(nextStarted(splash));
        ViewPager pages = guide.findViewById(R.id.guide_viewPager);
        assertEquals(4, pages.getAdapter().getCount());
        // The jump to the last of the four pages uses no smooth scroll, and the wait lets the
        // pager create that page's view before it is clicked.
        pages.setCurrentItem(3, false);
        waitFor(() -> guide.findViewById(R.id.guide_end_imageView1) != null);

        guide.findViewById(R.id.guide_end_imageView1).performClick();

        assertEquals(MainTabActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The read uses true as its default, so only a stored false passes, which proves the guide
        // wrote the first-run flag.
        assertFalse(SharePrefUtil.getBoolean(app, app.getString(R.string.isFirstIn), true));
    }

    @Test
    public void aCachedAdvertIsShownAtTheNextStartAndSkipLeadsOn() {
        // External storage is marked mounted so the download has somewhere to store the picture;
        // the wait below polls until FileUtil returns a non-empty path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        notFirstRun();
        // First start: no picture yet, so the splash goes on and has the advert fetched.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainTabActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownPicService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services and does not run them, so the captured intent
        // is run by hand: create, then startCommand with flags 0 and start id 1.
        Robolectric.buildIntentService(DownPicService.class, download).create().startCommand(0, 1);
        // The boolean preference keyed by the file path marks the picture as ready; the path and
        // the preference must both be set before the second start.
        waitFor(() -> !FileUtil.getFilePath("ad", "start-ad.png").isEmpty()
                && SharePrefUtil.getBoolean(app, FileUtil.getFilePath("ad", "start-ad.png"), false));

        // Next start: the advert, with its picture, until skipped.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent ad = nextStarted(second);
        assertEquals(AdvertiseActivity.class.getName(), ad.getComponent().getClassName());
        Bundle extras = ad.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        // Only the end of the target link in the INTENT_FROM_BUNDLE bundle is checked, so the host
        // in front of it does not matter.
        assertTrue(extras.getString("target").endsWith("/h5/newYear.html"));
        AdvertiseActivity screen = open(ad);
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_ad)).getDrawable()).getBitmap());

        screen.findViewById(R.id.img_skip).performClick();

        assertEquals(MainTabActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAdvertLeadsOnByItselfAfterItsCountdown() {
        notFirstRun();
        Bundle bundle = new Bundle();
        // An empty filePath gives the advert no picture, so this test covers only the countdown.
        bundle.putString("filePath", "");
        Intent intent = new Intent(app, AdvertiseActivity.class).putExtra(ConstantData.INTENT_FROM_BUNDLE, bundle);
        AdvertiseActivity screen = open(intent);
        long begun = System.currentTimeMillis();

        Intent next = nextStarted(screen);

        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // At least 1900 ms of wall time must have passed, so the main tabs may not start before
        // the countdown has nearly run out.
        assertTrue(System.currentTimeMillis() - begun >= 1900);
    }
}
