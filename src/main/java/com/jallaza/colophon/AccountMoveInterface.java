/*
 * Exposes a MoveKind and its signing steps; finish turns a list of Signature values into a
 * MoveResult.
 */
package com.jallaza.colophon;

import java.util.List;

public interface AccountMoveInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    MoveKind kind();
    List<AccountSigningStep> steps();
    MoveResult finish(List<Signature> signatures);

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
