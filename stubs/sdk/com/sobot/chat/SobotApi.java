/*
 * Stand-in for the Sobot customer-service SDK's SobotApi, which no registry the build can reach
 * serves. The SDK opens its own chat screen, connected to the Sobot service; neither is here.
 * startSobotChat keeps the Information the chat was asked for (read by tests through
 * lastInformation()). The listener would get the unread counts the service sends; no service
 * here sends any, so it is not kept.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.MessageListener;

public class SobotApi {

    private static volatile Information lastInformation;

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information info) {
        lastInformation = info;
    }

    public static void setMessageListener(MessageListener listener) {
    }

    /** The Information of the last chat opened, or null. */
    public static Information lastInformation() {
        return lastInformation;
    }
}
