/*
 * Exposes a single AccountSigningStep and a finish method that turns a Signature into RequestInfo.
 */
package com.jallaza.colophon;

public interface AccountRequestInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    AccountSigningStep step();
    RequestInfo finish(Signature signature);

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
