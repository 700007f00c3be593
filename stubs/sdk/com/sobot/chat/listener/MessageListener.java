/*
 * Stand-in for the Sobot customer-service SDK's MessageListener, which no registry the build can
 * reach serves. The SDK calls it with the count of unread service messages.
 */
package com.sobot.chat.listener;

public interface MessageListener {

    void onReceiveMessage(int count);
}
