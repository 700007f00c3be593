package com.brivatix.chaoaicai.messages;

import com.brivatix.chaoaicai.AppTestSupport;

/** What the messages area's tests share: the server's address and letting the screen settle. */
public abstract class MessagesTestSupport extends AppTestSupport {

    /** The server stand-in's address, as the app has it. */
    protected static final String BASE = com.brivatix.common.constant.ConstantData.URL_BASE;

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
}
