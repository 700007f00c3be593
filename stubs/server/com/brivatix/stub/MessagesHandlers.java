/*
 * Part of the server stand-in (see StubServer): the message, notice, coupon, points, lottery, invitation and sharing calls.
 */
package com.brivatix.stub;

class MessagesHandlers {

    static void register(StubServer s) {
    }
}
