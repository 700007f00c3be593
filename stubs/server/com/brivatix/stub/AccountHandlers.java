/*
 * Part of the server stand-in (see StubServer): the log-in, SMS codes, registration, passwords, gesture-lock and update calls.
 */
package com.brivatix.stub;

class AccountHandlers {

    static void register(StubServer s) {
    }
}
