package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivatix.chaoaicai.wxapi.WXEntryActivity;
import com.brivatix.test.MultiRadioButtonsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeclaredScreensTest extends MessagesTestSupport {

    @Test
    public void theTestScreenAndTheWeChatCallbackStartFromTheManifest() {
        MultiRadioButtonsActivity test = open(new Intent(app, MultiRadioButtonsActivity.class));
        assertTrue(!test.isFinishing());
        // WeChat hands its answer to this screen, which passes it on and closes
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).setup().get();
        assertTrue(wx.isFinishing());
    }
}
