/*
 * Part of the server stand-in (see StubServer): the loan, investment, my-investment and refund-calendar calls.
 */
package com.brivatix.stub;

class InvestHandlers {

    static void register(StubServer s) {
    }
}
