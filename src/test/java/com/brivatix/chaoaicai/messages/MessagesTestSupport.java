package com.brivatix.chaoaicai.messages;

import com.brivatix.chaoaicai.AppTestSupport;

/** What the messages area's tests share: the server's address. */
public abstract class MessagesTestSupport extends AppTestSupport {

    /** The server stand-in's address, as the app has it. */
    protected static final String BASE = com.brivatix.common.constant.ConstantData.URL_BASE;

}
