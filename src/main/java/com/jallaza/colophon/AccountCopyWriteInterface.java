/*
 * Exposes only a list of AccountSigningStep values, plus a singleton Companion reachable through
 * COMPANION.
 */
package com.jallaza.colophon;

import java.util.List;

public interface AccountCopyWriteInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    List<AccountSigningStep> steps();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
