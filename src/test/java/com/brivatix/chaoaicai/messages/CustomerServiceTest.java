/*
 * Taps the Me tab's online service entry and checks, through SobotApi.lastInformation, that a chat
 * was started for user 1001 with isBackOrClose set.
 */
package com.brivatix.chaoaicai.messages;

import static org.junit.Assert.assertEquals;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends MessagesTestSupport {

    @Test
    public void theMeTabOpensTheOnlineChatForTheUser() {
        loggedIn();
        MainTabActivity main = mainTabs();
        click(meTab(main).findViewById(R.id.tv_onLineCustomerService));
        Information chat = SobotApi.lastInformation();
        // The uid comes from the logged-in user.
        assertEquals("1001", chat.getUid());
        assertEquals(true, chat.isBackOrClose());
    }
}
