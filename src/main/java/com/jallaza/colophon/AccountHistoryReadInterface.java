/*
 * Offers one AccountSigningStep and a finish method that turns a Signature into a HistoryReadCall.
 */
package com.jallaza.colophon;

public interface AccountHistoryReadInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    HistoryReadCall finish(Signature source);
    AccountSigningStep step();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
