/*
 * Stand-in for the Sobot customer-service SDK's SobotApi, which no registry the build can reach
 * serves. The SDK opens its own chat screen, connected to the Sobot service; neither is here.
 * startSobotChat keeps the Information the chat was asked for (read by tests through
 * lastInformation()), and the listener is kept for the unread counts the service would send
 * (read through messageListener()); no service here sends any.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.MessageListener;

public class SobotApi {

    private static volatile Information lastInformation;
    private static volatile MessageListener messageListener;

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information info) {
        // The SDK opens no chat without a context or an app key.
        if (context == null || info == null || info.getAppKey() == null || info.getAppKey().isEmpty()) {
            return;
        }
        lastInformation = info;
    }

    public static void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /** The Information of the last chat opened, or null. */
    public static Information lastInformation() {
        return lastInformation;
    }

    /** The listener unread counts go to, or null. */
    public static MessageListener messageListener() {
        return messageListener;
    }
}
