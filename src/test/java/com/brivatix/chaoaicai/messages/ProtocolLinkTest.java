/*
 * Checks that tapping the link part of the protocol text starts TodayWebActivity with the link's
 * URL. The test finds the link's position from the text's laid-out glyphs, sends a down and an up
 * touch there, and then opens the started screen to check that its WebView loaded the same URL.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.test.MultiRadioButtonsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolLinkTest extends MessagesTestSupport {

    @Test
    public void aTapOnTheProtocolLinkOpensItsPage() {
        MultiRadioButtonsActivity screen = open(new Intent(app, MultiRadioButtonsActivity.class));
        TextView protocol = screen.findViewById(R.id.tv_protocol);
        // getLayout() is null until the view has been measured and laid out, and the positions
        // below need it.
        waitFor(() -> protocol.getLayout() != null);
        Layout layout = protocol.getLayout();
        // The x position is the offset of the character just after 《, which lies inside the link.
        // Adding the total left padding turns the layout coordinate into a view coordinate.
        float x = protocol.getTotalPaddingLeft() + layout.getPrimaryHorizontal(protocol.getText().toString().indexOf("《") + 1);
        // The y position is the middle of the first line, plus the top padding, so the touch falls
        // on the glyphs.
        float y = protocol.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later at the same point counts as a tap on
        // the link span.
        protocol.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        protocol.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent page = nextStarted(screen);
        assertStarted(TodayWebActivity.class, page);
        // The URL travels in the INTENT_FROM_BUNDLE bundle under the key redUrl.
        assertEquals("http://www.baidu.com", page.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getString("redUrl"));
        WebView web = open(page).findViewById(R.id.getaboutus);
        assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
    }
}
