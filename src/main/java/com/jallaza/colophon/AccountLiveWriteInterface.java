package com.jallaza.colophon;

/**
 * One signing step for a live write, finished through finishLiveWrite with its Signature.
 */
public interface AccountLiveWriteInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    AccountSigningStep step();
    String statePath();
    long generation_s_VKNKU();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
