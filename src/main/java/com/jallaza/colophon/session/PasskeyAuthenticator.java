package com.jallaza.colophon.session;

import coroutines.Continuation;

/**
 * Asserts passkeys for the account.
 */
public interface PasskeyAuthenticator {
    /**
     * The relying party id.
     */
    String getRp();

    /**
     * Asserts the passkey with [id] over [challenge].
     */
    Object get(String id, byte[] challenge, Continuation continuation);
}
