/*
 * Part of the server stand-in (see StubServer): the calls of the app's start path.
 */
package com.brivatix.stub;

class StartHandlers {

    static void register(StubServer s) {
        StubState st = s.state;
        s.on("todayApi/queryStartPageInfo.app", r -> StubServer.ok("img", st.data.getString("startPageImg"), "target", st.data.getString("startPageTarget")));
    }
}
