/*
 * Part of the server stand-in (see StubServer): the assets, recharge, withdrawal, bank card and trade-record calls.
 */
package com.brivatix.stub;

class AssetsHandlers {

    static void register(StubServer s) {
    }
}
