package com.jallaza.colophon;

/**
 * Only assertion declares a checked exception, BindingException.KeyProvider; the other methods
 * declare none.
 */
public interface ControllerProvider {
    Companion COMPANION = Companion.$$INSTANCE;

    WebauthnResult assertion(String relyingParty, byte[] protectedData) throws BindingException.KeyProvider;
    KeyForm form();
    byte[] agree(byte[] peerPublicKey);
    byte[] sign(byte[] osMessage);
    byte[] descriptor();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
