/*
 * Part of the server stand-in (see StubServer): the profile, security settings, bank card binding and partner calls.
 */
package com.brivatix.stub;

class SettingsHandlers {

    static void register(StubServer s) {
    }
}
