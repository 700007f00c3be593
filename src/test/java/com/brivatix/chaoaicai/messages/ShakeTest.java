/*
 * Covers the shake draw. Before each test, a setup step adds an accelerometer to the sensor
 * service and makes every created MediaPlayer report a 300 ms clip. Each test records those
 * players in the sounds list, so sounds.size() counts how many were made. openShake logs in and
 * walks Me, points, earn points to the shake screen, and waits until the screen shows the expected
 * number of draws left. shakePhone sends one strong and one calm reading. resultDialog advances
 * the main looper until the result dialog shows. The assertions then compare the screen with the
 * server's state, such as leftDrawNum, prizeRecords and shares.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.CostomShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouActivity;
import com.brivatix.chaoaicai.phasetwo.model.PrizeRecord;
import com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoActivity;
import com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoHistory;
import com.brivatix.chaoaicai.phasetwo.yaoyiyao.YaoYiYaoRule;
import com.brivatix.common.custome.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest extends MessagesTestSupport {

    /**
     * The accelerometer is created fresh before each test and is also used when building sensor
     * events, so listeners registered for this sensor receive them.
     */
    private Sensor accelerometer;
    /**
     * Each MediaPlayer created during a test is added here by the create listener, so the list's
     * size counts the sounds played.
     */
    private final List<MediaPlayer> sounds = new ArrayList<>();

    @Before
    public void phoneWithAccelerometerAndSound() {
        // Robolectric's sensor service starts without an accelerometer, and the shake screen needs
        // one to register for readings.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // Every media source is given a 300 ms duration, so players can prepare and play without a
        // real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
    }

    @Test
    public void aShakeDrawsTheServersPrizeWhichTheHistoryThenShows() {
        YaoYiYaoActivity shake = openShake();
        Button draws = (Button) shake.findViewById(R.id.yaoyiyao_btn_time);

        shakePhone(shake);
        // Exactly one sound has been played between the shake and the result.
        assertEquals(1, sounds.size());
        Dialog result = resultDialog();
        assertEquals(true, texts(result.getWindow().getDecorView()).contains("恭喜您获得10超豆"));
        assertNotNull(((View) result.findViewById(R.id.txt_dialog_yaoyiyao_confirm).getParent()).getBackground());
        // The draws button went from 2 to 1, matching leftDrawNum on the server below.
        assertEquals("1", draws.getText().toString());
        // A second player is created once the result shows, so the count rises to 2.
        assertEquals(2, sounds.size());
        // The server's record for user 1001 now has one draw left and holds one prize record.
        assertEquals(1, server.state.find("draws", "userId", "1001").getIntValue("leftDrawNum"));
        assertEquals(1, server.state.list("prizeRecords").size());
        result.findViewById(R.id.txt_dialog_yaoyiyao_confirm).performClick();
        // Confirming dismisses the dialog.
        assertEquals(false, result.isShowing());

        click(shake.findViewById(R.id.yaoyiyao_btn_history));
        YaoYiYaoHistory history = open(nextStarted(shake));
        XListView list = (XListView) history.findViewById(R.id.yaoyiyao_history_xlist);
        // The history list loads from the server, so the test waits for the single PrizeRecord.
        waitFor(() -> rows(list, PrizeRecord.class).size() == 1);
        assertEquals("恭喜您获得10超豆", ((PrizeRecord) list.getItemAtPosition(1)).getPrizeContent());

        click(shake.findViewById(R.id.yaoyiyao_btn_rule));
        YaoYiYaoRule rule = open(nextStarted(shake));
        // The rule page is loaded with the logged-in user's id, token and source appended to
        // shakeRule.html.
        assertEquals(BASE + "h5/shakeRule.html?userId=1001&loginToken=token-1001&source=android",
                shadowOf((WebView) rule.findViewById(R.id.yaoyiyao_web_rule)).getLastLoadedUrl());
    }

    @Test
    public void withTheSoundOffAShakeIsSilentAndSharingTheShakeEarnsADraw() {
        YaoYiYaoActivity shake = openShake();
        Button draws = (Button) shake.findViewById(R.id.yaoyiyao_btn_time);
        click(shake.findViewById(R.id.yaoyiyao_img_voice));
        // Tapping the voice image stores false under YAOYIYAO_VOICE_BTN_PREF. The default of true
        // means that a missing preference reads as sound on.
        assertEquals(false, com.brivatix.common.utils.SharePrefUtil.getBoolean(app,
                com.brivatix.common.constant.ConstantData.YAOYIYAO_VOICE_BTN_PREF, true));

        shakePhone(shake);
        Dialog result = resultDialog();
        // With the sound off, no MediaPlayer is created at all.
        assertEquals(0, sounds.size());
        assertEquals("1", draws.getText().toString());
        result.findViewById(R.id.txt_dialog_yaoyiyao_confirm).performClick();

        // the share sheet of the top bar; the first shake share of the day is reported and earns a draw
        assertTrue(shake.findViewById(R.id.btnTopRight).getBackground() instanceof BitmapDrawable);
        click(shake.findViewById(R.id.btnTopRight));
        waitFor(() -> shake.getFragmentManager().findFragmentByTag("") instanceof CostomShare
                && ((CostomShare) shake.getFragmentManager().findFragmentByTag("")).getDialog() != null);
        ((CostomShare) shake.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.wechat).performClick();
        // The share is reported to the server in the background, so the test waits for the single
        // entry in shares.
        waitFor(() -> server.state.list("shares").size() == 1);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShare().getPlatform());
        // This share is reported with shareType "3".
        assertEquals("3", server.state.list("shares").getJSONObject(0).getString("shareType"));
        // The extra draw appears after delayed work, so each poll advances the main looper by 100
        // ms until the button reads 2.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return "2".equals(draws.getText().toString());
        });
        // Once the share is done, the sheet fragment has been removed.
        assertEquals(null, shake.getFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void withNoDrawsLeftAShakeShowsWhyAndWinsNothing() {
        // The server is set to zero draws before the screen opens, so the screen must show "0"
        // when ready.
        server.state.find("draws", "userId", "1001").put("leftDrawNum", 0);
        YaoYiYaoActivity shake = openShake("0");
        shakePhone(shake);
        Dialog result = resultDialog();
        assertEquals(true, texts(result.getWindow().getDecorView()).contains("今天的摇奖机会已用完"));
        assertEquals(0, server.state.list("prizeRecords").size());
        // With no draws left, no prize is recorded and drawTotalNum stays 0.
        assertEquals(0, server.state.find("draws", "userId", "1001").getIntValue("drawTotalNum"));
        result.findViewById(R.id.txt_dialog_yaoyiyao_confirm).performClick();
    }

    /** Me, then 超豆, then 赚超豆; the screen is ready once its background has come. */
    private YaoYiYaoActivity openShake() {
        // A fresh user starts with two draws on the server, so the screen is ready once it shows
        // "2".
        return openShake("2");
    }

    /**
     * The drawsLeft argument is the button text that marks the shake screen as loaded, and it must
     * match the server's leftDrawNum.
     */
    private YaoYiYaoActivity openShake(String drawsLeft) {
        loggedIn();
        MainTabActivity main = mainTabs();
        click(meTab(main).findViewById(R.id.ll_superBean));
        ChaoDouActivity points = open(nextStarted(main));
        // the button is in the list's header, which shows once the list is laid out
        waitFor(() -> points.findViewById(R.id.chao_dou_get).isShown());
        click(points.findViewById(R.id.chao_dou_get));
        YaoYiYaoActivity shake = open(nextStarted(points));
        waitFor(() -> {
            // the picture comes through xutils, which retries on the clock while its download
            // still holds the file
            try {
                // The real 500 ms sleep lets background threads move forward, while the looper
                // idle below moves the simulated clock.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The screen is ready only when the root layout is visible and the button shows the
            // expected count. Either alone can come first.
            return shake.findViewById(R.id.yaoyiyao_rlayout_root).getVisibility() == View.VISIBLE
                && drawsLeft.equals(((Button) shake.findViewById(R.id.yaoyiyao_btn_time)).getText().toString());
        });
        return shake;
    }

    /** One strong reading of the accelerometer, then a calm one. */
    private void shakePhone(YaoYiYaoActivity shake) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The readings are in m/s² on the x, y and z axes. The strong reading moves sharply on x
        // and y with gravity on z, and the calm one is close to rest.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{19f, 4f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0.2f, 0.1f, 9.8f}).build());
    }

    private Dialog resultDialog() {
        Dialog[] d = new Dialog[1];
        // Runs at most 20 rounds, each advancing the main looper by 100 ms, so the result gets up
        // to two seconds of simulated time. The loop stops early once a showing dialog with the
        // confirm view is found.
        for (int i = 0; i < 20 && d[0] == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.txt_dialog_yaoyiyao_confirm) != null) {
                d[0] = latest;
            }
        }
        // Fails the test if no such dialog appeared. The dialog returned is the latest one, which
        // is the same dialog the loop looked for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_yaoyiyao_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }
}
