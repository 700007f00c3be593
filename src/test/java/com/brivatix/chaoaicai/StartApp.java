/*
 * Starts the launcher activity and keeps following whatever screen the current one starts until a
 * screen starts nothing for four seconds. Each wait idles the main looper and polls for a started
 * intent. The last screen's texts are printed, and its decor view is laid out at 1080 by 1920 and
 * drawn into a bitmap that is saved as a PNG.
 */
package com.brivatix.chaoaicai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brivatix.chaoaicai.init.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (see README): the launcher activity under Robolectric against the server
 * stand-in, followed to the screen it reaches, whose texts are printed and whose picture is
 * saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            Intent next = null;
            // The four-second limit is per screen and is measured in wall-clock time, so a screen
            // that starts its successor later than that counts as the end.
            long end = System.currentTimeMillis() + 4000;
            while (next == null && System.currentTimeMillis() < end) {
                // Idling runs the main-thread work that is already posted. The short sleep lets
                // background threads deliver their results between polls.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (next == null) {
                break;
            }
            // Each followed screen becomes the one that is polled next, so the loop ends on the
            // first screen that starts nothing.
            screen = open(next);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        int w = 1080, h = 1920;
        // EXACTLY specs force the root to exactly 1080 by 1920, whatever display size Robolectric
        // reports. Without this measure and the layout that follows, drawing would use zero-sized
        // views.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes this canvas produce real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File out = new File("target/start-screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
