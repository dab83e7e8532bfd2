/*
 * Describes one account action through accessors for its signing steps, PrfRequest values, denial,
 * info, kind and account string. COMPANION exposes a privately constructed singleton.
 */
package com.jallaza.colophon;

import java.util.List;

public interface AccountActionInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    List<AccountSigningStep> steps();
    List<PrfRequest> prfRequests();
    AccountDenial denial();
    ActionInfo info();
    ActionKind kind();
    String account();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
