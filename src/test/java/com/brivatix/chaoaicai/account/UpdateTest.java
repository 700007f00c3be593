/*
 * Checks the update offer MainTabActivity makes at start. After notFirstRun, building the main
 * screen reads the server's appVersion and starts UptadeActivity, whose accept button starts
 * DialogProgressActivity. That activity downloads the package named by apkUrl from the server's
 * files map. publishVersion2 writes the offered version and stores the package. The updateFlag it
 * sets decides whether declining quits the app ("0") or only postpones ("1"). The three tests
 * cover a completed download, a package missing on the server, and postponing an optional update.
 */
package com.brivatix.chaoaicai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.UptadeActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.DialogProgressActivity;
import com.brivatix.common.constant.ConstantData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AccountTestSupport {

    /** The server publishes version 2 of the app, with its package under files/. */
    private void publishVersion2(String updateFlag) {
        com.alibaba.fastjson.JSONObject v = server.state.data.getJSONObject("appVersion");
        v.put("versionCode", "2");
        v.put("versionName", "1.1.0");
        v.put("updateLog", "1. 新增手势密码");
        v.put("updateFlag", updateFlag);
        v.put("apkUrl", ConstantData.URL_BASE + "files/chaoaicai.apk");
        // The package is 50,000 bytes all set to 7. The tests only watch the progress bar and the
        // failure area, never the content.
        byte[] apk = new byte[50000];
        Arrays.fill(apk, (byte) 7);
        server.state.files.put("chaoaicai.apk", apk);
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        publishVersion2("0");
        // Storage is marked mounted, so a failed download can only come from the server side; the
        // missing-package test sets it too for the same reason.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        notFirstRun();
        // setup() runs the activity through create, start and resume, and that is when the version
        // check starts the offer screen.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        Intent offer = nextStarted(main);
        assertStarted(UptadeActivity.class, offer);
        UptadeActivity update = open(offer);
        assertEquals("最新版本：1.1.0", ((TextView) update.findViewById(R.id.dig_version)).getText().toString());
        assertEquals("1. 新增手势密码", ((TextView) update.findViewById(R.id.dig_update_content)).getText().toString());
        // updateFlag "0": the update is forced, declining quits the app
        assertEquals("退出应用", ((Button) update.findViewById(R.id.btn_stip)).getText().toString());
        click(update, R.id.btn_ok);

        Intent download = nextStarted(update);
        assertStarted(DialogProgressActivity.class, download);
        // The download screen gets the published apkUrl unchanged as its "url" extra.
        assertEquals(ConstantData.URL_BASE + "files/chaoaicai.apk", download.getStringExtra("url"));
        DialogProgressActivity progress = open(download);
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.pb_process);
        // The progress screen finishes itself when the download ends. By then the bar reads 100
        // and the failure area ll_part3 is still hidden.
        waitFor(progress::isFinishing);
        assertEquals(100, bar.getProgress());
        assertFalse(visible(progress.findViewById(R.id.ll_part3)));
    }

    @Test
    public void aMissingPackageEndsTheDownloadWithAFailure() {
        publishVersion2("1");
        // The file is removed after publishing, so the offer still appears but the download fails:
        // ll_part3 becomes visible and the failure toast shows.
        server.state.files.remove("chaoaicai.apk");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        notFirstRun();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        UptadeActivity update = open(nextStarted(main));
        click(update, R.id.btn_ok);
        DialogProgressActivity progress = open(nextStarted(update));
        waitFor(() -> visible(progress.findViewById(R.id.ll_part3)));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOptionalUpdateCanWait() {
        publishVersion2("1");
        notFirstRun();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        UptadeActivity update = open(nextStarted(main));
        // With updateFlag "1" the decline button offers to wait, and pressing it only closes the
        // offer screen.
        assertEquals("稍后再说", ((Button) update.findViewById(R.id.btn_stip)).getText().toString());
        click(update, R.id.btn_stip);
        assertTrue(update.isFinishing());
    }
}
